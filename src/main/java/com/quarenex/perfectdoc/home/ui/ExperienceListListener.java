/*
 * Volley success callback for HomeFragment's experience request. It ends the loading state and
 * hands any data array to the fragment.
 */
package com.quarenex.perfectdoc.home.ui;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class ExperienceListListener implements Response.Listener<JSONObject> {
    final HomeFragment fragment;

    ExperienceListListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The loading view goes away first, so it is hidden even when no data follows.
        fragment.hideLoading();
        // A response whose code is not 200 arrives as an empty object and leaves the list as it was.
        JSONArray data = response.optJSONArray("data");
        if (data != null) {
            fragment.showExperiences(data);
        }
    }
}
