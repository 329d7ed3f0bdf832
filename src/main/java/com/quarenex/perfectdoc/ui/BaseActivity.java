/*
 * Base for the app's screens. onCreate replaces the support action bar with a custom title layout
 * holding a title and two text buttons, and routes both button clicks to this activity's onClick.
 * It then calls the initView hook, so subclasses can use titleText, leftButton and rightButton
 * inside it. showLoading looks up a loading overlay by id in the content view and hideLoading
 * dismisses it, reusing one rotate animation across calls. onRequestError turns network failures
 * into a centred toast.
 */
package com.quarenex.perfectdoc.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.util.AnimationUtils;
import com.quarenex.perfectdoc.util.ImageLoaderHolder;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created on the first getRefreshAnimation call and reused afterwards.
     */
    private RotateAnimation refreshAnimation;
    private boolean loadingActive;
    private ImageLoader imageLoader;
    /**
     * Built on the first showNetError call and reused by later calls; only its content view is
     * replaced each time.
     */
    private Toast netErrorToast;

    protected TextView titleText;
    protected TextView leftButton;
    protected TextView rightButton;

    protected View loadingLayout;
    protected View loadingText;
    protected View refreshIcon;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fetched once per onCreate, and getImageLoader returns this same reference afterwards.
        imageLoader = ImageLoaderHolder.getImageLoader();
        // getSupportActionBar returns null when the theme has no action bar, and it is
        // dereferenced here without a check, so subclasses need an action-bar theme.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(false);
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setHomeButtonEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
        View titleBar = LayoutInflater.from(this).inflate(R.layout.action_bar_title_layout, null);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setCustomView(titleBar);
        // show the custom title view
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        titleText = (TextView) titleBar.findViewById(R.id.title_tv_text);
        leftButton = (TextView) titleBar.findViewById(R.id.title_btn_left);
        rightButton = (TextView) titleBar.findViewById(R.id.title_btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Runs last, so subclass overrides of initView find the title views already bound and
        // listening.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hook for subclasses; empty by default.
     */
    protected void initView() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void setLeftButton(String text, int id) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(text);
        // An id of 0 or less means no icon, and passing null to setCompoundDrawables removes any
        // icon set earlier. For example, setLeftButton("帮助", 0) shows text only.
        Drawable left = id>0?getResources().getDrawable(id):null;
        if (id > 0) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to the drawable's intrinsic size.
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        }
        leftButton.setCompoundDrawables(left, null, null, null);
    }

    protected void setRightButton(String text, int id) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        Drawable right = id>0?getResources().getDrawable(id):null;
        if (id > 0) {
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        // The icon goes in the right-hand slot, after the text, unlike setLeftButton.
        rightButton.setCompoundDrawables(null, null, right, null);
    }

    protected ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * findLoadingViews makes the overlay visible even when no refresh icon exists. The flag and
     * the rotation start only if the icon is found.
     */
    protected void showLoading() {
        findLoadingViews();
        if (refreshIcon != null) {
            loadingActive = true;
            refreshIcon.startAnimation(getRefreshAnimation());
        }
    }

    /**
     * If the overlay was never found, only the flag is cleared.
     */
    public void hideLoading() {
        loadingActive = false;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            if (refreshIcon != null) {
                refreshIcon.clearAnimation();
            }
        }
    }

    /**
     * Looks up views in the activity's content view, so setContentView must already have run. If
     * the layout is missing, loadingText and refreshIcon keep whatever they held before.
     */
    protected void findLoadingViews() {
        loadingLayout = findViewById(R.id.page_loading_layout);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText = findViewById(R.id.page_loading_text);
            refreshIcon = findViewById((R.id.page_loading_iv_refresh));
        }
    }

    /**
     * The toast uses the application context, while its view is inflated with this activity and
     * re-inflated on every call.
     */
    public void showNetError(boolean duration) {
        if (netErrorToast == null) {
            netErrorToast = new Toast(getApplicationContext());
            netErrorToast.setGravity(Gravity.CENTER, 0, 0);
            netErrorToast.setDuration(Toast.LENGTH_LONG);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        netErrorToast.setView(inflater.inflate(R.layout.view_net_error_layout,null));
        netErrorToast.show();
    }

    /**
     * Only errors of type NetworkError show the toast; every other error is dropped with no feedback.
     */
    public void onRequestError(VolleyError error) {
        if (error instanceof NetworkError) {
            showNetError(true);
        }
    }

    /**
     * Lazily created once, so every caller gets the same animation instance.
     */
    public Animation getRefreshAnimation() {
        if (refreshAnimation == null) {
            refreshAnimation = AnimationUtils.createRotateAnimation();
        }
        return refreshAnimation;
    }

    /**
     * Just finishes the activity; subclasses can override it to add behaviour.
     */
    protected void closePage() {
        finish();
    }

}
