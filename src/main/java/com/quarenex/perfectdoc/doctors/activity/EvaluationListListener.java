/*
 * Turns a successful evaluation-list response into ConsultationItem objects for the consultation
 * room. Each entry of the data array becomes one item, the batch is appended to the activity's
 * evaluationItems, and the adapter is told to redraw.
 */
package com.quarenex.perfectdoc.doctors.activity;

import com.android.volley.Response;
import com.quarenex.perfectdoc.doctors.consultation.ConsultationItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class EvaluationListListener implements Response.Listener<JSONObject> {
    final DoctorConsultationRoomActivity activity;

    EvaluationListListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray json = response.optJSONArray("data");
        activity.hideLoading();
        activity.evaluationLoading = false;

        if (null != json) {
            // evaluations holds only this response's batch, while evaluationItems keeps growing
            // across responses.
            activity.evaluations = new ArrayList<ConsultationItem>();
            int length = json.length();
            for (int i = 0; i < length; i++) {
                JSONObject temp = json.optJSONObject(i);
                ConsultationItem item = new ConsultationItem();
                item.setSubject(temp.optString("subject"));
                item.setContent(temp.optString("content"));
                item.setCreatedTime(temp.optString("created_time"));
                item.setUsername(temp.optString("username"));
                item.setScore(temp.optInt("score"));
                item.setTid(temp.optString("tid"));
                activity.evaluations.add(item);
            }
            activity.evaluationItems.addAll(activity.evaluations);
        }

        activity.evaluationAdapter.notifyDataSetChanged();
        // Clearing evaluationLoaded stops ModeCheckedListener from calling loadEvaluations when
        // the tab is checked later; it is cleared even when the data array was missing.
        activity.evaluationLoaded = false;
    }
}
