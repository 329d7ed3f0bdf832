/*
 * Wraps a SwipeMenuListView in the pull-to-refresh base. The base class builds the list through
 * createRefreshableView. It then passes the layout's styled attributes to handleStyledAttributes,
 * which can already use mRefreshableView to add the blank header and pick the scrolling default.
 * Pulls are read only along the vertical axis.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenuListView;

/**
 * Pull-to-refresh around a SwipeMenuListView, built on PullToRefreshAdapterViewBase as the
 * library's PullToRefreshListView is. Like that list it puts a frame at the top of the list as a
 * header, so item positions start at 1; the refresh indicator is the base class's own header.
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Pulls are measured along the same axis the list scrolls on. Because the method is final,
        // subclasses cannot turn this into a horizontal pull.
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs are passed on so the inner list also applies the XML attributes written for
        // this view.
        SwipeMenuListView lv = new SwipeMenuListView(context, attrs);
        // Set it to this so it can be used in ListActivity/ListFragment
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);
        // The header is not selectable (false) and carries no data (null). Once it is in place,
        // the list's item clicks report positions one past the adapter's.
        mRefreshableView.addHeaderView(new FrameLayout(getContext()), null, false);
        // As in PullToRefreshListView: unless the XML says otherwise, the list scrolls while refreshing.
        if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
            setScrollingWhileRefreshingEnabled(true);
        }
    }
}
