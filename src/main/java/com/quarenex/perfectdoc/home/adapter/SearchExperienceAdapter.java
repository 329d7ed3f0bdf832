/*
 * Shows each search result as a single title row. It reads from a list that the caller owns and
 * refills, and it keeps a reference rather than a copy, so changes appear after
 * notifyDataSetChanged.
 */
package com.quarenex.perfectdoc.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.home.model.SearchResultItem;

import java.util.List;

public class SearchExperienceAdapter extends BaseAdapter {

    private Context context;
    private List<SearchResultItem> items;

    public SearchExperienceAdapter(Context context, List<SearchResultItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. On reuse, the ViewHolder
        // tag saves the title lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_experience_layout, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.adapter_search_experience_layout_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchResultItem item = items.get(position);
        holder.title.setText(item.title);
        return convertView;
    }

    /**
     * Holds the title view, found once for each inflated row.
     */
    static class ViewHolder {
        TextView title;
    }
}
