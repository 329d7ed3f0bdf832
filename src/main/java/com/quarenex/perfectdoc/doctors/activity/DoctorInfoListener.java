/*
 * Fills the consultation room's doctor header from a successful profile response. It hides the
 * loading indicator, copies the fields of the data object into the activity's image and text
 * views, and stores the isauth flag on the activity.
 */
package com.quarenex.perfectdoc.doctors.activity;

import com.android.volley.Response;
import com.quarenex.perfectdoc.util.DateFormatter;

import org.json.JSONObject;

class DoctorInfoListener implements Response.Listener<JSONObject> {
    final DoctorConsultationRoomActivity activity;

    DoctorInfoListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject json = response.optJSONObject("data");
        activity.hideLoading();

        // With no data object, only the indicator is hidden and the views keep what they showed;
        // missing fields read as empty strings or 0.
        if (null != json) {
            activity.imageLoader.displayImage(json.optString("avatar"), activity.headImage);
            activity.nameView.setText(json.optString("realname"));
            activity.titleView.setText(json.optString("title"));
            activity.classView.setText(json.optString("keshi_text"));
            activity.hospitalView.setText(json.optString("hospital"));
            activity.goodView.setText(json.optString("good"));
            // A missing or non-numeric created_time reads as 0 and shows no time.
            long createdTime = json.optLong("created_time");
            activity.timeView.setText(createdTime > 0 ? DateFormatter.formatOnlineStatus(createdTime) : "");
            activity.isAuth = json.optInt("isauth");
        }
    }
}
