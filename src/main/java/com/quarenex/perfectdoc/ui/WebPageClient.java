package com.quarenex.perfectdoc.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarenex.perfectdoc.doctors.activity.DoctorConsultationRoomActivity;
import com.quarenex.perfectdoc.questions.activity.AskDoctorActivity;
import com.quarenex.perfectdoc.user.activity.LoginActivity;
import com.quarenex.perfectdoc.util.DialogUtils;
import com.quarenex.perfectdoc.util.Logger;

class WebPageClient extends WebViewClient {
    final WebViewActivity webViewActivity;

    WebPageClient(WebViewActivity activity) {
        webViewActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.logDebug("WebViewActivity", "onPageFinished");
        // Gives focus back, since shouldOverrideUrlLoading took it away when navigation began.
        if(!view.hasFocus()){
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            Logger.logInfo("=onPageFinished===2222==v.hasFocus()=="+view.hasFocus());
        }
        webViewActivity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Hides the progress bar before the toast so a failed load does not leave it visible.
        webViewActivity.progressBar.setVisibility(View.GONE);
        webViewActivity.showNetError(true);
        Logger.logDebug("WebViewActivity","onReceivedError->code:" + errorCode + "->description:" +
                description + "->failingUrl:" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Cancelling means a page with a certificate error is not shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Focus is dropped before any navigation, and onPageFinished or a touch restores it.
        if (view != null) {
            Logger.logInfo("======load url====hasFocus======"+view.hasFocus());
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.clearFocus();
        }
        // Null or empty URLs skip every branch and reach the final return true, so nothing loads.
        if (url != null && !"".equals(url)) {
            Logger.logDebug("====url====", url);
            if (url.startsWith("pd://login")) {
                DialogUtils.showDialog(webViewActivity, "请先登录", "确定", "取消", new LoginDialogClickListener(this));
            }
            else if (url.startsWith("pd://askPage")) {
                Intent i = new Intent(webViewActivity, AskDoctorActivity.class);
                webViewActivity.startActivity(i);
            }
            else if (url.startsWith("pd://dochomepage")) {
                int dIndex = url.lastIndexOf('=');
                String id = url.substring(dIndex+1);
                Intent i = new Intent(webViewActivity, DoctorConsultationRoomActivity.class);
                Logger.logTrace("====doctor==="+id);
                i.putExtra("doctor_id", id);
                i.putExtra("from", 1);
                webViewActivity.startActivity(i);
            }
            //登录
            else if (url.startsWith("pd://findPWDSuccess")) {
                Intent i  = new Intent(webViewActivity, LoginActivity.class);
                webViewActivity.startActivity(i);
                // Finishing removes the web page, so Back from LoginActivity does not return to
                // it.
                webViewActivity.finish();
            }
            else {
                // Only this branch shows the progress bar and lets the default handling load the
                // URL in the WebView.
                webViewActivity.progressBar.setVisibility(View.VISIBLE);
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
        // True tells the WebView the URL was handled here and must not be loaded.
        return true;
    }
}
