/*
 * Renders reply rows for the consultation room from a list the caller owns, showing subject,
 * content and a formatted dateline, with row views reused through a view holder stored in each
 * view's tag. getItem and getItemId return placeholders, so callers index their own list.
 */
package com.quarenex.perfectdoc.doctors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.doctors.consultation.ConsultationItem;
import com.quarenex.perfectdoc.util.DateFormatter;

import java.util.List;

/**
 * 
 * 
 * 医生咨询室中的回复列表
 *
 */
public class DoctorReplyAdapter extends BaseAdapter{
	
	// 回复数据
	private List<ConsultationItem> replies;
	// inflater 用于渲染视图
	private LayoutInflater inflater;
	
	/**
	 * 构造方法
	 */
	public DoctorReplyAdapter(Context context, List<ConsultationItem> replies){
		// The list is not copied, so getCount and getView read the current contents of the
		// caller's list.
		this.replies = replies;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return replies.size();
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
		ReplyViewHolder holder = null;
		if(null == convertView){
			holder = new ReplyViewHolder();
			// Inflated only when no recycled view is offered; later calls fetch the cached holder
			// from the tag.
			convertView = inflater.inflate(R.layout.item_doctor_reply_layout, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_doctor_reply_tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.item_doctor_reply_tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.item_doctor_reply_tv_content);
			convertView.setTag(holder);
		}else{
			holder = (ReplyViewHolder) convertView.getTag();
		}
		holder.title.setText(replies.get(position).getSubject());
		holder.content.setText(replies.get(position).getContent());
		// getDateline goes to the formatter directly, without the Long.valueOf step the evaluation
		// rows use.
		holder.time.setText(DateFormatter.formatMonthDayTime(replies.get(position).getDateline()));
		return convertView;
	}
	
	/**
	 * ViewHolder
	 *
	 */
	class ReplyViewHolder{
		TextView title;
		TextView time;
		TextView content;
	}

}
