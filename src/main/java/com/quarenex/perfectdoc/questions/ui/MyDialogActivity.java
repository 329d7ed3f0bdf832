/*
 * Shows a dialog-styled screen from my_dialog_fragment_layout with a prompt and with cancel and ok
 * text views. Clicking cancel finishes the activity.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;

public class MyDialogActivity extends Activity {

    private String text;
    private TextView promptView;
    private TextView cancelView;
    private TextView okView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog_fragment_layout);
        promptView = (TextView) findViewById(R.id.my_dialog_fragment_tv_prompt);
        cancelView = (TextView) findViewById(R.id.my_dialog_fragment_tv_cancel);
        okView = (TextView) findViewById(R.id.my_dialog_fragment_tv_ok);

        // Each listener keeps this activity so that its click can act on it.
        cancelView.setOnClickListener(new CancelClickListener(this));
        okView.setOnClickListener(new OkClickListener(this));
    }
}
