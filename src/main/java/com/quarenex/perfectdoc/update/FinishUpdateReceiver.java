/*
 * Closing is triggered by the finish broadcast that UpdateManager sends when the service reports a
 * failed download.
 */
package com.quarenex.perfectdoc.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarenex.perfectdoc.util.DialogHelper;

/**
 * A broadcast receiver that closes the update activity.
 */
class FinishUpdateReceiver extends BroadcastReceiver {
    final UpdateActivity activity;

    FinishUpdateReceiver(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DialogHelper.dismissDialog();

        // The progress dialog exists only after startDownload has run, so before that only the
        // DialogHelper dialog is closed.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }

        activity.finish();
    }
}
