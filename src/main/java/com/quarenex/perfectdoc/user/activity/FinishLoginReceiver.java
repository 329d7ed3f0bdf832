package com.quarenex.perfectdoc.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishLoginReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    FinishLoginReceiver(LoginActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
