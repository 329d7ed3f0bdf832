/*
 * Volley success callback for the verify-code request. It ends the loading state and starts the
 * button's countdown when the server accepts the request.
 */
package com.quarenex.perfectdoc.user.activity;

import com.android.volley.Response;

import org.json.JSONObject;

class SendCodeSuccessListener implements Response.Listener<JSONObject> {
    final RegisterActivity activity;

    SendCodeSuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Once the code is sent the button stays unclickable while RegisterTimerHandler counts down
     * from 60 (message 1); the handler makes it clickable again at 0.
     */
    @Override
    public void onResponse(JSONObject response) {
        activity.hideLoading();
        // Any other code, or a missing one (optInt gives 0), leaves the button clickable with no
        // countdown.
        if (response.optInt("code") == 200) {
            activity.codeButton.setClickable(false);
            activity.countdown = 60;
            activity.timerHandler.sendEmptyMessage(1);
        }
    }
}
