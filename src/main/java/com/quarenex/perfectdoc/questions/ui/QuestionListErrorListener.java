/*
 * Handles a failed question-list request. The pull-to-refresh spinner and loading indicator are
 * always closed. Only when the failed request was for page 1 is the list rebuilt offline: first
 * from local database questions via loadQuestionsFromDb, then from the raw JSON that
 * QuestionListResponseListener cached per user. The resulting list size then decides which layout
 * is visible.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;

import com.quarenex.perfectdoc.cache.CacheEntry;
import com.lidroid.xutils.exception.DbException;

/**
 * 获取问题列表错误回调
 *
 */
class QuestionListErrorListener implements Response.ErrorListener {

    /** 问题列表Fragment */
    final MyQuestionFragment fragment;

    /**
     * 构造器
     */
    QuestionListErrorListener(final MyQuestionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        this.fragment.onRequestError(error);
        this.fragment.hideLoading();
        this.fragment.refreshList.onRefreshComplete(); // 下拉刷新完成
        // 如果第一页请求失败，获取数据库存储的以前的问题数据
        if (1 == this.fragment.page) {
            // Both lists are cleared before reloading so that local and cached rows are not
            // appended onto the earlier first page.
            this.fragment.questionList.clear();
            this.fragment.newQuestions.clear();
            this.fragment.loadQuestionsFromDb();
            try {
                // The key matches the one QuestionListResponseListener writes, user id included,
                // so only the current account's cached list is read.
                CacheEntry cacheEntry = this.fragment.dbHelper.findById(
                        CacheEntry.class, "qustionList_" + this.fragment.userAccount.getUid());
                if (cacheEntry != null) {
                    String result = cacheEntry.getValue();
                    // 缓存不是空数组时才解析
                    if (!"[]".equals(result)) {
                        JSONArray jsonArray = new JSONArray(result);
                        this.fragment.parseQuestions(jsonArray);
                    }
                }
            } catch (DbException e1) {
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With nothing to show, a logged-in user sees the empty prompt. A logged-out user sees
            // the bottom layout instead, and the online doctors are loaded.
            if (this.fragment.questionList.size() == 0) {
                if (this.fragment.userAccount.isLoggedIn()) {
                    this.fragment.allLayout.setVisibility(View.GONE);
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                    this.fragment.emptyPrompt.setVisibility(View.VISIBLE);
                    this.fragment.bottomLayout.setVisibility(View.GONE);
                } else {
                    this.fragment.allLayout.setVisibility(View.GONE);
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                    this.fragment.emptyPrompt.setVisibility(View.GONE);
                    this.fragment.bottomLayout.setVisibility(View.VISIBLE);
                    this.fragment.loadOnlineDoctors();
                }
            } else {
                // page is still 1 here because this branch sits inside the page 1 check;
                // logged-out users also see promptLayout above the list.
                if (this.fragment.page == 1) {
                    if (this.fragment.userAccount.isLoggedIn()) {
                        this.fragment.allLayout.setVisibility(View.VISIBLE);
                        this.fragment.emptyView.setVisibility(View.GONE);
                        this.fragment.promptLayout.setVisibility(View.GONE);
                    } else {
                        this.fragment.allLayout.setVisibility(View.VISIBLE);
                        this.fragment.emptyView.setVisibility(View.GONE);
                        this.fragment.promptLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

}
