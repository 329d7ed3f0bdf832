package com.quarenex.perfectdoc.questions.service;

import android.content.Intent;

import com.android.volley.Response;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.util.ToastUtils;

import org.json.JSONObject;

class AddQuestionListener implements Response.Listener<JSONObject> {
    final SendQuestionService service;

    AddQuestionListener(SendQuestionService sendQuestionService2) {
        service = sendQuestionService2;
    }


    @Override
    public void onResponse(JSONObject jsonObject) {
        JSONObject obj = jsonObject.optJSONObject("data");
        if ("200".equals(jsonObject.optString("code"))) {
            if (obj != null) {
                service.userManager.setUuid(obj.optString("uuid"));
                ToastUtils.showToast("提问成功");
                Intent intent = new Intent("intent_filter_ask_question");
                intent.putExtra("id", service.questionId);
                intent.putExtra("type", 0);
                service.sendBroadcast(intent);
                try {
                    service.dbHelper.delete(service.question);
                    service.stopSelf();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } else {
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
}
