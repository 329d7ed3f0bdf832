/*
 * Volley failure callback for HomeFragment's experience request. It reports the error through the
 * fragment and then removes its loading view.
 */
package com.quarenex.perfectdoc.home.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExperienceListErrorListener implements Response.ErrorListener {
    final HomeFragment fragment;

    ExperienceListErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onRequestError(error);
        fragment.hideLoading();
    }
}
