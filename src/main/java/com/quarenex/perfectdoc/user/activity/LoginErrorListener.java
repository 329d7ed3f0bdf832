/*
 * Handles a failed login request: it logs the error message, passes the error to LoginActivity's
 * onRequestError and hides the loading view that login showed.
 */
package com.quarenex.perfectdoc.user.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Appending "" means a null message is logged as the text "null".
        Log.e("onErrorResponse", error.getMessage() + "");
        activity.onRequestError(error);
        activity.hideLoading();
    }
}
