/*
 * Builds the swipe-to-reveal menu for each row of the question list. It adds a single delete
 * button, sized and styled from the owning fragment's resources. Rows whose view type is 1 get an
 * empty menu.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenu;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenuCreator;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenuItem;

class CreateMenuItemListener implements SwipeMenuCreator {

    /** 问题列表Fragment */
    final MyQuestionFragment fragment;

    /**
     * 构造器
     */
    CreateMenuItemListener(final MyQuestionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onCreateMenu(SwipeMenu menu) {
        // Rows with view type 1 get no items, so swiping them reveals nothing to tap.
        if (menu.getViewType() != 1) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    this.fragment.getActivity());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x01, 0x00)));
            // The width is 90 dp converted to pixels by the fragment, so the button keeps its size
            // across screen densities.
            deleteItem.setWidth(this.fragment.dpToPx(90));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(fragment.getResources().getDimensionPixelOffset(R.dimen.text_size_34px));
            deleteItem.setTitleColor(fragment.getResources().getColor(R.color.color_ffffff));
            menu.addMenuItem(deleteItem);
        }
    }
}
