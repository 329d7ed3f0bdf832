package com.quarenex.perfectdoc.questions.service;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.exception.DbException;

class AddQuestionErrorListener implements Response.ErrorListener {

    final SendQuestionService service;

    AddQuestionErrorListener(SendQuestionService sendQuestionService2) {
        service = sendQuestionService2;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        service.question.setType(2);
        try {
            service.dbHelper.saveOrUpdate(service.question);
        } catch (DbException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("intent_filter_ask_question");
        intent.putExtra("id", service.questionId);
        intent.putExtra("type", 2);
        service.sendBroadcast(intent);

    }
}
