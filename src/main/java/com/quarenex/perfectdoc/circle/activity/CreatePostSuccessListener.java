package com.quarenex.perfectdoc.circle.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.quarenex.perfectdoc.util.ToastUtils;

import org.json.JSONObject;

class CreatePostSuccessListener implements Response.Listener<JSONObject> {
    final CreatePostActivity activity;

    CreatePostSuccessListener(CreatePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The submit flag is cleared on every response. Only code "200" toasts, hides loading,
        // opens MyCreatedActivity and closes this screen.
        activity.isSubmitting = false;
        String code = response.optString("code");
        if ("200".equals(code)) {
            ToastUtils.showToast("发布成功");
            activity.hideLoading();
            Intent intent = new Intent(activity, MyCreatedActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
