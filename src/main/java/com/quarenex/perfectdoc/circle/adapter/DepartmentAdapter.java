/*
 * List adapter that shows one department name per row from a list of CircleType items. A static
 * holder stored in the row's tag keeps the TextView, so a recycled row is rebound without another
 * findViewById.
 */
package com.quarenex.perfectdoc.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.circle.model.CircleType;

import java.util.List;

/**
 * Package: com.quarenex.perfectdoc.circle.adapter
 */
public class DepartmentAdapter extends BaseAdapter {

    private List<CircleType> items;

    /**
     * The list is kept as given, not copied, so later changes to it show up after
     * notifyDataSetChanged.
     */
    public DepartmentAdapter(List<CircleType> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getView or getItem for a row.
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
        DepartmentViewHolder holder;
        // Inflation and lookup happen only for a new row; a reused row gets its holder back from
        // its tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_department_layout, null);
            holder = new DepartmentViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.item_department_layout_tv);
            view.setTag(holder);
        } else {
            holder = (DepartmentViewHolder) view.getTag();
        }
        CircleType item = items.get(i);
        holder.nameView.setText(item.getName());
        return view;
    }

    static class DepartmentViewHolder {
        TextView nameView;
    }
}
