/*
 * Handles a failed question submission by marking the captured question as failed (type 2), saving
 * it again and broadcasting that status on ACTION_ASK_QUESTION with the captured id, so listening
 * screens can update that entry.
 */
package com.quarenex.perfectdoc.questions.service;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.broadcast.IntentActions;
import com.quarenex.perfectdoc.questions.model.QuestionDetail;

class AddQuestionErrorListener implements Response.ErrorListener {

    final SendQuestionService service;
    final QuestionDetail question;
    final int questionId;

    AddQuestionErrorListener(SendQuestionService service) {
        this.service = service;
        // the question this request sends, which a later question must not replace
        question = service.question;
        questionId = service.questionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Type 2 is the same value AddQuestionListener writes for a non-200 reply, so both failure
        // paths leave the stored row in one state.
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
