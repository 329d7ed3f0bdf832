/*
 * Base for fragments that keeps its content view across view recreation. createContentView runs
 * only while rootView is null. Later onCreateView calls detach the cached view from its old
 * parent, return it, and restart the loading overlay if it was active. Loading views are found
 * inside rootView, and the network-error toast is built from PDApplication.appContext, so it does
 * not need getActivity().
 */
package com.quarenex.perfectdoc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.util.AnimationUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Set by the first onCreateView and not cleared here, so the same view survives onDestroyView
     * and is returned again.
     */
    protected View rootView = null;
    private RotateAnimation refreshAnimation;
    /**
     * True from a showLoading that found the refresh icon until hideLoading. onCreateView reads it
     * to restore the overlay.
     */
    private boolean loadingActive;
    protected Toast netErrorToast;

    protected View loadingLayout;
    protected View loadingText;
    protected View refreshIcon;

    /**
     * Unlike BaseActivity, this calls ImageLoader.getInstance() on every call instead of keeping a field.
     */
    protected ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // First creation: the subclass builds the view, and it is cached for all later calls.
            rootView = createContentView(inflater, container, savedInstanceState);
        } else {
            // reuse the cached view: detach it from its old parent first
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            if (parentView != null) {
                parentView.removeView(rootView);
            }
            if (loadingActive) {
                // Re-finds the overlay views and restarts the rotation on the reused view.
                showLoading();
            }
        }
        return rootView;
    }

    /**
     * Called at most once per fragment instance, because the result is cached in rootView.
     */
    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);


    protected void showLoading() {
        findLoadingViews();
        if (refreshIcon != null) {
            loadingActive = true;
            // Raises the overlay above its siblings in the parent so the page content does not
            // cover it.
            loadingLayout.bringToFront();
            refreshIcon.startAnimation(getRefreshAnimation());
        }
    }

    public void hideLoading() {
        loadingActive = false;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            if (refreshIcon != null) {
                refreshIcon.clearAnimation();
            }
        }
    }

    protected void findLoadingViews() {
        // Before the first onCreateView, rootView is null, so nothing is found and showLoading
        // does nothing.
        if (rootView != null) {
            loadingLayout = rootView.findViewById(R.id.page_loading_layout);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingText = rootView.findViewById(R.id.page_loading_text);
                refreshIcon = rootView.findViewById((R.id.page_loading_iv_refresh));
            }
        }
    }

    protected void showNetError(boolean duration) {
        if (netErrorToast == null) {
            netErrorToast = new Toast(PDApplication.appContext);
            netErrorToast.setGravity(Gravity.CENTER, 0, 0);
            netErrorToast.setDuration(Toast.LENGTH_LONG);
        }
        // Inflation also uses the application context, not the activity.
        LayoutInflater inflater = LayoutInflater.from(PDApplication.appContext);
        netErrorToast.setView(inflater.inflate(R.layout.view_net_error_layout,null));
        netErrorToast.show();
    }

    public void onRequestError(VolleyError error) {
        if (error instanceof NetworkError) {
            showNetError(true);
        }
    }

    public Animation getRefreshAnimation() {
        if (refreshAnimation == null) {
            refreshAnimation = AnimationUtils.createRotateAnimation();
        }
        return refreshAnimation;
    }

}
