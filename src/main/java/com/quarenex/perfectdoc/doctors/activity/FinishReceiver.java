/*
 * Finishes the consultation room it was built with on any broadcast it receives; the activity
 * registers it for ACTION_FINISH_ROOM.
 */
package com.quarenex.perfectdoc.doctors.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 医生咨询室关闭广播事件监听器
 * 
 *
 */
class FinishReceiver extends BroadcastReceiver{
final DoctorConsultationRoomActivity activity;
	
	FinishReceiver(DoctorConsultationRoomActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
