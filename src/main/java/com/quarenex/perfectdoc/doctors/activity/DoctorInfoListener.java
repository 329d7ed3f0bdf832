package com.quarenex.perfectdoc.doctors.activity;

import com.android.volley.Response;
import com.quarenex.perfectdoc.util.DateFormatter;

import org.json.JSONObject;

/**
 * Fills the doctor header from the response's "data" object. If "data" is missing, the views keep
 * what they already show.
 */
class DoctorInfoListener implements Response.Listener<JSONObject> {
    final DoctorConsultationRoomActivity activity;

    DoctorInfoListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject json = response.optJSONObject("data");
        // Hidden before the null check, so the loading indicator also clears when the response has
        // no "data".
        activity.hideLoading();

        if (null != json) {
            activity.imageLoader.displayImage(json.optString("avatar"), activity.headImage);
            activity.nameView.setText(json.optString("realname"));
            activity.titleView.setText(json.optString("title"));
            activity.classView.setText(json.optString("keshi_text"));
            activity.hospitalView.setText(json.optString("hospital"));
            activity.goodView.setText(json.optString("good"));
            // created_time must hold a decimal integer string, or Long.valueOf throws
            // NumberFormatException.
            String temp = DateFormatter.formatOnlineStatus(Long.valueOf(json.optString("created_time")));
            activity.timeView.setText(temp);
            activity.isAuth = json.optInt("isauth");
        }
    }
}
