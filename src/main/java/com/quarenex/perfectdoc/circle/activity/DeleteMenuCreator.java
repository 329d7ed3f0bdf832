/*
 * Swipe-menu creator for the created-posts list. It keeps the MyCreatedActivity it was built with
 * for its context, resources and dp conversion.
 */
package com.quarenex.perfectdoc.circle.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenu;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenuCreator;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {
    final MyCreatedActivity activity;

    DeleteMenuCreator(MyCreatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateMenu(SwipeMenu menu) {
    }

    /**
     * Adds one item titled "删除" with a solid color background. Its width is 90 dp converted to
     * pixels through activity.dpToPx. Its title size is read in pixels from a dimension resource.
     */
    private void buildDeleteItem(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x01, 0x00)));
        deleteItem.setWidth(activity.dpToPx(90));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(activity.getResources().getDimensionPixelOffset(R.dimen.text_size_34px));
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
