/*
 * Clears the shared showing flag when the dialog is cancelled, so that DialogUtils can create the
 * next dialog.
 */
package com.quarenex.perfectdoc.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DialogUtils.dialogShowing = false;
    }
}
