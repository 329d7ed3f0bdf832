/*
 * Runs the app-update flow. onCreate reads the download data and update type from the launching
 * intent, then either reopens the progress dialog at once when a download is already running, or
 * asks for confirmation first. startDownload sends the request through the shared UpdateManager
 * and builds the progress dialog that the listeners in this package drive. Progress callbacks fill
 * the dialog, dismissal clears the manager listener and ends the activity, and the finish
 * broadcast closes everything on failure.
 */
package com.quarenex.perfectdoc.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.broadcast.IntentActions;
import com.quarenex.perfectdoc.util.DialogHelper;
import com.quarenex.perfectdoc.util.Logger;

public class UpdateActivity extends Activity {

    private static final String TAG = UpdateActivity.class.getSimpleName();

    /**
     * These are the intent extra keys a caller sets. The type is an int, 3 for force and 2 for
     * push, and leaving it out selects check mode.
     */
    public static final String EXTRA_URL = "updateurl";
    public static final String EXTRA_VERSION = "updateversion";
    public static final String EXTRA_CONTENT = "updatecontent";
    public static final String EXTRA_MD5 = "updatemd5";
    public static final String EXTRA_TYPE = "updateType";

    public enum UpdateMode {
        push, // 推送到达Push
        check, // 主页检查
        force,// 强制更新
    }

    private String apkUrl;
    private String version;
    private String content;
    private String md5;
    private int updateType;
    private boolean wifiOnly = true;
    private UpdateMode updateMode;
    private String contentText;

    /**
     * Created once by startDownload and reused; while it is null only the confirmation dialog can
     * be on screen. The listeners in this package read it directly.
     */
    Dialog dialog = null;
    UpdateManager updateManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, since Android rejects window features requested
        // after setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        Logger.logDebug(TAG, "UpdateActivity.onCreate()");

        // 注册完成界面的Broadcast
        this.registerReceiver(finishReceiver, new IntentFilter(IntentActions.ACTION_FINISH_UPDATE_ACTIVITY));

        // finishReceiver is assigned at construction, so it is non-null when registered above.
        // Registering before any early finish gives the unregister in onDestroy a matching
        // registration on every path.
        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.updateactvity, null);

        setContentView(layout);

        Intent parentIntent = getIntent();
        if (parentIntent != null) {
            // 有传递过来的Url，表明成功获取到Url
            apkUrl = parentIntent.getStringExtra(EXTRA_URL);
            version = parentIntent.getStringExtra(EXTRA_VERSION);
            content = parentIntent.getStringExtra(EXTRA_CONTENT);
            md5 = parentIntent.getStringExtra(EXTRA_MD5);

            // An absent content becomes empty, so the dialog text never shows "null".
            if (content == null) {
                content = "";
            }

            // init updateType default checkupdate
            updateType = -2;

            // The default 2 applies only when the extra exists with a non-int value; an absent
            // extra keeps -2.
            if (parentIntent.hasExtra(EXTRA_TYPE)) {
                updateType = parentIntent.getIntExtra(EXTRA_TYPE, 2);
            }

            if (updateType == 3) {
                updateMode = UpdateMode.force;
            } else if (updateType == 2) {
                updateMode = UpdateMode.push;
            } else if (updateType == -2) {
                updateMode = UpdateMode.check;
            } else {
                // Any other type, e.g. 1, ends the activity without contacting the service.
                finish();
                return;
            }

            if (updateMode == UpdateMode.check || updateMode == UpdateMode.force) {
                wifiOnly = false;
                contentText = version + "\n" + content;
            } else {
                wifiOnly = true;
                contentText = "建议在wifi条件下更新\n\n更新内容：\n\n" + content;
            }

            updateManager = UpdateManager.getInstance(UpdateActivity.this);

            // isConnected is true only while the manager is bound and a download has been reported
            // as started or in progress. In that case the dialog reopens at once, and it cannot be
            // cancelled in force mode; otherwise the user confirms first.
            if (updateManager.isConnected()) {
                if (updateMode == UpdateMode.force) {
                    startDownload(false);
                } else {
                    startDownload(true);
                }
            } else {
                showUpdateDialog();
            }
        } else {
            this.finish();
        }
    }

    /**
     * 显示更行对话框
     */
    public void showUpdateDialog() {
        // Confirming leads through DialogClickListener to startDownload(true), so even force mode
        // gets a cancellable dialog on this path.
        DialogHelper.showDialogWithOptions(UpdateActivity.this, "更新提示", contentText, "确定", "取消",
                new DialogClickListener(this), true, true);
    }

    /**
     * 完成本Activity的Broadcast
     */
    private BroadcastReceiver finishReceiver = new FinishUpdateReceiver(this);

    /**
     * 开始下载更新
     * 
     * @param background whether the dialog may be dismissed and the download continued in the background
     */
    final void startDownload(boolean background) {
        // Every call sends a new download request, even when the dialog already exists from an
        // earlier call.
        updateManager.sendUpdateRequest(apkUrl, version, content, md5, updateType);

        if (dialog == null) {
            dialog = new Dialog(this, R.style.CustomDialogStyle);

            dialog.setContentView(R.layout.dialog_progress_layout);
        }

        dialog.setCanceledOnTouchOutside(false);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);

        title.setText("正在下载新版本：v" + version);

        message.setText(content);

        View backgroundBtn = dialog.findViewById(R.id.update_background_btn);

        // With background allowed, back cancels the dialog and the extra button closes it.
        // Otherwise the bottom bar is hidden and back is ignored, so only completion or the
        // failure broadcast closes the dialog.
        if (background) {
            dialog.setCancelable(true);

            backgroundBtn.setVisibility(View.VISIBLE);
            backgroundBtn.setOnClickListener(new DismissClickListener(this));
        } else {
            dialog.findViewById(R.id.layout_normal_dialog_bottom).setVisibility(View.GONE);

            dialog.setCancelable(false);
        }

        ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.dialog_progress_bar);
        TextView tvProgress = (TextView) dialog.findViewById(R.id.dialog_update_progress_tv);

        updateManager.setListener(new ProgressUiListener(this, pb, tvProgress));

        // Every dismissal path, including ProgressUiListener on finish and the back key, passes
        // through DialogDismissListener.
        dialog.setOnDismissListener(new DialogDismissListener(this));

        dialog.show();
    }

    // 挂起对话框时退出，取消
    private void exitOnDismiss() {
        if (updateMode == UpdateMode.force) {
            onForceExit();
        } else {
            finish();
            return;
        }
    }

    // 强制更新时的退出处理，目前为空
    private void onForceExit() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
