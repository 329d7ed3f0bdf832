/*
 * Shows a web page whose address arrives in the "url" extra. loadUrlFromIntent checks the address
 * and the network, installs the page and progress clients, and closes the activity with a toast
 * when either check fails; onCreate and onNewIntent then load the address. onResume reloads it
 * once with the signed-in user's uid appended when needsUidAppend is true.
 */
package com.quarenex.perfectdoc.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.broadcast.UserHelper;
import com.quarenex.perfectdoc.util.AppUtil;
import com.quarenex.perfectdoc.util.ToastUtils;

public class WebViewActivity extends PagedListActivity {
    private final int defaultFlag = 0;
    private WebView webView;
    private String url;
    private int pushSource;
    /**
     * Read and cleared by onResume, so each time it is set leads to at most one uid reload.
     */
    boolean needsUidAppend;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        pushSource = getIntent().getIntExtra("fromPush", defaultFlag);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // loadUrlFromIntent may call finish, but finish does not end onCreate, so loadUrl still
        // runs with whatever url was read.
        loadUrlFromIntent(getIntent());
        Log.e("WebViewActivity_url",url+"");
        webView.loadUrl(url);
        if (pushSource == 1) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pushSource = getIntent().getIntExtra("fromPush", defaultFlag);
        loadUrlFromIntent(intent);
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: url "page?a=1" becomes "page?a=1&uid=42", while "page" becomes "page?uid=42";
        // the rewritten url is kept, so a later append builds on it.
        if (needsUidAppend && UserHelper.isLoggedIn()) {
            if (url.contains("?")) {
                url = url + "&uid=" + UserHelper.getUid();
            } else {
                url = url + "?uid=" + UserHelper.getUid();
            }
            webView.loadUrl(url);
        }
        // Cleared even when the user is not logged in, so the uid is not appended on a later
        // resume.
        needsUidAppend = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText(getString(R.string.app_name));
        Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_back_btn);
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        leftButton.setCompoundDrawables(drawableLeft, null, null, null);
    }

    private void loadUrlFromIntent(Intent intent) {
        url = intent.getStringExtra("url");
        configureWebSettings();
        intent.getBooleanExtra("getCookie", false);
        // URLUtil.isNetworkUrl accepts only http and https addresses, so a null, empty or
        // other-scheme url shows the invalid-address toast.
        if (URLUtil.isNetworkUrl(url)) {
            if (AppUtil.isNetworkAvailable()) {
                // The clients are attached only when the page can be fetched, and are replaced
                // with new ones on each new intent.
                webView.setWebViewClient(new WebPageClient(this));
                webView.setWebChromeClient(new WebProgressClient(this));
            } else {
                ToastUtils.showToast(R.string.tips_not_responding);
                finish();
            }
        } else {
            ToastUtils.showToast("网页地址无效");
            finish();
        }
    }

    private void configureWebSettings() {
        // Software layers apply only on API levels 11 through 16; newer and older versions keep
        // the default layer type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        settings.setPluginState(WebSettings.PluginState.ON);// 启用插件
        settings.setLightTouchEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // Not focusable, so the view does not take focus; touch events go first to
        // WebTouchListener.
        webView.setFocusable(false);
        webView.setOnTouchListener(new WebTouchListener(this));
    }
}
