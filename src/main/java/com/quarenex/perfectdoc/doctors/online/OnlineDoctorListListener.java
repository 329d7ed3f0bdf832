/*
 * Handles a successful online-doctor page by hiding loading, allowing the next page request and
 * showing the parsed page. For page 1 only, it stores the data array in the cache under
 * onlineDoctor for the error listener to show later.
 */
package com.quarenex.perfectdoc.doctors.online;

import com.android.volley.Response;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONObject;

class OnlineDoctorListListener implements Response.Listener<JSONObject> {
    final OnlineDoctorFragment fragment;

    OnlineDoctorListListener(OnlineDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray json = response.optJSONArray("data");
        fragment.hideLoading();
        fragment.loadingMore = false;
        if (null != json) {
            fragment.showDoctors(json);

            //存入缓存
            if (1 == fragment.page) {
                try {
                    CacheEntry entry = new CacheEntry();
                    // The array is saved as JSON text, which OnlineDoctorErrorListener parses back
                    // with new JSONArray.
                    entry.setKeyValue("onlineDoctor", response.optString("data"));
                    fragment.cache.saveOrUpdate(entry);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
