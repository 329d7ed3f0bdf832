/*
 * Records a finished image upload, appends the returned img_id to the service's comma-separated id
 * list, and submits the question once every registered upload has finished.
 */
package com.quarenex.perfectdoc.questions.service;

import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

class UploadImageListener implements Response.Listener<JSONObject> {
    final SendQuestionService service;
    final String imagePath;

    UploadImageListener(SendQuestionService sendQuestionService, String imgPath) {
        service = sendQuestionService;
        this.imagePath = imgPath;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The path is marked finished before the reply is inspected, so a reply without data or
        // img_id still lets the submission go ahead.
        service.uploadStatus.put(imagePath, true);
        JSONObject obj = jsonObject.optJSONObject("data");
        if (obj != null) {
            String imgId = obj.optString("img_id");
            if (!TextUtils.isEmpty(imgId)) {
                if (TextUtils.isEmpty(service.uploadedImageIds)) {
                    service.uploadedImageIds = imgId;
                } else {
                    service.uploadedImageIds = service.uploadedImageIds + "," + imgId;
                }
            }
        }
        if (!service.uploadStatus.containsValue(false)) {
            service.submitQuestion();
        }
    }
}
