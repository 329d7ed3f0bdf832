/*
 * Builds and posts the download notification. buildNotification fills a custom layout with a
 * progress bar, percentage text and file name. showNotification or refreshNotification then post
 * it under a caller-chosen id through the system NotificationManager. Posting again with the same
 * id replaces the shown notification, so a rebuilt notification with a new percentage updates in
 * place.
 */
package com.quarenex.perfectdoc.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quarenex.perfectdoc.R;

/**
 * A helper class to show notification for UpdateService
 */
class NotificationHelper {

    private static final String TAG = NotificationHelper.class.getName();

    /**
     * hash code of the message
     */
    int hashCodeOf(String msg) {
        // Equal strings always give the same value, so the same text always maps to the same int.
        return msg.hashCode();
    }

    /**
     * buildNotification
     * 
     * @param progress download progress
     */
    Notification buildNotification(Context context, int progress, String fileName, Intent intent) {
        context = context.getApplicationContext();
        Notification notificationNew = new Notification(android.R.drawable.stat_sys_download, "正在下载", 1L);

        // 通知栏显示所用到的布局文件
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.update_download_notification);

        // The bar's maximum is 100, so progress is read as a percentage: 42 fills 42 of 100 and
        // the text shows "42%".
        contentView.setProgressBar(R.id.game_center_progress_bar, 100, progress, false);
        contentView.setTextViewText(R.id.game_center_progress_text, progress + "%");

        String title = fileName;
        contentView.setTextViewText(R.id.game_center_title, title);

        notificationNew.contentView = contentView;
        // Replaces the time given to the constructor, so the notification is stamped with the
        // moment it was built.
        notificationNew.when = System.currentTimeMillis();

        // Only when an intent is given does a tap open an activity. FLAG_UPDATE_CURRENT keeps one
        // PendingIntent for request code 0 and swaps in the newest extras, and FLAG_AUTO_CANCEL
        // removes the notification after the tap.
        if (intent != null) {
            notificationNew.contentIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationNew.flags = Notification.FLAG_AUTO_CANCEL;
        }

        return notificationNew;
    }

    /**
     * send notification
     * 
     * @param notification
     * @param id
     */
    void showNotification(Context context, Notification notification, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    void refreshNotification(Context context, Notification notification, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }
}
