/*
 * Stand-in for the iflytek speech SDK's RecognizerDialog. No cloud speech service or microphone
 * is used: show() opens a dialog where the user types the words, and OK hands the listener one
 * final RecognizerResult, {"ws":[{"cw":[{"w":typed text}]}]}.
 */
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

public class RecognizerDialog {

    private final Context context;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        this.context = context;
    }

    /**
     * Recognition parameters (domain, language, accent) do not apply to typed text.
     */
    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject word = new JSONObject(Collections.singletonMap("w", input.getText().toString()));
                        JSONObject candidates = new JSONObject(
                                Collections.singletonMap("cw", new JSONArray(Collections.singletonList(word))));
                        JSONObject result = new JSONObject(
                                Collections.singletonMap("ws", new JSONArray(Collections.singletonList(candidates))));
                        // The iflytek SDK can call onResult several times with isLast false before
                        // the final call; this stub makes only the single final call and never
                        // calls onError.
                        listener.onResult(new RecognizerResult(result.toString()), true);
                    }
                })
                .show();
    }
}
