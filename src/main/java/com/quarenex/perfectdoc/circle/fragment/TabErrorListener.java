/*
 * Hides the loading state when the category request fails; any tabs built from the cache stay as
 * they were.
 */
package com.quarenex.perfectdoc.circle.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TabErrorListener implements Response.ErrorListener {

    final CircleTabFragment fragment;

    TabErrorListener(CircleTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.hideLoading();
    }
}
