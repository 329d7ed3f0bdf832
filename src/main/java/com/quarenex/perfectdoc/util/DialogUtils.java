/*
 * Shows at most one custom confirm dialog at a time, tracked by a static flag and a static
 * reference to the latest dialog. showDialogWithOptions builds the dialog from a layout. It wires
 * both buttons to listeners that call dismissDialog before the caller's callback, and registers a
 * cancel listener that clears the flag. dismissDialog cancels the dialog, which runs that
 * listener, so the flag returns to false and the next dialog can be shown.
 */
package com.quarenex.perfectdoc.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;

public class DialogUtils {

    /**
     * Package-private so that DialogDismissListener can reset it. It is true from the moment a
     * dialog starts being built until that dialog is cancelled.
     */
    static boolean dialogShowing;
    private static Dialog dialog = null;

    public static void showDialog(Activity activity, String message, String oktext, String canceltext,
            final View.OnClickListener listener) {
        // Defaults to a dialog the back key can cancel, with no left alignment.
        showDialogWithOptions(activity, message, oktext, canceltext, listener, true, false);
    }

    /**
     * 已有对话框显示时不再创建，返回null
     */
    public static Dialog showDialogWithOptions(Activity activity, String message, String okText, String cancelText,
            final View.OnClickListener listener, boolean cancelable, boolean alignLeft) {
        Dialog shownDialog = null;
        // While a dialog is up, further calls build nothing and return null.
        if (!dialogShowing) {
            dialogShowing = true;
            try {
                if (message == null) {
                    message = "";
                }
                dialog = new Dialog(activity, R.style.CustomDialogStyle);
                View localView = LayoutInflater.from(activity).inflate(R.layout.my_dialog_fragment_layout, null);
                TextView promptTextView = (TextView) localView.findViewById(R.id.my_dialog_fragment_tv_prompt);
                TextView okTextView = (TextView) localView.findViewById(R.id.my_dialog_fragment_tv_ok);
                TextView cancelTextView = (TextView) localView.findViewById(R.id.my_dialog_fragment_tv_cancel);
                if (alignLeft) {
                    promptTextView.setGravity(Gravity.LEFT);
                }
                // The same listener is given to both buttons, so callers tell them apart by the id
                // of the clicked view.
                okTextView.setOnClickListener(new DialogOkClickListener(listener));
                promptTextView.setText(message);
                okTextView.setText(okText);
                // A null or empty cancel text hides the cancel button, which leaves a
                // single-button dialog.
                if (TextUtils.isEmpty(cancelText)){
                    cancelTextView.setVisibility(View.GONE);
                }else {
                    cancelTextView.setText(cancelText);
                    cancelTextView.setOnClickListener(new DialogCancelClickListener(listener));
                }
                dialog.setContentView(localView);
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(false);
                // Once shown, the flag is cleared only through cancel. Both buttons reach it via
                // dismissDialog, and so does the back key.
                dialog.setOnCancelListener(new DialogDismissListener());
                // A finishing activity does not show the dialog, so the flag is reset here; the
                // unshown dialog is still returned.
                if (!activity.isFinishing())
                    dialog.show();
                else
                    dialogShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing is shown, so the flag is cleared and no broken dialog is returned.
                dialogShowing = false;
                return null;
            }
            shownDialog = dialog;
        }
        return shownDialog;
    }
    

    /**
     * Uses cancel rather than dismiss, so that the cancel listener fires and clears the showing
     * flag. Any exception is printed and swallowed.
     */
    public static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
