/*
 * Handler owned by MainActivity whose only job is to reset the activity's exit flag when a queued
 * message is delivered.
 */
package com.quarenex.perfectdoc.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Any message clears is_exit_program, whatever its what value.
 */
class MainMessageHandler extends Handler {
    final MainActivity mainActivity;

    MainMessageHandler(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        mainActivity.is_exit_program = false;
    }
}
