package com.quarenex.perfectdoc.doctors.activity;

import com.a.a.t;
import com.a.a.y;

class DoctorInfoErrorListener implements t.a_2 {
    final DoctorConsultationRoomActivity activity;

    DoctorInfoErrorListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Reports the failure through the activity first, then clears the loading indicator.
     */
    @Override
    public void a(y error) {
        activity.onRequestError(error);
        activity.hideLoading();
    }
}
