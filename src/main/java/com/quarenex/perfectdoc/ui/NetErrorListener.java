/*
 * Volley error listener for MainActivity's requests that leaves the activity unchanged whatever
 * the error.
 */
package com.quarenex.perfectdoc.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NetErrorListener implements Response.ErrorListener {
    final MainActivity mainActivity;

    NetErrorListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // request errors are ignored
    }
}
