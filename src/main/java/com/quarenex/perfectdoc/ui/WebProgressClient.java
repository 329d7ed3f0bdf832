package com.quarenex.perfectdoc.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.util.Logger;

/**
 * Drives WebViewActivity's progress bar and title from the page's load progress and document
 * title.
 */
class WebProgressClient extends WebChromeClient {
    final WebViewActivity webViewActivity;

    WebProgressClient(WebViewActivity activity) {
        webViewActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webViewActivity.progressBar.setProgress(newProgress);
        // 100 means loading is complete, so the bar is hidden even if onPageFinished has not yet
        // run.
        if (newProgress == 100) {
            webViewActivity.progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.logInfo("===title====="+title);
        // An empty or null title falls back to the app name, for both the window title and the
        // custom title text.
        if(!TextUtils.isEmpty(title)){
            webViewActivity.setTitle(title);
            webViewActivity.titleText.setText(title);
        }else{
            webViewActivity.setTitle(webViewActivity.getString(R.string.app_name));
            webViewActivity.titleText.setText(webViewActivity.getString(R.string.app_name));
        }
    }
}
