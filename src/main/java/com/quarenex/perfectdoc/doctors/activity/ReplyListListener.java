/*
 * Turns a successful reply-list response into ConsultationItem objects carrying subject, content,
 * dateline and tid, appends them to the activity's replyItems and redraws the reply list.
 */
package com.quarenex.perfectdoc.doctors.activity;

import com.android.volley.Response;
import com.quarenex.perfectdoc.doctors.consultation.ConsultationItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ReplyListListener implements Response.Listener<JSONObject> {
    final DoctorConsultationRoomActivity activity;

    ReplyListListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray json = response.optJSONArray("data");
        activity.hideLoading();
        activity.replyLoading = false;

        if (null != json) {
            // replies holds only this response's batch, while replyItems accumulates every batch.
            activity.replies = new ArrayList<ConsultationItem>();
            int length = json.length();
            for (int i = 0; i < length; i++) {
                JSONObject temp = json.optJSONObject(i);
                ConsultationItem item = new ConsultationItem();
                item.setSubject(temp.optString("subject"));
                item.setContent(temp.optString("content"));
                item.setDateline(temp.optInt("dateline"));
                item.setTid(temp.optString("tid"));
                activity.replies.add(item);
            }
            activity.replyItems.addAll(activity.replies);
        }

        activity.replyAdapter.notifyDataSetChanged();
        // Cleared even when the data array is missing, so ModeCheckedListener stops calling
        // loadReplies after any successful response.
        activity.replyLoaded = false;
    }
}
