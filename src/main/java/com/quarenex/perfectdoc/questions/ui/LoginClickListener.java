/*
 * Handles the buttons of the login prompt dialog raised by ItemClickListener. Only the dialog's OK
 * view starts LoginActivity, and any other view id is ignored.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.content.Intent;
import android.view.View;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.user.activity.LoginActivity;

/**
 * 登录按钮监听
 *
 */
class LoginClickListener implements View.OnClickListener {

    final ItemClickListener parent;

    LoginClickListener(final ItemClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_dialog_fragment_tv_ok:
                // The intent is kept in the fragment's shared intent field before being launched.
                this.parent.fragment.intent = new Intent(this.parent.fragment.getActivity(), LoginActivity.class);
                this.parent.fragment.startActivity(this.parent.fragment.intent);
                break;
            default:
                break;
        }
    }
}
