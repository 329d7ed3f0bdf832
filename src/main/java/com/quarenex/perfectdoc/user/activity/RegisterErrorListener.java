/*
 * Handles a failed registration: it logs the message, hides the loading view, makes the register
 * button clickable again and passes the error to onRequestError.
 */
package com.quarenex.perfectdoc.user.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    RegisterErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("onErrorResponse", error.getMessage() + "");
        activity.hideLoading();
        // Needed because the polling that would otherwise re-enable the button stopped when
        // register was tapped.
        activity.registerButton.setClickable(true);
        activity.onRequestError(error);
    }
}
