/*
 * Handles a failed evaluation-list request by hiding the room's loading indicator; the
 * evaluationLoading and evaluationLoaded flags are left as they were.
 */
package com.quarenex.perfectdoc.doctors.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EvaluationListErrorListener implements Response.ErrorListener {
    final DoctorConsultationRoomActivity activity;

    EvaluationListErrorListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
    }
}
