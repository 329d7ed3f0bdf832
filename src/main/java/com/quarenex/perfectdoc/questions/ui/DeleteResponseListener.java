/*
 * Handles the server reply to a delete-question request by removing the row the fragment stored in
 * deletePosition and refreshing the adapter.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quarenex.perfectdoc.broadcast.IntentActions;
import com.quarenex.perfectdoc.util.ToastUtils;

/**
 * 删除问题请求成功
 *
 */
class DeleteResponseListener implements Response.Listener<JSONObject> {

	/** 问题列表Fragment */
	final MyQuestionFragment fragment;
	
	DeleteResponseListener(final MyQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		// A missing or non-array "data" field counts as a refusal: loading is hidden but the row
		// stays in the list.
		JSONArray data = response.optJSONArray("data");
		this.fragment.hideLoading();
        if (data != null) {
			// 删除数据
			this.fragment.questionList.remove(this.fragment.deletePosition);
			this.fragment.questionAdapter.notifyDataSetChanged();
			ToastUtils.showToast("删除成功");
            // Once the last question is gone, ACTION_ASK_QUESTION is broadcast.
            if (this.fragment.questionList.size() == 0) {
				this.fragment.getActivity().sendBroadcast(new Intent(IntentActions.ACTION_ASK_QUESTION));
			}
		}
	}
}
