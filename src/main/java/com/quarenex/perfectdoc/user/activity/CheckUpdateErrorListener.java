/*
 * Handles a failed check-update request. It clears AboutActivity's checkingUpdate flag so the
 * version row accepts taps again, hides the loading view and hands the error to onRequestError.
 */
package com.quarenex.perfectdoc.user.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CheckUpdateErrorListener implements Response.ErrorListener {
    final AboutActivity activity;

    CheckUpdateErrorListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.checkingUpdate = false;
        activity.hideLoading();
        activity.onRequestError(error);
    }
}
