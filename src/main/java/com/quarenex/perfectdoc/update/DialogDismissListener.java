/*
 * Runs however the download progress dialog closes. It detaches the manager's listener before
 * finishing the activity, so no later callback reaches its views.
 */
package com.quarenex.perfectdoc.update;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final UpdateActivity activity;

    DialogDismissListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.updateManager.clearListener();
        activity.finish();
    }
}
