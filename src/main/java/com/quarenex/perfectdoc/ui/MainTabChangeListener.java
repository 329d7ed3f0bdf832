/*
 * On each tab switch, shows the tab id as the screen title, stores it in
 * MainActivity.currentTabName, and sets up the two title buttons for that tab.
 */
package com.quarenex.perfectdoc.ui;

import android.view.View;
import android.widget.TabHost;

import com.quarenex.perfectdoc.R;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity mainActivity;

    MainTabChangeListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        mainActivity.titleText.setText(tabId);
        mainActivity.currentTabName = tabId;
        switch (tabId) {
            case "我的提问":
                // The right button's label is chosen from the login state at the moment the tab is
                // selected.
                if (mainActivity.userManager.isLoggedIn()) {
                    mainActivity.setRightButton("退出", 0);
                    mainActivity.setLeftButton("帮助", 0);
                } else {
                    mainActivity.setRightButton("登录", 0);
                    mainActivity.setLeftButton("帮助", 0);
                }
                break;
            case "患友圈":
                mainActivity.setLeftButton("我参与的", 0);
                // Whitespace text next to the icon, so the button shows mainly the drawable.
                mainActivity.setRightButton("       ", R.drawable.circle_top_bun);
                break;
            case "首页":
                mainActivity.setRightButton("", 0);
                // INVISIBLE keeps the left button's space in the bar, unlike GONE. The right
                // button stays visible with empty text.
                mainActivity.leftButton.setVisibility(View.INVISIBLE);
                break;
            default:
                // Any other tab shows both buttons with empty text and no icon.
                mainActivity.setRightButton("", 0);
                mainActivity.setLeftButton("", 0);
                break;
        }
    }
}
