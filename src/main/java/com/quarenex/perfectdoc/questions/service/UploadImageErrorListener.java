/*
 * Counts a failed image upload as finished, so the question is still submitted, without that
 * image's id, once no upload is pending.
 */
package com.quarenex.perfectdoc.questions.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadImageErrorListener implements Response.ErrorListener {

    final SendQuestionService service;
    final String imagePath;

    UploadImageErrorListener(SendQuestionService sendQuestionService, String imgPath) {
        service = sendQuestionService;
        this.imagePath = imgPath;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        service.uploadStatus.put(imagePath, true);
        if (!service.uploadStatus.containsValue(false)) {
            service.submitQuestion();
        }
    }
}
