/*
 * Handles the online-doctor reply. It hides the loading view, rebuilds the doctor list from the
 * data array, then caches that array through the fragment's dbHelper.
 */
package com.quarenex.perfectdoc.questions.ui;

import com.android.volley.Response;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONObject;

class DoctorListResponseListener implements Response.Listener<JSONObject> {
    final MyQuestionFragment fragment;

    DoctorListResponseListener(MyQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray jsonArray = response.optJSONArray("data");
        // Loading is hidden even when data is absent; in that case nothing is parsed or cached.
        fragment.hideLoading();
        if (jsonArray != null) {
            fragment.parseDoctors(jsonArray);
            try {
                CacheEntry cacheEntry = new CacheEntry();
                // The array is stored as its JSON text under doctorList, not as parsed objects. A
                // failed save is only printed, after the list is already shown.
                cacheEntry.setKeyValue("doctorList", response.optString("data"));
                fragment.dbHelper.saveOrUpdate(cacheEntry);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
