/*
 * Handles clicks on the consultation room's login prompt dialog. Only the OK button acts: it
 * finishes the room, then opens LoginActivity through the activity's shared intent field.
 */
package com.quarenex.perfectdoc.doctors.activity;

import android.content.Intent;
import android.view.View;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.user.activity.LoginActivity;

class LoginRedirectListener implements View.OnClickListener {
	
	final DoctorConsultationRoomActivity activity;
	
	LoginRedirectListener( DoctorConsultationRoomActivity activity ){
		this.activity = activity;
	}

@Override
	public void onClick(View v) {
		if(v.getId() == R.id.my_dialog_fragment_tv_ok){
			activity.finish();
			activity.intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(activity.intent);
		}
	}

}
