/*
 * Restarts the question list on pull-to-refresh. page goes back to 1 and refreshing is set before
 * loadUserQuestions runs, so the response and error listeners take their first-page branches.
 */
package com.quarenex.perfectdoc.questions.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenuListView;

/**
 * 下拉刷新监听
 *
 */
class PullRefreshListener implements
        PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    /** 问题列表Fragment */
    final MyQuestionFragment fragment;

    /**
     * 构造器
     */
    PullRefreshListener(final MyQuestionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        this.fragment.page = 1;
        this.fragment.refreshing = true;
        this.fragment.loadUserQuestions(this.fragment.userAccount.isLoggedIn());
    }
}
