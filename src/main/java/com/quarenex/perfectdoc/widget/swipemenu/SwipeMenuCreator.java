/*
 * Callback that SwipeMenuListView runs each time a row is bound.
 */
package com.quarenex.perfectdoc.widget.swipemenu;

/**
 * Adds the items of a row's menu; a menu left empty means the row has none.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu menu);
}
