package com.quarenex.perfectdoc.ui;

import com.a.a.t;
import com.a.a.y;

/**
 * Failure listener whose callback does nothing, so the user sees no message.
 */
class NetErrorListener implements t.a_2 {
    final MainActivity mainActivity;

    NetErrorListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void a(y error) {
        // request errors are ignored
    }
}
