/*
 * Sends any click on the paged list's footer view to the owning PagedListActivity's onFooterRetry
 * hook.
 */
package com.quarenex.perfectdoc.ui;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final PagedListActivity listActivity;

    FooterClickListener(PagedListActivity activity) {
        listActivity = activity;
    }

    public void onClick(View view) {
        listActivity.onFooterRetry();
    }
}
