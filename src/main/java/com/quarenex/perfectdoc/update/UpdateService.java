/*
 * Downloads and checks an update package on a worker thread for clients bound through a Messenger.
 * Client commands and the worker's own progress, finish and error notes all go to the same
 * UpdateHandler, while sendToClient reports start, finish and failure to the client messenger.
 * DownloadThread first reuses a cached package whose MD5 matches; otherwise it resumes or restarts
 * a .tmp file with an HTTP Range request, verifies it and renames it to .apk. It retries up to
 * three times on I/O errors, and the service stops itself once its clients unbind.
 */
package com.quarenex.perfectdoc.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.util.AppUtil;
import com.quarenex.perfectdoc.util.Logger;
import com.quarenex.perfectdoc.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    private static final String LOG_TAG = "==========UpdateService=======";

    /**
     * Computed once when the class loads, from the external storage root.
     */
    private static final String APK_DIR = Environment.getExternalStorageDirectory().getPath() + "/yuanxin/apkpath/";

    public static final int MSG_IDLE = 0;
    public static final int MSG_START = 1;
    public static final int MSG_PROGRESS = 2;
    public static final int MSG_FINISHED = 3;
    public static final int MSG_FAILED = 4;
    public static final int MSG_ERROR = 5;

    /**
     * These incoming command codes are the same values DownloadThread.setCommand accepts.
     */
    public static final int MSG_DOWNLOAD = 1;
    public static final int MSG_CANCEL = 2;

    NotificationManager notificationManager;
    Notification notification = null;
    private IntentFilter connectivityFilter;

    NotificationHelper notificationHelper = new NotificationHelper();
    Messenger clientMessenger = null;

    String downloadUrl; // app url
    String apkMd5;
    String version; // app version
    String updateContent;
    /**
     * Set by the worker just before each MSG_PROGRESS is posted, so it holds the newest percentage
     * when that message goes out.
     */
    int progress;// app download progress
    int apkType;

    private File apkFile;
    DownloadThread downloadThread = null;
    boolean downloading;

    Handler handler = new UpdateHandler(this);

    // 监听网络变化
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a binder for a Messenger around the same handler, so all clients reach
        // one UpdateHandler.
        return new Messenger(handler).getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Runs once all clients have unbound, which UpdateManager does after a finished download.
        stopSelf();
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The null check keeps this instance registered at most once; onDestroy unregisters it.
        if (connectivityFilter == null) {
            connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, connectivityFilter);
        }
    }

    // send message to client
    final void sendToClient(int what) {
        Message msg;
        try {
            msg = Message.obtain();
            msg.what = what;

            // With no client messenger the message is dropped silently.
            if (clientMessenger != null) {
                clientMessenger.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Install apk
     */
    final void installApk() {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Starting an activity from a service context requires a new task.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(installIntent);
    }

    @Override
    public void onDestroy() {
        // unRegister connectivityFilter
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    /**
     * downloadthread for downloading
     */
    class DownloadThread extends Thread {

        private String url;
        private String md5;
        /**
         * Volatile so that a command set from another thread is seen by the read loop; -1 means
         * keep going.
         */
        volatile int command = -1;
        private long downloaded = -1;
        private long total = -1;
        private int stage = 0;
        /**
         * Kept on the thread object, so the count carries across the recursive retries.
         */
        private int retryCount;// app retrycount

        /**
         * Constructor for downloadThread
         * 
         * @param url full url
         * @param md5 md5
         */
        public DownloadThread(String url, String md5) {
            this.url = url;
            this.md5 = md5;
        }

        /**
         * Sets the command that stops the download: 1 keeps the partial file, 2 cancels and deletes it.
         */
        public void setCommand(int command) {
            this.command = command;
        }

        @Override
        public void run() {
            download();
        }

        /**
         * download action
         */
        private void download() {
            downloading = true;
            File dir = new File(APK_DIR);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            // 删除缓存中旧版本的APK
            File appcacheFiles = new File(APK_DIR + "perfectdoc_" + PDApplication.appVersion + ".apk");

            // Removes the package cached for the version now installed.
            if (appcacheFiles != null && appcacheFiles.exists()) {
                appcacheFiles.delete();
            }

            apkFile = new File(APK_DIR + "perfectdoc_" + version + ".apk");

            // A finished package for the target version that passes the MD5 check ends the job at
            // once, without any network traffic.
            if (apkFile != null && apkFile.exists() && verifyMd5(apkFile)) {
                handler.sendEmptyMessage(MSG_FINISHED);// download apk success
                sendToClient(MSG_FINISHED);
                return;
            }

            long contentLength = 0;
            // 下载缓存，文件路径：/yuanxin/apkpath/perfectdoc_版本号.tmp
            File downloadFile = new File(APK_DIR + "perfectdoc_" + version + ".tmp");
            String path = downloadFile.getAbsolutePath();

            Logger.logDebug(LOG_TAG, String.format("saveAPK: url = %1$15s\t|\tfilename = %2$15s", url, path));

            HttpURLConnection connection;
            FileOutputStream fos = null;
            InputStream is = null;

            try {
                // Append mode keeps the bytes from an interrupted attempt so they can be resumed.
                fos = new FileOutputStream(path, true);

                // A command set before the thread got here skips the request entirely.
                if (command < 0) {
                    URL reqUrl = new URL(url);
                    connection = (HttpURLConnection) reqUrl.openConnection();
                    connection.setRequestMethod("GET");

                    // Identity encoding makes the content length and byte ranges count raw file
                    // bytes.
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.addRequestProperty("Connection", "keep-alive");
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(10 * 1000);

                    Logger.logDebug(LOG_TAG, "downloadFile.length():" + downloadFile.length());

                    // For example, a 300-byte partial file sends "bytes=300-", asking only for the
                    // rest.
                    if (downloadFile.exists() && downloadFile.length() > 0) {
                        connection.setRequestProperty("Range", "bytes=" + downloadFile.length() + "-");
                    }

                    connection.connect();
                    sendToClient(UpdateManager.MSG_STARTED);
                    is = connection.getInputStream();

                    // A 206 reply continues the partial file. Any other success code resends the
                    // whole body, so the file is reopened without append, which empties it.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        // the whole file comes again, so the partial one starts over
                        fos.close();
                        fos = new FileOutputStream(path);
                    }
                    downloaded = downloadFile.length();
                    contentLength = connection.getContentLength();
                    // For example, 300 bytes kept plus a 700-byte reply gives a total of 1000.
                    // After a full restart, downloaded is 0 and total equals the body length.
                    total = downloaded + contentLength;

                    // Compared with the remaining bytes only; an unknown length is reported as -1.
                    if (AppUtil.freeSpace() < contentLength) {
                        // no room to store app file
                        throw new IOException("no room");
                    }

                    byte buffer[] = new byte[4096];

                    int readSize = 0;
                    int count = 0;

                    // The check inside the loop catches a command that arrived while read was
                    // blocked.
                    while (command < 0 && (readSize = is.read(buffer)) > 0) {

                        if (command >= 0) {
                            break;
                        }

                        fos.write(buffer, 0, readSize);
                        // Progress is computed on reads 1, 51, 101 and so on, roughly every 200 KB
                        // with full 4096-byte buffers.
                        downloaded += readSize;

                        // notify progress message(update notification progress)
                        if ((count++) % 50 == 0) {
                            // For example, 250,000 of 1,000,000 bytes gives 25. A result over 100,
                            // possible when the length was unknown, is held at 99.
                            progress = (int) (downloaded * 100.0F / total);

                            if (progress > 100) {
                                progress = 99;
                            }

                            handler.sendEmptyMessage(MSG_PROGRESS);
                        }

                        Logger.logDebug(LOG_TAG, "updateProgress path:" + path);
                    }

                    is.close();
                    fos.close();

                    // Stop command 1 leaves the .tmp file for a later resume and 2 deletes it;
                    // with no command the file must pass the MD5 check.
                    if (command == MSG_DOWNLOAD) {
                        return;
                    } else if (command == MSG_CANCEL) {
                        downloadFile.delete();
                        return;
                    } else if (!verifyMd5(downloadFile)) {
                        // md5 is mismatched
                        sendError("下载文件异常");
                        sendToClient(MSG_FAILED);
                        return;
                    }

                    // For example, perfectdoc_2.1.tmp becomes perfectdoc_2.1.apk in the same
                    // directory.
                    apkFile = new File(downloadFile.getParent(), downloadFile.getName().replace(".tmp", ".apk"));

                    downloadFile.renameTo(apkFile);
                    downloadFile.delete();

                    // download apk success
                    handler.sendEmptyMessage(MSG_FINISHED);
                    sendToClient(MSG_FINISHED);
                }
            } catch (IOException e) {
                e.printStackTrace();

                // The fourth I/O error on this thread gives up; the first three each lead to a
                // retry.
                retryCount += 1;

                if (retryCount > 3) {
                    Logger.logError(LOG_TAG, "Download Fail out of max repeat count");
                    sendToClient(MSG_FAILED);
                    sendError("下载出错啦，请检查网络后继续!");
                } else {
                    // The retry runs download again on this same thread.
                    retry(contentLength);
                }
            } finally {

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 发送错误信息
        private void sendError(String detail) {
            // Errors go to the handler with their text in obj.
            Message msg = Message.obtain();
            msg.what = MSG_ERROR;
            msg.obj = detail;
            handler.sendMessage(msg);
        }

        /**
         * verify md5 value
         * 
         * @param apkFile apkfile
         * @return check result
         */
        private boolean verifyMd5(File apkFile) {
            boolean flag = false;

            String localMd5 = Md5Utils.md5(apkFile);// local md5

            Logger.logTrace("======md5======" + localMd5);
            Logger.logTrace("======mMd5======" + md5);

            // With no expected checksum the file is reported as bad but kept on disk.
            if (TextUtils.isEmpty(md5)) {
                return flag;
            }

            // Compared without regard to case; a mismatched file is deleted and an error note is
            // sent.
            if (!md5.equalsIgnoreCase(localMd5)) {
                // md5 is mismatched
                Logger.logError(LOG_TAG, "md5 check error!");
                apkFile.delete();
                sendError("下载文件异常");
                return flag;
            }

            flag = true;
            return flag;
        }

        /**
         * wait for repeating
         */
        private void retry(long total) {
            Logger.logError(LOG_TAG, "wait for repeating Test network repeat count=" + retryCount);

            // Without a network only the error note goes out; the client gets no failure message
            // and no further attempt is made.
            if (!AppUtil.isNetworkAvailable()) {// if no network
                sendError("下载出错啦，请检查网络后继续!");
            } else {
                // download repeatly
                download();
            }
        }
    }

    public enum ServiceUpdateMode {
        push, // 推送到达Push
        check, // 主页检查
        force,// 强制更新
    }
}
