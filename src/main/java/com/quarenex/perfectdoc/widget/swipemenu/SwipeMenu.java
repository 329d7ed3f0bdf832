/*
 * Holds the items a creator adds to one row's menu. SwipeMenuListView builds a fresh one at every
 * bind and lays out menuItems in list order, so each item's index is its position here.
 */
package com.quarenex.perfectdoc.widget.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items of one row, built by a SwipeMenuCreator for the row's view type.
 */
public class SwipeMenu {
    private final int viewType;
    /**
     * Package-private so SwipeMenuListView can read the items in order without a getter.
     */
    final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The adapter's getItemViewType for the row.
     */
    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }
}
