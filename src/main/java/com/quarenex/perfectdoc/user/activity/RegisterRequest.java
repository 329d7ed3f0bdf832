/*
 * A POST ApiJsonRequest for registration. Its form parameters come from RegisterActivity's phone
 * and password fields at the moment Volley asks for the body.
 */
package com.quarenex.perfectdoc.user.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

class RegisterRequest extends ApiJsonRequest {
    final RegisterActivity activity;

    RegisterRequest(RegisterActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Volley calls this when encoding the POST body. The password goes through the same encrypt,
     * prefix, encrypt sequence as LoginActivity.login, so "abc" is sent as encrypt("PASSWORD_SALT"
     * + encrypt("abc")).
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", activity.phone);
        String encryptPwd = AppUtil.encrypt(activity.password);
        params.put("password", AppUtil.encrypt("PASSWORD_SALT" + encryptPwd));
        return params;
    }
}
