package com.quarenex.perfectdoc.user.activity;

import android.util.Log;

import com.a.a.Response;
import com.a.a.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("onErrorResponse", error.getMessage() + "");
        activity.onRequestError(error);
        activity.hideLoading();
    }
}
