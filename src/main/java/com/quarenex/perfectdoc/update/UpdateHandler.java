/*
 * Runs the update service's side of its message protocol on a Handler. Message 0 records the
 * client's reply messenger. MSG_DOWNLOAD stores the package details, posts a progress notification
 * and starts a download thread. MSG_PROGRESS mirrors service.progress into that notification and
 * forwards it to the client. MSG_FINISHED marks completion and starts installation, and MSG_ERROR
 * shows a toast. All state lives in UpdateService fields, which NetworkChangeReceiver also reads,
 * so this handler is where most of them are set.
 */
package com.quarenex.perfectdoc.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.util.ToastUtils;

class UpdateHandler extends Handler {
    final UpdateService service;

    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            // UpdateServiceConnection sends this right after binding. Until it arrives,
            // clientMessenger is null and progress is not forwarded to the client.
            service.clientMessenger = message.replyTo;
            break;

        case UpdateService.MSG_DOWNLOAD:
            Bundle bundle = message.getData();
            // These values stay in the service so NetworkChangeReceiver can later restart the same
            // download without another MSG_DOWNLOAD.
            service.downloadUrl = bundle.getString("apk_url");
            service.apkMd5 = bundle.getString("apk_md5");
            service.version = bundle.getString("apk_version");
            service.updateContent = bundle.getString("apk_content");
            service.apkType = bundle.getInt("apk_type");
            Intent intent = new Intent(service, UpdateActivity.class);
            intent.putExtra(UpdateActivity.EXTRA_URL, service.downloadUrl);
            intent.putExtra(UpdateActivity.EXTRA_VERSION, service.version);
            intent.putExtra(UpdateActivity.EXTRA_CONTENT, service.updateContent);
            intent.putExtra(UpdateActivity.EXTRA_TYPE, service.apkType);
            service.notification = service.notificationHelper.buildNotification(service.getApplicationContext(), service.progress, "\u6B63\u5728\u4E0B\u8F7D\u65B0\u7248\u672C\uFF1Av" + service.version, intent);
            service.notification.contentView.setProgressBar(R.id.game_center_progress_bar, 100, service.progress, false);
            service.notification.contentView.setTextViewText(R.id.game_center_progress_text, service.progress + "%");
            // The URL's hashCode is the notification id, so later progress updates and the final
            // cancel reach this same notification only while downloadUrl is unchanged.
            service.notificationManager.notify(service.downloadUrl.hashCode(), service.notification);
            // A second MSG_DOWNLOAD while a thread is alive only refreshes the fields and the
            // notification. It never starts a parallel download.
            if (service.downloadThread == null || !service.downloadThread.isAlive())
            {
                service.downloadThread = service.new DownloadThread(service.downloadUrl, service.apkMd5);
                service.downloadThread.start();
            }
            break;

        case UpdateService.MSG_PROGRESS:
            try {
                Message message2 = Message.obtain(null, UpdateManager.MSG_PROGRESS);
                // arg1 carries the same percentage the notification bar draws against a maximum of
                // 100.
                message2.arg1 = service.progress;
                if (service.notification != null && service.notificationManager != null)
                {
                    // With progress 42, the bar is drawn at 42 of 100 and the label reads "42%".
                    service.notification.contentView.setProgressBar(R.id.game_center_progress_bar, 100, service.progress, false);
                    service.notification.contentView.setTextViewText(R.id.game_center_progress_text, service.progress + "%");
                    service.notificationManager.notify(service.downloadUrl.hashCode(), service.notification);
                    // At 100 the notification is cancelled, so a finished download leaves nothing
                    // in the status bar.
                    if (100 == service.progress)
                    {
                        service.notification.contentView.setTextViewText(R.id.game_center_title, "\u4E0B\u8F7D\u5B8C\u6210");
                        service.notificationManager.cancel(service.downloadUrl.hashCode());
                    }
                }
                if (service.clientMessenger != null)
                {
                    service.clientMessenger.send(message2);
                }
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            break;

        case UpdateService.MSG_FINISHED:
            // Clearing downloadThread and downloading keeps NetworkChangeReceiver from restarting
            // a completed download.
            service.downloadThread = null;
            service.progress = 100;
            service.downloading = false;
            // This is queued, not handled inline. The 100 percent update therefore reaches the
            // notification and client only after this case returns, following the sendToClient and
            // installApk calls below.
            service.handler.sendEmptyMessage(UpdateService.MSG_PROGRESS);
            service.sendToClient(UpdateManager.MSG_FINISHED);
            service.installApk();
            break;

        case UpdateService.MSG_ERROR:
            // String.valueOf accepts any obj, so the toast text is whatever object the sender
            // attached, converted to text.
            String s = String.valueOf(message.obj);
            if (!TextUtils.isEmpty(s))
            {
                ToastUtils.showToast(s);
            }
            break;

        default:
            break;
        }
    }
}
