/*
 * Handles the dialog's cancel button: it first closes the shared dialog, then passes the click to
 * the caller's listener if one was given.
 */
package com.quarenex.perfectdoc.util;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener{

    final View.OnClickListener listener;

    DialogCancelClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.dismissDialog();
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
