/*
 * Handles the dialog's confirm button: it closes the shared dialog, then passes the click on to
 * the caller's listener if one was given.
 */
package com.quarenex.perfectdoc.util;

import android.view.View;

final class DialogOkClickListener implements View.OnClickListener{

    final View.OnClickListener listener;

    DialogOkClickListener(View.OnClickListener listener) {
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
