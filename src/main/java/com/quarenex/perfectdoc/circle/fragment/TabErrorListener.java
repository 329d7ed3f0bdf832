package com.quarenex.perfectdoc.circle.fragment;

import com.a.a.t;
import com.a.a.y;

class TabErrorListener implements t.a_2 {

    final CircleTabFragment fragment;

    TabErrorListener(CircleTabFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On failure, any tabs built from the cache stay as they were.
     */
    @Override
    public void a(y volleyError) {
        fragment.hideLoading();
    }
}
