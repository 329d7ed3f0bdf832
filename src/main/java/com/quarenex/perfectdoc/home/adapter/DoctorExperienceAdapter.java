/*
 * Fills a list with doctor experiences. Each row shows the title, content and date text and loads
 * the avatar image through the shared image loader. Rows are recycled through a ViewHolder kept as
 * the view's tag, and tapping a row's avatar runs a DoctorClickListener for that row's doctor.
 */
package com.quarenex.perfectdoc.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.home.model.ExperienceInfo;
import com.quarenex.perfectdoc.util.ImageLoaderHolder;

import java.util.List;

public class DoctorExperienceAdapter extends BaseAdapter {

    /**
     * This field is package-visible so that DoctorClickListener can start activities from it.
     */
    Context context;
    private List<ExperienceInfo> items;
    private int imagePadding;
    private ImageLoader imageLoader;

    public DoctorExperienceAdapter(Context context, List<ExperienceInfo> items) {
        this.context = context;
        this.items = items;
        imagePadding = context.getResources().getDimensionPixelSize(R.dimen.dimen_30px);
        imageLoader = ImageLoaderHolder.getImageLoader();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor_exprience_layout, null);
            // Only the top edge is padded, by a third of the dimension in whole pixels; for
            // example, a 31 px dimension gives 10 px.
            convertView.setPadding(0, imagePadding / 3, 0, 0);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_doctor_experience_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_doctor_experience_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_doctor_experience_content);
            holder.date = (TextView) convertView.findViewById(R.id.item_doctor_experience_date);

            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder, so the findViewById lookups are
            // skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        ExperienceInfo doctorExperience = items.get(position);
        holder.title.setText(doctorExperience.getTitle());
        holder.content.setText(doctorExperience.getContent());
        holder.date.setText(doctorExperience.getDateline());

        imageLoader.displayImage(doctorExperience.getAvatar(), holder.image);

        // A new listener is set on every bind; otherwise a recycled image view would still open
        // the doctor of the row it showed before.
        holder.image.setOnClickListener(new DoctorClickListener(this, doctorExperience));

        return convertView;
    }

    public static class ViewHolder {
        TextView title;
        TextView content;
        TextView date;
        ImageView image;
    }
}
