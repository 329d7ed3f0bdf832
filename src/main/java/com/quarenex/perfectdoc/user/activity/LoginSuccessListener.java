/*
 * Applies a login response. The loading view is always hidden, but only code 200 stores the
 * returned profile in the activity's UserManager, broadcasts ACTION_ASK_QUESTION and finishes
 * LoginActivity. Any other code leaves the screen open with no message.
 */
package com.quarenex.perfectdoc.user.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.quarenex.perfectdoc.broadcast.IntentActions;

import org.json.JSONObject;

class LoginSuccessListener implements Response.Listener<JSONObject> {

    final LoginActivity activity;

    LoginSuccessListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.hideLoading();
        if (response.optInt("code") == 200) {
            // The result is set before finish, so the caller receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK, null);
            JSONObject data = response.optJSONObject("data");
            activity.userSession.setAvatar(data.optString("avatar"));
            activity.userSession.setLoggedIn(true);
            activity.userSession.setUsername(data.optString("username"));
            activity.userSession.setMobile(data.optString("mobile"));
            activity.userSession.setUid(data.optString("uid"));
            activity.userSession.setStatus(data.optInt("status"));
            // The session keeps an empty password here, whereas RegisterSuccessListener stores the
            // server's value.
            activity.userSession.setPassword("");
            activity.sendBroadcast(new Intent(IntentActions.ACTION_ASK_QUESTION));
            activity.addDefaultTag();
            activity.finish();
        }
    }
}
