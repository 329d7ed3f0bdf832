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

    UpdateHandler(UpdateService service1) {
        service = service1;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            service.clientMessenger = message.replyTo;
            break;

        case 1:
            Bundle bundle = message.getData();
            service.downloadUrl = bundle.getString("apk_url");
            service.updateContent = bundle.getString("apk_md5");
            service.version = bundle.getString("apk_version");
            service.apkMd5 = bundle.getString("apk_content");
            service.totalBytes = bundle.getInt("apk_type");
            Intent intent = new Intent(service, UpdateActivity.class);
            intent.putExtra("updateurl", service.downloadUrl);
            intent.putExtra("updateversion", service.version);
            intent.putExtra("updatecontent", service.apkMd5);
            intent.putExtra("updateType", service.totalBytes);
            service.notification = service.notificationHelper.buildNotification(service.getApplicationContext(), service.progress, (new StringBuilder()).append("\u6B63\u5728\u4E0B\u8F7D\u65B0\u7248\u672C\uFF1Av").append(service.version).toString(), intent);
            service.notification.contentView.setProgressBar(R.id.game_center_progress_bar, 100, service.progress, false);
            service.notification.contentView.setTextViewText(R.id.game_center_progress_text, (new StringBuilder()).append(service.progress).append("%").toString());
            service.notificationManager.notify(service.downloadUrl.hashCode(), service.notification);
            if (service.downloadThread == null || !service.downloadThread.isAlive())
            {
                service.downloadThread = service.new DownloadThread(service.downloadUrl, service.updateContent);
                service.downloadThread.start();
            }
            break;

        case 2:
            try {
                Message message2 = Message.obtain(null, 1);
                message2.arg1 = service.progress;
                if (service.notification != null && service.notificationManager != null)
                {
                    service.notification.contentView.setProgressBar(R.id.game_center_progress_bar, 100, service.progress, false);
                    service.notification.contentView.setTextViewText(R.id.game_center_progress_text, (new StringBuilder()).append(service.progress).append("%").toString());
                    service.notificationManager.notify(service.downloadUrl.hashCode(), service.notification);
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
            catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
            break;

        case 3:
            service.downloadThread = null;
            service.progress = 100;
            service.downloading = false;
            service.handler.sendEmptyMessage(2);
            service.sendToClient(3);
            service.installApk();
            break;

        case 5:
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
