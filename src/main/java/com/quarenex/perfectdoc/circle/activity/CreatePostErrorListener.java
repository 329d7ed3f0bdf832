/*
 * Handles a failed post request by hiding the loading view and clearing the activity's
 * isSubmitting flag, so the user can submit again. It shows a network message only when the error
 * is a NetworkError; any other VolleyError gives no message.
 */
package com.quarenex.perfectdoc.circle.activity;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarenex.perfectdoc.util.ToastUtils;

class CreatePostErrorListener implements Response.ErrorListener {
    final CreatePostActivity activity;

    CreatePostErrorListener(CreatePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
        activity.isSubmitting = false;
        if (error instanceof NetworkError) {
            ToastUtils.showToast("网络异常，请检查网络后再试");
        }
    }
}
