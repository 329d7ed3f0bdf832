/*
 * Reacts to taps on question list rows by the question's type. Type 2 asks whether to resubmit,
 * and type 1 shows a still-submitting toast. Any other type opens the reply page in a
 * WebViewActivity, or asks the user to log in first.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.util.DialogUtils;
import com.quarenex.perfectdoc.util.ToastUtils;

/**
 * 问题列表Item点击监听
 *
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final MyQuestionFragment fragment;
	
	ItemClickListener(final MyQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//问题重新提交
		if (fragment.questionList.get(position - 1).getType() == 2) {
			DialogUtils.showDialog(
					fragment.getActivity(), 
					"是否重新提交问题",
					"确定", 
					"取消",
					new ResendClickListener(this, position)
			);
		} else if (fragment.questionList.get(position - 1).getType() == 1) {
			ToastUtils.showToast("问题正在提交");
		} else {
			if (fragment.userAccount.isLoggedIn()) {
				Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
				if (fragment.userAccount.isLoggedIn()) {
					// The page URL carries the thread id, user id and member id as the tid, uid
					// and mid query parameters.
					intent.putExtra("url", Urls.QUESTION_INDEX_URL + "?tid="
							+ fragment.questionList.get(position - 1).getThreadId() + "&uid="
							+ fragment.userAccount.getUid() + "&mid=" + fragment.questionList.get(position - 1).getMemberId());
				} else {
					intent.putExtra("url", Urls.QUESTION_INDEX_URL + "?tid="
							+ fragment.questionList.get(position - 1).getThreadId() + "&mid=" + fragment.questionList.get(position - 1).getMemberId());
				}
				// Opening an unread question marks it read ("0" to "1") locally and redraws the
				// list before the page opens.
				if (fragment.questionList.get(position - 1).getIsRead().equals("0")) {
					fragment.questionList.get(position - 1).setIsRead("1");
					fragment.questionAdapter.notifyDataSetChanged();
				}
				fragment.getActivity().startActivity(intent);
			} else {
				DialogUtils.showDialog(
						fragment.getActivity(),
						"请登录后查看医生回复", 
						"确定", 
						"取消", 
						new LoginClickListener(this)
				);
			}
		}
	}
}
