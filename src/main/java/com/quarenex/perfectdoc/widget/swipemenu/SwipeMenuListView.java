/*
 * Adds a swipe-to-reveal menu to ListView. The adapter is wrapped so every row is a MenuRow
 * holding the content followed by a hidden menu, and the list watches touches itself.
 * onInterceptTouchEvent records the row under ACTION_DOWN and takes a horizontal drag away from
 * the row's children. onTouchEvent then cancels the list's tap handling. On ACTION_UP it closes
 * any open menu and opens the touched row's menu if the finger ended left of where it started. At
 * most one menu is open, tracked in openRow.
 */
package com.quarenex.perfectdoc.widget.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows show a menu at their right end after a left swipe; a right swipe hides
 * it. The creator builds each row's menu for the row's view type, and a row whose menu has no
 * items does not react to swipes. Tapping an item closes the menu and reports the row's adapter
 * position (headers not counted) and the item's index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * This is the smallest horizontal move, in pixels, that counts as a swipe.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The start point of the current gesture in this view's coordinates. isSwipe and the
     * open-or-close choice on UP both measure from here.
     */
    private float downX;
    private float downY;
    /**
     * Set from the first swipe move until UP or CANCEL. While it is set, onTouchEvent keeps events
     * away from ListView.
     */
    private boolean swiping;
    /**
     * The row under the last ACTION_DOWN. It is null when the touch missed every row or landed on
     * a header or footer, which are not MenuRows.
     */
    private MenuRow touchedRow;
    /**
     * The one row whose menu is visible, or null when none is.
     */
    private MenuRow openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // After wrapping, getAdapter returns the MenuAdapter, or the header wrapper around it,
        // rather than the adapter passed in. Passing null clears the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Notes the row under ACTION_DOWN; takes the gesture from the row's children once it is a swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // For example, with position 10 first on screen, a touch on position 12 maps to child
            // 2. A miss gives INVALID_POSITION (-1), getChildAt returns null for it, and
            // touchedRow becomes null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            swiping = true;
            // Returning true sends the rest of the gesture to onTouchEvent and sends ACTION_CANCEL
            // to the child that had it.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // This covers moves onInterceptTouchEvent did not see, for example when no child
                // took ACTION_DOWN and the events come here directly.
                if (!swiping && isSwipe(ev)) {
                    swiping = true;
                    // Cancels the tap and long press the list started on ACTION_DOWN.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    close();
                    // Only the final x against downX decides. For example, a touch down at x=300
                    // and up at x=120 opens this row's menu, while ending right of 300 leaves
                    // every menu closed.
                    if (ev.getX() < downX) {
                        touchedRow.menuView.setVisibility(View.VISIBLE);
                        openRow = touchedRow;
                    }
                    // UP is consumed so that ListView does not turn the swipe into an item click.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                break;
        }
        // While swiping, moves end here, so ListView does not scroll or select during the swipe.
        return swiping || super.onTouchEvent(ev);
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A row without menu items never swipes. Otherwise the move must pass touchSlop and be
        // more sideways than vertical. For example, with a slop of 16, dx 40 and dy 30 counts,
        // while dx 40 and dy 50 does not.
        return touchedRow != null && touchedRow.menuView.getChildCount() > 0
                && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /**
     * Hides the one open menu, if there is one. The list always calls this before opening another
     * menu, which keeps openRow the only visible menu.
     */
    private void close() {
        if (openRow != null) {
            openRow.menuView.setVisibility(View.GONE);
            openRow = null;
        }
    }

    /**
     * The adapter's row (weight 1) followed by its menu, which stays GONE until opened. Binding
     * rebuilds the menu and closes it.
     */
    private class MenuRow extends LinearLayout implements View.OnClickListener {
        final LinearLayout menuView;
        /**
         * The view the wrapped adapter last returned for this row. It is null until the first bind
         * and goes back to that adapter as its convertView.
         */
        View content;
        SwipeMenu menu;
        /**
         * The adapter position from the last bind. Menu clicks report it as the row's position.
         */
        int position;

        MenuRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setVisibility(View.GONE);
            // The menu is added first. bind later inserts the content at index 0, so the content
            // always comes before the menu.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(int position, View content, int viewType) {
            this.position = position;
            if (content != this.content) {
                removeView(this.content);
                ViewGroup.LayoutParams params = content.getLayoutParams();
                // Width 0 with weight 1 gives the content whatever width the open menu leaves. For
                // example, a 1080 px row with two 200 px items leaves 680 px. The content keeps
                // its own height, or WRAP_CONTENT when it has no layout params yet.
                addView(content, 0, new LayoutParams(0, params != null ? params.height : LayoutParams.WRAP_CONTENT, 1));
                this.content = content;
            }
            // A recycled row may be the open one. It now shows another item, so its menu is
            // hidden.
            if (openRow == this) {
                close();
            }
            menuView.removeAllViews();
            // The menu is rebuilt at every bind so the creator sees the current view type. The
            // loop's i becomes each item's tag and is the index reported on click.
            menu = new SwipeMenu(viewType);
            if (menuCreator != null) {
                menuCreator.onCreateMenu(menu);
            }
            for (int i = 0; i < menu.menuItems.size(); i++) {
                SwipeMenuItem item = menu.menuItems.get(i);
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackground(item.background);
                itemView.setText(item.title);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.titleSize);
                itemView.setTextColor(item.titleColor);
                itemView.setTag(i);
                itemView.setOnClickListener(this);
                menuView.addView(itemView, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public void onClick(View itemView) {
            close();
            if (onMenuItemClickListener != null) {
                // The tag holds the index that bind set for this item.
                onMenuItemClickListener.onMenuItemClick(position, menu, (Integer) itemView.getTag());
            }
        }
    }

    /**
     * Passes all to the wrapped adapter (its observers too); getView wraps each row in a MenuRow.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is a MenuRow this adapter returned earlier, and its old content is
            // offered back to the wrapped adapter for reuse.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.bind(position, adapter.getView(position, row.content, parent), adapter.getItemViewType(position));
            return row;
        }

        /**
         * Observers register directly with the wrapped adapter. Its notifyDataSetChanged therefore
         * reaches the list even though this wrapper never notifies.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            // View types are passed through unchanged, so ListView recycles MenuRows per wrapped
            // type. The content handed back as convertView then matches the type the wrapped
            // adapter expects.
            return adapter.getViewTypeCount();
        }
    }
}
