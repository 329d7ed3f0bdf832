/*
 * Restarts the list from its first page on pull-down. Setting page to 0 and clearing noMoreData
 * makes loadPosts request page 1, and the response to page 1 replaces the list.
 */
package com.quarenex.perfectdoc.circle.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final CircleListFragment fragment;

    PullRefreshListener(CircleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        fragment.page = 0;
        fragment.noMoreData = false;
        fragment.loadPosts();
    }

}
