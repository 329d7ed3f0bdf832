/*
 * Handles the delete button in a question row's swipe menu. Type-2 questions are removed straight
 * from the local QuestionDetail table and the list. Any other type is passed by thread id to the
 * fragment's deleteQuestion, and the reply then reaches DeleteResponseListener or
 * DeleteErrorListener.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.content.Intent;

import com.quarenex.perfectdoc.broadcast.IntentActions;
import com.quarenex.perfectdoc.questions.model.QuestionDetail;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenu;
import com.quarenex.perfectdoc.widget.swipemenu.SwipeMenuListView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

/**
 * 删除问题列表菜单点击监听
 *
 */
class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	/** 问题列表Fragment */
	final MyQuestionFragment fragment;
	
	MenuItemClickListener(final MyQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The position is kept in deletePosition because DeleteResponseListener removes
		// questionList[deletePosition] once the server confirms.
		fragment.deletePosition = position;
		// The swipe menu position indexes questionList directly, without the minus-one offset used
		// for row taps.
		if (fragment.questionList.get(fragment.deletePosition).getType() == 2) {
			try {
				// The database row is deleted first by its _id. If that throws, the in-memory
				// removal is skipped and the row stays visible.
				fragment.dbHelper.delete(QuestionDetail.class, WhereBuilder.b("_id", "=", fragment.questionList.get(fragment.deletePosition).getQuestionId()));
				fragment.questionList.remove(fragment.deletePosition);
				fragment.questionAdapter.notifyDataSetChanged();
				if (fragment.questionList.size() == 0) {
					fragment.getActivity().sendBroadcast(new Intent(IntentActions.ACTION_ASK_QUESTION));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {
			fragment.deleteQuestion(fragment.questionList.get(fragment.deletePosition).getThreadId());
		}
		return false;
	}
}
