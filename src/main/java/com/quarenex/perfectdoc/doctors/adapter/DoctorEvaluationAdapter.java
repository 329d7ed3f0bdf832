/*
 * Renders evaluation rows for the consultation room from a list the caller owns, reusing row views
 * through a view holder kept in each view's tag. Each row shows the subject and content with fixed
 * prefixes, a created time, the username, and a badge and star rating chosen by score. getItem and
 * getItemId return placeholders, so callers read entries from their own list by position.
 */
package com.quarenex.perfectdoc.doctors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.doctors.consultation.ConsultationItem;
import com.quarenex.perfectdoc.util.DateFormatter;

import java.util.List;

/**
 * 
 * 
 * 医生咨询室中的评价列表
 *
 */
public class DoctorEvaluationAdapter extends BaseAdapter{
	
	// 评价数据
	private List<ConsultationItem> evaluations;
	// inflater 用于渲染视图
	private LayoutInflater inflater;
	
	/**
	 * 构造方法
	 */
	public DoctorEvaluationAdapter(Context context, List<ConsultationItem> evaluations){
		// Keeps the caller's list reference without copying, so getCount and getView read whatever
		// the activity has put in it.
		this.evaluations = evaluations;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return evaluations.size();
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
		EvaluationViewHolder holder = null;
		// A null convertView means a new row, so it is inflated once, its child views are cached
		// in a holder, and the holder is stored as the tag. Recycled rows reuse that holder.
		if(null == convertView){
			holder = new EvaluationViewHolder();
			convertView = inflater.inflate(R.layout.item_doctor_evaluation_layout, null);
			holder.question = (TextView) convertView.findViewById(R.id.item_doctor_evaluation_tv_question);
			holder.time = (TextView) convertView.findViewById(R.id.item_doctor_evaluation_tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.item_doctor_evaluation_tv_content);
			holder.user = (TextView) convertView.findViewById(R.id.item_doctor_evaluation_tv_user);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_doctor_evaluation_rb_star);
			holder.card = (ImageView) convertView.findViewById(R.id.item_doctor_evaluation_iv_card);
			convertView.setTag(holder);
		}else{
			holder = (EvaluationViewHolder) convertView.getTag();
		}
		holder.question.setText("评价问题："+evaluations.get(position).getSubject());
		holder.content.setText("评价："+evaluations.get(position).getContent());
		// The created time goes through Long.valueOf before formatting, so it must parse as a
		// decimal long.
		holder.time.setText(DateFormatter.formatMonthDayTime(Long.valueOf(evaluations.get(position).getCreatedTime())));
		holder.user.setText(evaluations.get(position).getUsername());
		// getScore picks the badge and the stars. At least 4 gives the middle icon, at least 2
		// gives silver, and anything lower gives bronze. For example, 3 gives silver and 3 stars.
		if(evaluations.get(position).getScore() >=4){
			holder.card.setImageResource(R.drawable.problem_middle_icon);
			// In every branch the rating equals the score and only the badge differs; for example,
			// 5 gives the middle icon and 5 stars, while 1 gives bronze and 1 star.
			holder.ratingBar.setRating(evaluations.get(position).getScore());
		} else if (evaluations.get(position).getScore() >= 2)
		{
			holder.card.setImageResource(R.drawable.problem_silver_icon);
			holder.ratingBar.setRating(evaluations.get(position).getScore());
		}else{
			holder.card.setImageResource(R.drawable.bronze_medal_icon);
			holder.ratingBar.setRating(evaluations.get(position).getScore());
		}
		return convertView;
	}
	
	/**
	 * ViewHolder
	 *
	 */
	class EvaluationViewHolder{
		TextView question;
		TextView time;
		TextView content;
		TextView user;
		ImageView card;
		RatingBar ratingBar;
	}

}
