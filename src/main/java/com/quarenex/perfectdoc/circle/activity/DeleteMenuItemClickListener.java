/*
 * Listener set on the created-posts swipe list for clicks on its menu items; it keeps the
 * MyCreatedActivity it was built with.
 */
package com.quarenex.perfectdoc.circle.activity;

import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenu;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenuListView;

class DeleteMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MyCreatedActivity activity;

    DeleteMenuItemClickListener(MyCreatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        return false;
    }
}
