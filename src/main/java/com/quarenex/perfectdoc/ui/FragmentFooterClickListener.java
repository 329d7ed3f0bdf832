package com.quarenex.perfectdoc.ui;

import android.view.View;

/**
 * Sends any click on the paged list's footer view to the owning PagedListFragment's onFooterRetry
 * hook.
 */
class FragmentFooterClickListener implements View.OnClickListener {
    final PagedListFragment listFragment;

    FragmentFooterClickListener(PagedListFragment fragment) {
        listFragment = fragment;
    }

    public void onClick(View view) {
        listFragment.onFooterRetry();
    }
}
