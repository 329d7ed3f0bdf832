/*
 * Drives two timers for RegisterActivity on one handler. Message 0 is a 500 ms poll that styles
 * and enables the register button only while both inputs are non-empty. It reschedules itself on
 * every run until RegisterActivity removes it. Message 1 ticks once a second, showing the
 * activity's countdown on the code button until it reaches zero, then restores the button.
 */
package com.quarenex.perfectdoc.user.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quarenex.perfectdoc.R;

class RegisterTimerHandler extends Handler {
    final RegisterActivity activity;

    RegisterTimerHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Any other message code is ignored.
            default:
                return;

            case 0:
                // Both branches reschedule the poll, so only removeMessages(0) stops it.
                if (!TextUtils.isEmpty(activity.phoneInput.getText().toString().trim()) && !TextUtils.isEmpty(activity.passwordInput.getText().toString().trim())) {
                    activity.registerButton.setBackgroundResource(R.drawable.question_btn_selecter);
                    activity.registerButton.setClickable(true);
                    activity.timerHandler.sendEmptyMessageDelayed(0, 500L);
                    break;
                }
                activity.timerHandler.sendEmptyMessageDelayed(0, 500L);
                activity.registerButton.setBackgroundResource(R.drawable.shape_register_gray_bg);
                activity.registerButton.setClickable(false);
                break;

            case 1:
                // Starting at 60, the first tick shows 60, schedules the next and leaves 59. After
                // 60 such ticks countdown is 0, so the 61st message runs the reset branch.
                if (activity.countdown > 0) {
                    activity.codeButton.setText(activity.countdown + "\u79D2\u540E\u91CD\u65B0\u83B7\u53D6\u9A8C\u8BC1\u7801");
                    activity.codeButton.setBackgroundResource(R.drawable.shape_register_gray_bg);
                    activity.codeButton.setTextColor(activity.getResources().getColor(R.color.color_ffffff));
                    activity.timerHandler.sendEmptyMessageDelayed(1, 1000L);
                    activity.countdown--;
                } else {
                    activity.codeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
                    activity.codeButton.setBackgroundResource(R.drawable.register_get_code_selector);
                    activity.codeButton.setTextColor(activity.getResources().getColor(R.color.color_fe800f));
                    // Only this zero branch makes the code button clickable again.
                    activity.codeButton.setClickable(true);
                    // Drops any pending message 1 so no extra tick runs after the reset.
                    activity.timerHandler.removeMessages(1);
                }
                break;
        }
    }
}
