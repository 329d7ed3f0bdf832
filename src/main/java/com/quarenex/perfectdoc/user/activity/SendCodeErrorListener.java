/*
 * Volley failure callback for the verify-code request. It logs the message, ends the loading state
 * and lets the activity report the error.
 */
package com.quarenex.perfectdoc.user.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendCodeErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    SendCodeErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Appending "" turns a null message into the text "null", so Log always receives a string.
        Log.e("onErrorResponse", error.getMessage() + "");
        activity.hideLoading();
        activity.onRequestError(error);
    }
}
