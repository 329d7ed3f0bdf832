package com.quarenex.perfectdoc.doctors.activity;

import com.a.a.t;
import com.a.a.y;

class ReplyListErrorListener implements t.a_2 {
    final DoctorConsultationRoomActivity activity;

    ReplyListErrorListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * On failure only the loading indicator is hidden. The reply flags keep their values.
     */
    @Override
    public void a(y error) {
        activity.hideLoading();
    }
}
