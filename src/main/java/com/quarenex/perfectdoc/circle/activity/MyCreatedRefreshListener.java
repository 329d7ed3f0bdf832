/*
 * Pull-to-refresh handler. It resets page to 0 and clears noMoreData, then calls loadPage, which
 * asks for page 1. The success listener then clears posts and rewrites the cache.
 */
package com.quarenex.perfectdoc.circle.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenuListView;

class MyCreatedRefreshListener implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
    final MyCreatedActivity activity;

    MyCreatedRefreshListener(MyCreatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        activity.page = 0;
        activity.noMoreData = false;
        activity.loadPage();
    }
}
