/*
 * Handles clicks in a login prompt dialog: the OK button closes the consultation room and opens
 * LoginActivity, and a click on any other view does nothing.
 */
package com.quarenex.perfectdoc.doctors.activity;

import android.content.Intent;
import android.view.View;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.user.activity.LoginActivity;

class LoginDialogClickListener implements View.OnClickListener {
    final DoctorConsultationRoomActivity activity;

    LoginDialogClickListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_dialog_fragment_tv_ok:
                activity.finish();
                // The intent is stored on the activity's intent field before it is started.
                activity.intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(activity.intent);
                break;
        }
    }
}
