/*
 * Applies a registration response. With code 200 it stores the returned profile, including the
 * server's password value, in the activity's UserManager. It then broadcasts ACTION_ASK_QUESTION
 * and finish_login_activity and finishes RegisterActivity. Other codes only hide the loading view.
 */
package com.quarenex.perfectdoc.user.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.quarenex.perfectdoc.broadcast.IntentActions;

import org.json.JSONObject;

class RegisterSuccessListener implements Response.Listener<JSONObject> {
    final RegisterActivity activity;

    RegisterSuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.hideLoading();
        if (response.optInt("code") == 200) {
            JSONObject data = response.optJSONObject("data");
            activity.userSession.setAvatar(data.optString("avatar"));
            activity.userSession.setLoggedIn(true);
            activity.userSession.setUsername(data.optString("username"));
            activity.userSession.setMobile(data.optString("mobile"));
            activity.userSession.setUid(data.optString("uid"));
            activity.userSession.setPassword(data.optString("password"));
            activity.userSession.setStatus(data.optInt("status"));
            activity.sendBroadcast(new Intent(IntentActions.ACTION_ASK_QUESTION));
            // FinishLoginReceiver receives this, so a LoginActivity that opened this screen also
            // closes and the user does not land back on the login form.
            activity.sendBroadcast(new Intent("finish_login_activity"));
            activity.finish();
        }
    }

}
