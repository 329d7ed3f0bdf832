/*
 * Supplies a list view with one row per SessionInfo, each row a single text view showing that
 * entry's session key. A row is inflated once, and its text view is stored in a holder kept in the
 * view's tag, so recycled rows are rebound without looking the view up again.
 */
package com.quarenex.perfectdoc.questions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.questions.model.SessionInfo;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter {

    private List<SessionInfo> departments;

    public DepartmentAdapter(List<SessionInfo> departments) {
        this.departments = departments;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing on size().
        return null != departments ? departments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot rather than a particular
        // entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final DepartmentViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department_layout, null);
            holder = new DepartmentViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_department_layout_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the holder attached when it was first inflated.
            holder = (DepartmentViewHolder) convertView.getTag();
        }

        holder.nameView.setText(departments.get(position).getSessionKey());

        return convertView;
    }

    static class DepartmentViewHolder {
        TextView nameView;
    }

}
