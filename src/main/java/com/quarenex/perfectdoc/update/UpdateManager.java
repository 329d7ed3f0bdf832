/*
 * Keeps one process-wide link to UpdateService. The first getInstance call stores the application
 * context, the lazily built instance binds the service, and sendUpdateRequest packs the download
 * data into a message for the service's messenger. ServiceMessageHandler turns replies into the
 * downloading flag, calls to the single registered DownloadListener and the finish broadcast.
 * After a finished download the service is unbound, so the next request binds again.
 */
package com.quarenex.perfectdoc.update;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import com.quarenex.perfectdoc.broadcast.IntentActions;

/**
 * update download manager
 */
public class UpdateManager {

    /**
     * Codes 3 and 4 equal UpdateService's finished and failed codes, and the service sends
     * MSG_STARTED from this class directly.
     */
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_STARTED = 2;
    public static final int MSG_FINISHED = 3;
    public static final int MSG_FAILED = 4;

    /**
     * Static so that getInstance can fill it before the holder runs the constructor, which reads
     * it.
     */
    static Context appContext;

    Messenger serviceMessenger = null;
    private ServiceConnection connection = new UpdateServiceConnection(this);
    boolean bound, downloading;
    public DownloadListener listener;

    private UpdateManager(Context context) {
        appContext = context.getApplicationContext();
        bindService();
    }

    /**
     * The holder class is initialized on first access, so the instance and its service binding are
     * created once, lazily, with the JVM guarding concurrent first calls.
     */
    private static class InstanceHolder {
        public static final UpdateManager INSTANCE = new UpdateManager(appContext);
    }

    public static UpdateManager getInstance(Context context) {
        
        // Only the first caller's context counts; later ones are ignored.
        if(appContext == null){
            appContext = context.getApplicationContext();
        }
        
        return InstanceHolder.INSTANCE;
    }

    /**
     * Bind UpdateService
     */
    private void bindService() {
        Intent intent = new Intent(appContext, UpdateService.class);
        // Binding completes asynchronously, so a request sent right after may still find
        // serviceMessenger null.
        bound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * send message to start downloading
     * 
     * @param apkUrl
     * @param apkVersion
     * @param apkMd5
     */
    public void sendUpdateRequest(String apkUrl, String apkVersion, String updateContent, String apkMd5, int apkType) {

        if (!bound) {
            bindService();
        }

        Bundle bundle = new Bundle();
        bundle.putString("apk_url", apkUrl);
        bundle.putString("apk_version", apkVersion);
        bundle.putString("apk_md5", apkMd5);
        bundle.putInt("apk_type", apkType);
        bundle.putString("apk_content", updateContent);

        Message msg = Message.obtain();
        msg.what = UpdateService.MSG_DOWNLOAD;
        msg.setData(bundle);

        try {
            // If there is no messenger yet, the message is handed to a MessageSender posted 200 ms
            // later on the main looper rather than being dropped.
            if (serviceMessenger != null) {
                serviceMessenger.send(msg);
            } else {
                Handler handler = new Handler(appContext.getMainLooper());
                handler.postDelayed(new MessageSender(this, msg), 200);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        // A bound manager whose service has sent no start or progress yet returns false, so the
        // activity asks for confirmation.
        return downloading && bound;
    }

    class ServiceMessageHandler extends Handler {

        public ServiceMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // arg1 carries the percentage.
                case MSG_PROGRESS:
                    downloading = true;
                    if (listener != null) {
                        listener.onProgress(msg.arg1);
                    }
                    break;
                // Clearing bound makes the next sendUpdateRequest bind again.
                case MSG_FINISHED:
                    downloading = false;
                    if (listener != null) {
                        listener.onFinished();
                    }
                    if (bound) {
                        appContext.unbindService(connection);
                        bound = false;
                    }
                    break;
                case MSG_FAILED:
                    downloading = false;

                    // closes UpdateActivity
                    Intent finishIntent = new Intent(IntentActions.ACTION_FINISH_UPDATE_ACTIVITY);
                    // The broadcast closes UpdateActivity through FinishUpdateReceiver before the
                    // listener hears of the failure.
                    appContext.sendBroadcast(finishIntent);

                    if (listener != null) {
                        listener.onFailed();
                    }
                    break;
                case MSG_STARTED:
                    downloading = true;
                    if (listener != null) {
                        listener.onStarted();
                    }
                    break;
            }
        }
    }

    public interface DownloadListener {
        void onStarted();

        void onProgress(int progress);

        void onFinished();

        void onFailed();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Called when the progress dialog is dismissed, so no callbacks reach a finished activity.
     */
    public void clearListener() {
        this.listener = null;
    }
}
