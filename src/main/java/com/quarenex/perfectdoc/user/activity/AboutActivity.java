/*
 * Shows the help screen with a feedback entry and a version row. Tapping feedback opens a
 * WebViewActivity on a signed contact URL that carries the user's uid. Tapping the version row
 * queues a signed check-update request; both of its listeners clear checkingUpdate and hide the
 * loading view. On success the parsed UpdateInfo returns through handleUpdateInfo, which opens
 * UpdateActivity when AppUtil.compareVersion reports the installed version as lower, and otherwise
 * shows a toast.
 */
package com.quarenex.perfectdoc.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.BaseActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.update.UpdateActivity;
import com.quarenex.perfectdoc.update.UpdateInfo;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.util.AppUtil;
import com.quarenex.perfectdoc.util.Logger;
import com.quarenex.perfectdoc.util.ToastUtils;

public class AboutActivity extends BaseActivity {

    /**
     * 意见反馈
     */
    private LinearLayout suggestLayout;
    /**
     * 版本升级
     */
    private TextView versionText;

    private UserManager userSession;

    /**
     * True while a check-update request is in flight. It is package-private because
     * CheckUpdateSuccessListener and CheckUpdateErrorListener reset it, which re-enables the
     * version row.
     */
    boolean checkingUpdate;

    /*
        * (non-Javadoc)
        *
        * @see android.app.Activity#onCreate(android.os.Bundle)
        */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        userSession = UserManager.getInstance(this);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setLeftButton("", R.drawable.ic_back_btn);
        titleText.setText("帮助");
        suggestLayout = (LinearLayout) findViewById(R.id.activity_about_ll_suggest);
        versionText = (TextView) findViewById(R.id.activity_about_tv_version);
        suggestLayout.setOnClickListener(this);
        // The label shows PDApplication.appVersion, while handleUpdateInfo compares against the
        // version name AppUtil.getVersionName reads for this package.
        versionText.setText("检测新版本（当前版本" + PDApplication.appVersion + ")");
        versionText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.activity_about_ll_suggest:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The uid is appended to the URL after buildSignedUrl returns, not passed in its
                // params map.
                String url = UrlBuilder.buildSignedUrl(Urls.CONTACT_URL, null)
                        + "&uid=" + userSession.getUid();
                intent.putExtra("url", url);
                startActivity(intent);

                break;
            case R.id.activity_about_tv_version:
                // Taps while a check is pending are ignored, so only one request is queued at a
                // time.
                if (!checkingUpdate) {
                    checkUpdate();
                }
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        RequestQueue queue = PDApplication.requestQueue;

        ApiJsonRequest request = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.CHECK_UPDATE_URL, null), new CheckUpdateSuccessListener(this), new CheckUpdateErrorListener(this));
        // The flag is raised before queueing, and both listeners lower it, so every outcome of the
        // request frees the version row again.
        checkingUpdate = true;
        showLoading();
        queue.add(request);
    }

    /**
     * 处理更新信息
     */
    void handleUpdateInfo(UpdateInfo updateInfo) {
        String currentVersion = AppUtil.getVersionName(getPackageName(), getApplicationContext());
        Logger.logTrace(currentVersion + "=====" + updateInfo.version +
                "===" + AppUtil.compareVersion(currentVersion, updateInfo.version));
        // Only a negative comparison opens UpdateActivity. A zero or positive result falls through
        // to the up-to-date toast.
        if (AppUtil.compareVersion(currentVersion, updateInfo.version) < 0){
            // This path passes URL, version, content and MD5 but sets no EXTRA_TYPE.
            Intent intent = new Intent(AboutActivity.this, UpdateActivity.class);
            intent.putExtra(UpdateActivity.EXTRA_URL, updateInfo.url);
            intent.putExtra(UpdateActivity.EXTRA_VERSION, updateInfo.version);
            intent.putExtra(UpdateActivity.EXTRA_CONTENT, updateInfo.content);
            intent.putExtra(UpdateActivity.EXTRA_MD5, updateInfo.md5);
            startActivity(intent);
        }else {
            ToastUtils.showToast("已是最新版本");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
