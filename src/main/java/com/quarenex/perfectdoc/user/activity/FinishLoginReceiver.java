/*
 * Finishes its LoginActivity on any broadcast it receives. LoginActivity registers it for
 * finish_login_activity, which RegisterSuccessListener sends after a successful registration.
 */
package com.quarenex.perfectdoc.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishLoginReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    FinishLoginReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
