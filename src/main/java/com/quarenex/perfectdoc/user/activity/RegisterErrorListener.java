package com.quarenex.perfectdoc.user.activity;

import android.util.Log;

import com.a.a.Response;
import com.a.a.VolleyError;

class RegisterErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    RegisterErrorListener(RegisterActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("onErrorResponse", error.getMessage() + "");
        activity.hideLoading();
        activity.registerButton.setClickable(true);
        activity.onRequestError(error);
    }
}
