/*
 * Broadcast receiver whose only effect is setting MainActivity.needsTabReset; it does no UI work
 * itself.
 */
package com.quarenex.perfectdoc.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainUpdateReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    MainUpdateReceiver(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mainActivity.needsTabReset = true;
    }
}
