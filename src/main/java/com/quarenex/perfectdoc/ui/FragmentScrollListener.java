/*
 * Records the last visible row on each scroll callback and hands it to
 * PagedListFragment.onListScroll whenever the scroll state changes.
 */
package com.quarenex.perfectdoc.ui;

import android.widget.AbsListView;

class FragmentScrollListener implements AbsListView.OnScrollListener {
    final PagedListFragment listFragment;
    int lastVisibleIndex;

    FragmentScrollListener(PagedListFragment fragment) {
        listFragment = fragment;
        lastVisibleIndex = 0;
    }

    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        listFragment.onListScroll(listView, scrollState, lastVisibleIndex);
    }

    public void onScroll(AbsListView absListView, int firstVisibleIndex, int visibleCount, int totalCount) {
        // Adapter position of the bottom visible row, counting headers and the footer. For
        // example, first 10 with 5 visible gives 14. It stays 0 until the first onScroll.
        lastVisibleIndex = (firstVisibleIndex + visibleCount) - 1;
    }

}
