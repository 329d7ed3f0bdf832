/*
 * Handler for LoadingActivity. A message whose what is 0 opens MainActivity and finishes the
 * loading screen, so Back does not return to it. Any other what value is ignored.
 */
package com.quarenex.perfectdoc.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
    final LoadingActivity loadingActivity;

    LoadingHandler(LoadingActivity activity) {
        loadingActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                Intent i = new Intent(loadingActivity, MainActivity.class);
                loadingActivity.startActivity(i);
                loadingActivity.finish();
                break;
        }
    }
}
