/*
 * Settles a question submission from the server reply: on success it keeps the returned uuid,
 * shows a toast, broadcasts status 0, deletes the local row and stops the service; otherwise it
 * saves the row as failed (type 2) and broadcasts status 2.
 */
package com.quarenex.perfectdoc.questions.service;

import android.content.Intent;

import com.android.volley.Response;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.broadcast.IntentActions;
import com.quarenex.perfectdoc.questions.model.QuestionDetail;
import com.quarenex.perfectdoc.util.ToastUtils;

import org.json.JSONObject;

class AddQuestionListener implements Response.Listener<JSONObject> {
    final SendQuestionService service;
    final QuestionDetail question;
    final int questionId;

    AddQuestionListener(SendQuestionService service) {
        this.service = service;
        // the question this request sends, which a later question must not replace
        question = service.question;
        questionId = service.questionId;
    }


    @Override
    public void onResponse(JSONObject jsonObject) {
        JSONObject obj = jsonObject.optJSONObject("data");
        // Success needs the code field to equal the string "200" and a data object to be present;
        // a 200 reply without data takes neither branch, so the row keeps the type set when
        // sending began and the service keeps running.
        if ("200".equals(jsonObject.optString("code"))) {
            if (obj != null) {
                // The stored uuid is what submitQuestion sends back with later questions.
                service.userManager.setUuid(obj.optString("uuid"));
                ToastUtils.showToast("提问成功");
                Intent intent = new Intent(IntentActions.ACTION_ASK_QUESTION);
                intent.putExtra("id", questionId);
                intent.putExtra("type", 0);
                service.sendBroadcast(intent);
                try {
                    service.dbHelper.delete(question);
                    // stopSelf comes after delete inside the try, so it runs only when the delete
                    // completes without a DbException.
                    service.stopSelf();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } else {
            question.setType(2);
            try {
                service.dbHelper.saveOrUpdate(question);
            } catch (DbException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(IntentActions.ACTION_ASK_QUESTION);
            intent.putExtra("id", questionId);
            intent.putExtra("type", 2);
            service.sendBroadcast(intent);
        }
    }
}
