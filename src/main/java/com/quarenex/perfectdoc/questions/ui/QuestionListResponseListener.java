/*
 * Handles a successful question-list reply for any page. The first page's raw "data" is cached per
 * user for offline use. Non-empty data is parsed into the fragment's list, and on the first page
 * the list is first rebuilt from local database questions. An empty or missing first page falls
 * back to local questions alone, or else shows the empty view, with layout visibility depending on
 * login state.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quarenex.perfectdoc.cache.CacheEntry;
import com.lidroid.xutils.exception.DbException;

/**
 * 获取问题列表成功
 *
 */
class QuestionListResponseListener implements Response.Listener<JSONObject> {

    /** 问题列表Fragment */
    final MyQuestionFragment fragment;

    /**
     * 构造器
     */
    QuestionListResponseListener(final MyQuestionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.fragment.refreshList.onRefreshComplete(); // 下拉刷新完成
        JSONArray data = response.optJSONArray("data");
        this.fragment.hideLoading();
        // The flag is cleared before any branch, so even an empty or refused page ends the loading
        // state.
        this.fragment.loading = false;

        try {
            if (this.fragment.page == 1 && data != null) {
                CacheEntry entry = new CacheEntry();
                // Only page 1 is cached, and only when it came with data, so a refused request
                // keeps the saved list. It is keyed per user id and stores the raw "data" text.
                // QuestionListErrorListener reads the same key when a later first-page request
                // fails.
                entry.setKeyValue("qustionList_" + this.fragment.userAccount.getUid(),
                        response.optString("data"));
                this.fragment.dbHelper.saveOrUpdate(entry);
            }

        } catch (DbException e1) {
            // A failed cache write is only printed; the reply is still shown.
            e1.printStackTrace();
        }

        if (data != null && data.length() != 0) {
            // Only page 1 clears the lists and reloads local questions first; later pages append
            // parsed rows to what is already there.
            if (this.fragment.page == 1) {
                this.fragment.questionList.clear();
                this.fragment.newQuestions.clear();
                this.fragment.loadQuestionsFromDb();
            }
            this.fragment.parseQuestions(data);
            if (this.fragment.userAccount.isLoggedIn()) {
                this.fragment.allLayout.setVisibility(View.VISIBLE);
                this.fragment.emptyView.setVisibility(View.GONE);
                this.fragment.promptLayout.setVisibility(View.GONE);
            } else {
                this.fragment.allLayout.setVisibility(View.VISIBLE);
                this.fragment.emptyView.setVisibility(View.GONE);
                this.fragment.promptLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // When data is missing or empty, later pages change nothing, while page 1 is rebuilt
            // from local questions only.
            if (this.fragment.page == 1) {
                this.fragment.refreshList.onRefreshComplete();
                this.fragment.questionList.clear();
                this.fragment.newQuestions.clear();
                this.fragment.loadQuestionsFromDb();
                // If the local database still holds questions, the list is shown just as for a
                // normal reply.
                if (this.fragment.questionList.size() > 0) {
                    if (this.fragment.userAccount.isLoggedIn()) {
                        this.fragment.allLayout.setVisibility(View.VISIBLE);
                        this.fragment.emptyView.setVisibility(View.GONE);
                        this.fragment.promptLayout.setVisibility(View.GONE);
                    } else {
                        this.fragment.allLayout.setVisibility(View.VISIBLE);
                        this.fragment.emptyView.setVisibility(View.GONE);
                        this.fragment.promptLayout.setVisibility(View.VISIBLE);
                    }
                } else if (response.optInt("code") == 200) {
                    if (this.fragment.userAccount.isLoggedIn()) {
                        this.fragment.allLayout.setVisibility(View.GONE);
                        this.fragment.emptyView.setVisibility(View.VISIBLE);
                        this.fragment.emptyPrompt.setVisibility(View.VISIBLE);
                        this.fragment.bottomLayout.setVisibility(View.GONE);
                    } else {
                        // Logged-out users get the bottom layout and the online doctor list in
                        // place of the empty prompt.
                        this.fragment.allLayout.setVisibility(View.GONE);
                        this.fragment.emptyView.setVisibility(View.VISIBLE);
                        this.fragment.emptyPrompt.setVisibility(View.GONE);
                        this.fragment.bottomLayout.setVisibility(View.VISIBLE);
                        this.fragment.loadOnlineDoctors();
                    }
                }
            }
        }
    }
}
