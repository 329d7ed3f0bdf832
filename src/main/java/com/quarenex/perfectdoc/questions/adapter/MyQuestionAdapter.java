/*
 * Binds a list of QuestionInfo records to rows showing a subject, a formatted date and a status
 * area picked by the record's type. Each row's views are found once at inflation and kept in a
 * holder in the view's tag, so recycled rows are only rebound. Type 0 shows the reply area styled
 * by reply count and read flag, type 1 shows the submitting label in its place, and type 2 shows
 * the reply area as a resend button.
 */
package com.quarenex.perfectdoc.questions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.questions.model.QuestionInfo;
import com.quarenex.perfectdoc.util.DateFormatter;

import java.util.List;

public class MyQuestionAdapter extends BaseAdapter {

	private List<QuestionInfo> questions;

	private LayoutInflater inflater;
	
	private Context context;
	
	/**
	 * The inflater is built once from this context, and the context is kept to resolve colours
	 * while binding rows.
	 */
	public MyQuestionAdapter(Context context, List<QuestionInfo> questions) {
		this.questions = questions;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Views of one row, filled once at inflation and reached afterwards through the row's tag.
	 */
	class MyQuestionViewHolder {
		RelativeLayout replyLayout;
		TextView submitView;
		TextView titleView;
		TextView timeView;
		TextView replyButton;
		ImageView pointIcon;

	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The record's type is reported as the view type; getView branches on the same value.
		return questions.get(position).getType();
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

		final MyQuestionViewHolder holder;
		if (convertView == null) {
			holder = new MyQuestionViewHolder();

			convertView = inflater.inflate(R.layout.item_my_question_layout, null);
			holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.activity_my_question_item_rl_reply);
			holder.titleView = (TextView) convertView.findViewById(R.id.activity_my_question_item_tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.activity_my_question_item_tv_time);
			holder.replyButton = (TextView) convertView.findViewById(R.id.activity_my_question_item_btn_reply);
			holder.submitView = (TextView) convertView.findViewById(R.id.activity_my_question_item_tv_submit);
			holder.pointIcon = (ImageView) convertView.findViewById(R.id.activity_my_question_item_iv_point);

			convertView.setTag(holder);
		} else {
			// A recycled row keeps the holder it was given when first inflated.
			holder = (MyQuestionViewHolder) convertView.getTag();
		}

		holder.titleView.setText(questions.get(position).getSubject());

		// The dateline is parsed with Long.valueOf before formatting, so it must hold only digits;
		// an empty or null value throws NumberFormatException.
		holder.timeView.setText(DateFormatter.formatMonthDayTime(Long.valueOf(questions.get(position).getDateline())));

		// Each branch sets every view it leaves visible, because a recycled row may still show the
		// state of a row of another type.
		if (questions.get(position).getType() == 0) {
			// 已提交的，已经回复的
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.submitView.setVisibility(View.GONE);

			// The post count is compared as the text "0", so it must not be null here.
			if (questions.get(position).getPostCount().equals("0")) {
				//如果回复数为0，显示未回复
				holder.replyButton.setText("未回复");
				holder.pointIcon.setVisibility(View.GONE);
				holder.replyButton.setTextColor(context.getResources().getColor(R.color.color_ff7c06));
				holder.replyButton.setBackgroundResource(R.drawable.shape_question_no_reply);
			} else {
				//如果回复数不为0，显示已回复
				if("0".equals(questions.get(position).getIsRead())){
					//如果未读显示小红点
					holder.pointIcon.setVisibility(View.VISIBLE);
				} else {
					// Any isRead value other than "0", null included, hides the dot.
					holder.pointIcon.setVisibility(View.GONE);
				}
				holder.replyButton.setText("已回复");
				holder.replyButton.setBackgroundResource(R.drawable.shape_question_button_normal);
				holder.replyButton.setTextColor(context.getResources().getColor(R.color.color_ffffff));
			}

		} else if (questions.get(position).getType() == 1) {
			// 提交中的
			holder.replyLayout.setVisibility(View.GONE);
			// The reply area is hidden rather than reset, so whatever it last held stays
			// invisible.
			holder.submitView.setVisibility(View.VISIBLE);
		} else if (questions.get(position).getType() == 2) {
			// 发送失败的
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.submitView.setVisibility(View.GONE);
			// A failed send reuses the reply button as a resend button with the normal style, and
			// the unread dot is always hidden.
			holder.replyButton.setText("重新发送");
			holder.pointIcon.setVisibility(View.GONE);
			holder.replyButton.setBackgroundResource(R.drawable.shape_question_button_normal);
			holder.replyButton.setTextColor(context.getResources().getColor(R.color.color_ffffff));
		}

		return convertView;
	}

}
