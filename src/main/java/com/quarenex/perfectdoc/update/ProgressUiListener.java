/*
 * Feeds UpdateManager's download callbacks into the views of the progress dialog built by
 * startDownload. Start and failure need nothing here, because failure already closes the activity
 * through the finish broadcast.
 */
package com.quarenex.perfectdoc.update;

import android.widget.ProgressBar;
import android.widget.TextView;

class ProgressUiListener implements UpdateManager.DownloadListener {
    final UpdateActivity activity;
    final ProgressBar progressBar;
    final TextView progressText;

    ProgressUiListener(UpdateActivity activity, ProgressBar progressBar, TextView progressText) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.progressText = progressText;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onProgress(int progress) {
        // Callbacks do nothing unless the dialog exists and is on screen, so a late callback after
        // dismissal touches no stale views.
        if (activity.dialog == null || !activity.dialog.isShowing()) {
            return;
        }

        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    @Override
    public void onFinished() {
        if (activity.dialog == null || !activity.dialog.isShowing()) {
            return;
        }

        activity.dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onFailed() {
    }
}
