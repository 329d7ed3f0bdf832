/*
 * Connects UpdateManager to the update service over Messenger IPC. On connect it wraps the binder
 * as the manager's serviceMessenger and sends message 0, whose replyTo points at a handler on the
 * main looper; UpdateHandler keeps that as clientMessenger. On disconnect it resets the manager's
 * connection state.
 */
package com.quarenex.perfectdoc.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class UpdateServiceConnection implements ServiceConnection {
    final UpdateManager client;

    UpdateServiceConnection(UpdateManager updateManager) {
        client = updateManager;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // With serviceMessenger cleared, MessageSender drops later messages instead of sending
        // them to a dead binder.
        client.serviceMessenger = null;
        client.downloading = false;
        client.bound = false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            client.serviceMessenger = new Messenger(binder);
            // message 0 hands the service a messenger for replies to this client
            Message message = Message.obtain(null, 0);
            // Replies are handled on the main looper of UpdateManager.appContext, so that static
            // context must be set before the service connects.
            Messenger replyMessenger = new Messenger(client.new ServiceMessageHandler(UpdateManager.appContext.getMainLooper()));
            message.replyTo = replyMessenger;
            if (null != client.serviceMessenger) {
                client.serviceMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
