/*
 * Reacts to the broadcast that the question fragment registers for. It sets the main tab's label
 * for the login state and reloads the question list from page 1, writing the fragment's
 * package-visible fields directly.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quarenex.perfectdoc.ui.MainActivity;

class MyQuestionReceiver extends BroadcastReceiver {
    final MyQuestionFragment fragment;

    MyQuestionReceiver(MyQuestionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("我的问题界面刷新", "我的问题界面刷新");
        intent.getIntExtra("type", 0);
        // Only the tab label depends on getActivity(); the reload below runs even when it is null. The cast
        // requires getActivity() to be a MainActivity.
        if (fragment.getActivity() != null) {
            if (fragment.userAccount.isLoggedIn()) {
                ((MainActivity) fragment.getActivity()).handleTabMessage("我的提问", "退出");
            } else {
                ((MainActivity) fragment.getActivity()).handleTabMessage("我的提问", "登录");
            }
        }
        // Paging restarts at 1, and loading is set so that scrolling requests nothing while the
        // reload runs.
        fragment.page = 1;
        fragment.loading = true;
        // Both layouts are hidden before the new request is sent.
        fragment.allLayout.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.GONE);
        if (fragment.userAccount.isLoggedIn()) {
            fragment.loadUserQuestions(true);
        } else {
            fragment.loadUserQuestions(false);
        }
    }
}
