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
        // The submit flag and loading are cleared on every response. Only code "200" toasts,
        // opens MyCreatedActivity and closes this screen.
        activity.isSubmitting = false;
        activity.hideLoading();
        String code = response.optString("code");
        if ("200".equals(code)) {
            ToastUtils.showToast("发布成功");
            Intent intent = new Intent(activity, MyCreatedActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
