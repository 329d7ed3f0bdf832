/*
 * Restarts the update download when connectivity changes. On each broadcast it requires an
 * available network, Wi-Fi and the service's downloading flag. If no download thread is running,
 * it starts a new one with the URL and MD5 the service already stored.
 */
package com.quarenex.perfectdoc.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarenex.perfectdoc.util.AppUtil;

class NetworkChangeReceiver extends BroadcastReceiver {
    final UpdateService service;

    NetworkChangeReceiver(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtil.isNetworkAvailable() && AppUtil.isWifi(service.getApplicationContext()) && service.downloading)
        {
            // The liveness check stops repeated broadcasts from starting a second thread next to
            // one that is still downloading.
            if (service.downloadThread == null || !service.downloadThread.isAlive())
            {
                service.downloadThread = service.new DownloadThread(service.downloadUrl, service.apkMd5);
                service.downloadThread.start();
            }
        }
    }
}
