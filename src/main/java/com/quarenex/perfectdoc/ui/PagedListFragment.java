/*
 * Gives fragments the same hidden footer and scroll hooks as the activity version. setupListView
 * must run while the fragment is attached, since addFooter calls getActivity() for inflation. The
 * footer fields stay null until then, and setFooterState, showFooter and hideFooter would fail on
 * them.
 */
package com.quarenex.perfectdoc.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;

/**
 * Fragment version of PagedListActivity. It works the same way, except the footer is inflated with
 * the context from getActivity().
 */
public abstract class PagedListFragment extends BaseFragment {

    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    public void setupListView(ListView listView) {
        // Each call installs a new FragmentScrollListener whose row index starts at 0.
        listView.setOnScrollListener(new FragmentScrollListener(this));
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setSmoothScrollbarEnabled(true);
        addFooter(listView);
    }

    public void addFooter(ListView listView) {
        footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer_loading_layout,null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_footer_loading_progress);
        footerText = (TextView) footerView.findViewById(R.id.listview_footer_loading_tv_text);
        footerView.setOnClickListener(new FragmentFooterClickListener(this));
        listView.addFooterView(footerView);
        // The footer is added to the list but kept GONE until a footer state needs it.
        footerView.setVisibility(View.GONE);
    }

    /**
     * Passing -1 as strRes uses the default loading or retry message. Unrecognised states are
     * ignored. For example, setFooterState(1, -1) shows the spinner and the loading text with taps
     * disabled.
     */
    public void setFooterState(int state, int strRes) {
        switch (state) {
            case 1: // loading
                showFooter();
                footerView.setClickable(false);
                footerProgress.setVisibility(View.VISIBLE);
                if (strRes == -1) {
                    footerText.setText(R.string.loading);
                } else {
                    footerText.setText(strRes);
                }
                break;
            case 2: // network error, tap to retry
                showFooter();
                // Only the error state makes the footer clickable, which is what lets
                // FragmentFooterClickListener trigger onFooterRetry.
                footerView.setClickable(true);
                footerProgress.setVisibility(View.GONE);
                if (strRes == -1) {
                    footerText.setText(R.string.net_error_tap_to_retry);
                } else {
                    footerText.setText(strRes);
                }
                break;
            case 3: // done, hide the footer
                hideFooter();
                // Hidden and not clickable, so taps cannot reach onFooterRetry.
                footerView.setClickable(false);
                break;
        }
    }

    public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    /**
     * Override point; empty by default.
     */
    public void onFooterRetry() {

    }

    /**
     * Receives the last visible adapter position recorded by FragmentScrollListener, footer row
     * included.
     */
    public void onListScroll(AbsListView absListView, int scrollState, int lastVisibleIndex) {
    }

}
