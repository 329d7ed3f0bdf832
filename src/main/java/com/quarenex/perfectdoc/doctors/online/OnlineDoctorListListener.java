package com.quarenex.perfectdoc.doctors.online;

import com.a.a.t;
import com.b.a.a.c.b;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONObject;

class OnlineDoctorListListener implements t.b<JSONObject> {
    final OnlineDoctorFragment fragment;

    OnlineDoctorListListener(OnlineDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(JSONObject response) {
        JSONArray json = response.optJSONArray("data");
        fragment.hideLoading();
        // Cleared on every response so the next scroll to the end may request again.
        fragment.loadingMore = false;
        if (null != json) {
            fragment.showDoctors(json);

            //存入缓存
            if (1 == fragment.page) {
                try {
                    CacheEntry entry = new CacheEntry();
                    entry.setKeyValue("onlineDoctor", response.optString("data"));
                    fragment.cache.a(entry);
                } catch (b e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
