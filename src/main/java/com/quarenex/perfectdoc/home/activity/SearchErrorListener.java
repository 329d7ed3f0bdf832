/*
 * Reports a failed search back to SearchExperienceActivity: it lowers the activity's
 * pendingRequests value, logs the error message and has the activity show its network-error state.
 */
package com.quarenex.perfectdoc.home.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Handles the error from search to capture the network errors
 */
class SearchErrorListener implements Response.ErrorListener {

    final SearchExperienceActivity activity;

    SearchErrorListener(SearchExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.pendingRequests--;
        // Appending an empty string turns a null error message into the text "null" before
        // logging.
        Log.d("==================", error.getMessage() + "");
        //显示网络错误
        activity.showNetError(true);
    }
}
