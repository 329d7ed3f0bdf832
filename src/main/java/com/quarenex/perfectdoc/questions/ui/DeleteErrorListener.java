/*
 * Handles a failed delete-question request by closing the fragment's loading indicator and showing
 * a "删除失败" (delete failed) toast, leaving the question list untouched.
 */
package com.quarenex.perfectdoc.questions.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.quarenex.perfectdoc.util.ToastUtils;

/**
 * 删除问题请求失败
 *
 */
class DeleteErrorListener implements Response.ErrorListener {

    /** 问题列表Fragment */
    final MyQuestionFragment fragment;

    /**
     * 构造器
     */
    DeleteErrorListener(final MyQuestionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.fragment.hideLoading();
        ToastUtils.showToast("删除失败");
    }

}
