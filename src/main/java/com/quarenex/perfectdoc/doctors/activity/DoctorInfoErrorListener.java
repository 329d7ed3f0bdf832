/*
 * Handles a failed doctor-profile request for the consultation room by passing the error to the
 * activity and then hiding its loading indicator.
 */
package com.quarenex.perfectdoc.doctors.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DoctorInfoErrorListener implements Response.ErrorListener {
    final DoctorConsultationRoomActivity activity;

    DoctorInfoErrorListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onRequestError(error);
        activity.hideLoading();
    }
}
