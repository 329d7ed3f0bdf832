package com.quarenex.perfectdoc.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.quarenex.perfectdoc.util.Logger;

/**
 * Touch listener for the WebView that gives focus back on a press or release when navigation
 * cleared it, for example so page inputs can take focus again.
 */
class WebTouchListener implements View.OnTouchListener {
    final WebViewActivity webViewActivity;

    WebTouchListener(WebViewActivity activity) {
        webViewActivity = activity;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                Logger.logInfo("====1111==v.hasFocus()=="+v.hasFocus());
                // Only acts when focus is missing, so repeated taps on a focused view change
                // nothing.
                if(!v.hasFocus()){
                    v.requestFocus();
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    Logger.logInfo("====2222==v.hasFocus()=="+v.hasFocus());
                }
                break;
            default:
                break;
        }
        //不消费事件
        return false;
    }
}
