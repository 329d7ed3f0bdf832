/*
 * List adapter that shows circle posts, one row each, with their content, relative date, comment
 * count and vote count. A view holder caches the row's text views so a recycled row skips the
 * lookups. Each bind attaches a SupportClickListener that votes or unvotes and then updates this
 * adapter.
 */
package com.quarenex.perfectdoc.circle.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.circle.model.CirclePost;
import com.quarenex.perfectdoc.util.DateFormatter;

import java.util.List;

/**
 * Package: com.quarenex.perfectdoc.circle.adapter
 */
public class CircleAdapter extends BaseAdapter {

    /**
     * May be null, and getCount then reports zero rows.
     */
    private List<CirclePost> items;

    /**
     * Package-private because SupportClickListener reads it to send its request.
     */
    Activity activity;

    public CircleAdapter(Activity activity, List<CirclePost> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row is inflated and its views are found only when there is no recycled view; a
        // recycled view already carries its holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_circle_list_layout, null);
            holder = new ViewHolder();
            holder.contentView = (TextView) view.findViewById(R.id.item_circle_list_content_tv);
            holder.dateView = (TextView) view.findViewById(R.id.item_circle_list_date_tv);
            holder.commentView = (TextView) view.findViewById(R.id.item_circle_list_comment_tv);
            holder.supportView = (TextView) view.findViewById(R.id.item_circle_list_support_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        final CirclePost item = items.get(i);
        holder.contentView.setText(item.getContent());
        // The created time is turned into a Long and shown as relative text by DateFormatter.
        holder.dateView.setText(DateFormatter.formatRelativeCn(Long.valueOf(item.getCreatedTime())));
        holder.commentView.setText(item.getPostCount());
        holder.supportView.setText(item.getVoteCount() + "");

        // The icon shows the current vote state: the filled icon if this user has voted, the plain
        // one if not.
        if (item.getZanStatus()) {
            //已经赞过
            holder.supportView.setCompoundDrawables(createIconDrawable(R.drawable.ic_support_icon), null, null, null);
        } else {
            holder.supportView.setCompoundDrawables(createIconDrawable(R.drawable.ic_unsupport_icon), null, null, null);
        }
        // A new listener is attached on each bind so a recycled row acts on the item it now shows,
        // not the one it showed before.
        holder.supportView.setOnClickListener(new SupportClickListener(this, item));
        return view;
    }

    /**
     * 获取Drawable icon
     */
    private Drawable createIconDrawable(int resId) {
        Drawable iconDrawable = activity.getResources().getDrawable(resId);
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        return iconDrawable;
    }

    public static class ViewHolder {
        TextView contentView;
        TextView dateView;
        TextView commentView;
        TextView supportView;
    }
}
