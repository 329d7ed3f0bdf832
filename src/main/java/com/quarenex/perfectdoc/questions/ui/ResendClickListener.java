/*
 * Handles the resubmit confirmation dialog for a type-2 question. On the OK view it copies the
 * question's fields into an intent and starts SendQuestionService to send it again; other views
 * are ignored.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.content.Intent;
import android.view.View;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.questions.service.SendQuestionService;

/**
 * 重新提交问题按钮监听
 *
 */
class ResendClickListener implements View.OnClickListener {

	final ItemClickListener parent;
	
	final int position;
	
	ResendClickListener(final ItemClickListener parent, final int position) {
		super();
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_dialog_fragment_tv_ok:
			// getImagePath is a comma-separated list, and each piece becomes an extra named
			// image0, image1 and so on by its index. Pieces equal to the text "null" are skipped,
			// which leaves a gap in the numbering: for "a.jpg,null,b.jpg" the extras are image0
			// and image2.
			String[] images = parent.fragment.questionList.get(position - 1).getImagePath().split(",");
			Intent intent = new Intent(parent.fragment.getActivity(), SendQuestionService.class);
			intent.putExtra("title", parent.fragment.questionList.get(position - 1).getSubject());
			intent.putExtra("content", parent.fragment.questionList.get(position - 1).getContent());
			intent.putExtra("age", parent.fragment.questionList.get(position - 1).getAge());
			intent.putExtra("department", parent.fragment.questionList.get(position - 1).getDepartment());
			intent.putExtra("sex", parent.fragment.questionList.get(position - 1).getSex());
			intent.putExtra("departmentId", parent.fragment.questionList.get(position - 1).getKindId());
			intent.putExtra("id", parent.fragment.questionList.get(position - 1).getQuestionId());
			intent.putExtra("doctor_id", parent.fragment.questionList.get(position - 1).getDoctorId());
			for (int i = 0, len = images.length; i < len; i++) {
				if (!images[i].equals("null")) {
					intent.putExtra("image" + i, images[i]);
				}
			}
			parent.fragment.getActivity().startService(intent);
			break;
		default:
			break;
		}
	}
}
