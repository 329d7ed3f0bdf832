/*
 * Renders a list of doctors, each row showing avatar, real name, hospital, title, department and a
 * last-visit time. Row views are inflated once and reused through a holder stored in the view's
 * tag. Avatars are loaded by the shared Universal Image Loader instance. getItem and getItemId
 * return placeholders, so callers read the list themselves.
 */
package com.quarenex.perfectdoc.doctors.adapter;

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

public class OnlineDoctorAdapter extends BaseAdapter{
	
	private Context context;
	private List<DoctorInfo> doctors;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	/**
	 * Keeps the caller's list without copying; getCount and getView read it directly.
	 */
	public OnlineDoctorAdapter(Context context, List<DoctorInfo> doctors){
		this.context = context;
		this.doctors = doctors;
		inflater = LayoutInflater.from(context);
		// ImageLoader.getInstance returns the library's process-wide singleton, which must be
		// configured before displayImage is used.
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		OnlineDoctorViewHolder holder = null;
		if(null == convertView){
			holder = new OnlineDoctorViewHolder();
			// Inflated only for new rows; recycled rows take their holder from the tag.
			convertView = inflater.inflate(R.layout.item_fragment_tab_online_doctor_layout, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.activity_fragment_tab_online_doctor_item_iv_head);
			holder.className = (TextView) convertView.findViewById(R.id.activity_fragment_tab_online_doctor_item_tv_class);
			holder.hospital = (TextView) convertView.findViewById(R.id.activity_fragment_tab_online_doctor_item_tv_hospital);
			holder.name = (TextView) convertView.findViewById(R.id.activity_fragment_tab_online_doctor_item_tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.activity_fragment_tab_online_doctor_item_tv_time);
			holder.title = (TextView) convertView.findViewById(R.id.activity_fragment_tab_online_doctor_item_tv_title);
			convertView.setTag(holder);
		}else{
			holder = (OnlineDoctorViewHolder) convertView.getTag();
		}
		holder.hospital.setText(doctors.get(position).getHospital());
		holder.name.setText(doctors.get(position).getRealName());
		// displayImage loads the URL asynchronously into the row's ImageView, which may be a
		// recycled view from another position.
		imageLoader.displayImage(doctors.get(position).getAvatar(), holder.avatar);
		// getLastVisit must hold a decimal long, or be empty when the doctor has none: then no time
		// is shown.
		String lastVisit = doctors.get(position).getLastVisit();
		holder.time.setText(TextUtils.isEmpty(lastVisit) ? "" : DateFormatter.formatMonthDayTime(Long.valueOf(lastVisit)));
		holder.title.setText(doctors.get(position).getTitle());
		// The department goes into the view named className.
		holder.className.setText(doctors.get(position).getDepartment());
		return convertView;
	}

	class OnlineDoctorViewHolder{
		ImageView avatar;
		TextView name;
		TextView hospital;
		TextView title;
		TextView time;
		TextView className;
	}
}
