/*
 * Handles a failed reply-list request by hiding the room's loading indicator; replyLoading and
 * replyLoaded are left as they were.
 */
package com.quarenex.perfectdoc.doctors.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReplyListErrorListener implements Response.ErrorListener {
    final DoctorConsultationRoomActivity activity;

    ReplyListErrorListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
    }
}
