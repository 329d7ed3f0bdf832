/*
 * Wraps one prepared Message so it can be posted and run later, sending it to the update service
 * through UpdateManager's serviceMessenger.
 */
package com.quarenex.perfectdoc.update;

import android.os.Message;
import android.os.RemoteException;

class MessageSender implements Runnable {
    final UpdateManager client;
    final Message message;

    MessageSender(UpdateManager manager, Message message) {
        client = manager;
        this.message = message;
    }

    @Override
    public void run() {
        // A null messenger means the service is not connected yet or the connection dropped. The
        // message is then silently discarded.
        if (null != client.serviceMessenger) {
            try {
                client.serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
