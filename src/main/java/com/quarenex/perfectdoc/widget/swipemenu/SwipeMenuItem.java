/*
 * Holds the look of one menu item as plain values. SwipeMenuListView copies them into a TextView
 * at every bind, so changing an item later has no effect until the row is bound again.
 */
package com.quarenex.perfectdoc.widget.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu item: a titled box. Width and title size are in pixels. SwipeMenuListView reads the
 * fields when it builds the item's view, with its own context.
 */
public class SwipeMenuItem {
    Drawable background;
    /**
     * Left at 0, the item gets zero width and cannot be seen or tapped.
     */
    int width;
    String title;
    /**
     * The value is applied in pixel units, so 0 draws no text.
     */
    int titleSize;
    /**
     * 0 is a fully transparent color, so a title with no color set does not show.
     */
    int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
