/*
 * Binds a list of DoctorInfo records to rows showing the doctor's avatar, name, hospital,
 * department, title and last visit time. Row views are found once at inflation and kept in a
 * holder in the row's tag, so recycled rows are only rebound. The avatar value is handed to the
 * shared Universal Image Loader instance together with the row's image view, and the loader puts
 * the image there.
 */
package com.quarenex.perfectdoc.questions.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.questions.model.DoctorInfo;
import com.quarenex.perfectdoc.util.DateFormatter;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	private List<DoctorInfo> doctors;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private Context context;

	public QuestionAdapter(Context context, List<DoctorInfo> doctors) {
		this.doctors = doctors;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The loader is the library's single shared instance; it has to be initialised with a
		// configuration before the first row is bound.
		imageLoader = ImageLoader.getInstance();
	}

	class QuestionViewHolder {
		TextView nameView;
		TextView timeView;
		TextView hospitalView;
		TextView classView;
		TextView titleView;
		ImageView headIcon;
	}

	@Override
	public int getCount() {
		// The doctor list must not be null, since its size is read directly as the row count.
		return doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final QuestionViewHolder holder;
		if (convertView == null) {
			holder = new QuestionViewHolder();
			// Inflating with a null parent means the item's root layout parameters are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.item_fragment_tab_question_layout, null);
			holder.headIcon = (ImageView) convertView.findViewById(R.id.activity_fragment_tab_question_item_iv_head);
			holder.classView = (TextView) convertView.findViewById(R.id.activity_fragment_tab_question_item_tv_class);
			holder.hospitalView = (TextView) convertView.findViewById(R.id.activity_fragment_tab_question_item_tv_hospital);
			holder.nameView = (TextView) convertView.findViewById(R.id.activity_fragment_tab_question_item_tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.activity_fragment_tab_question_item_tv_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.activity_fragment_tab_question_item_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		holder.hospitalView.setText(doctors.get(position).getHospital());
		holder.nameView.setText(doctors.get(position).getRealName());
		imageLoader.displayImage(doctors.get(position).getAvatar(), holder.headIcon);

		// Last visit must hold digits only, or be empty when the doctor has none: then no time is
		// shown.
		String lastVisit = doctors.get(position).getLastVisit();
		// TextUtils.isEmpty also treats null as empty, and setting "" clears a time left behind by
		// a recycled row.
		holder.timeView.setText(TextUtils.isEmpty(lastVisit) ? "" : DateFormatter.formatMonthDayTime(Long.valueOf(lastVisit)));
		holder.titleView.setText(doctors.get(position).getTitle());
		holder.classView.setText(doctors.get(position).getDepartment());

		return convertView;
	}

}
