/*
 * Hosts the four main tabs in a FragmentTabHost and routes the title bar's left and right buttons
 * by the current tab name. onCreate registers a refresh receiver, picks the first tab from the
 * "flag" extra, builds the tabs and requests update info; VersionResponseListener and
 * NetErrorListener handle the reply, and promptUpdate opens UpdateActivity when
 * AppUtil.compareVersion of the installed and advertised versions is negative. The back key uses a
 * two-press exit through exitHandler, and onResume switches to tab 1 when needsTabReset is true.
 */
package com.quarenex.perfectdoc.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.broadcast.IntentActions;
import com.quarenex.perfectdoc.broadcast.UserHelper;
import com.quarenex.perfectdoc.circle.activity.CreatePostActivity;
import com.quarenex.perfectdoc.circle.activity.MyCreatedActivity;
import com.quarenex.perfectdoc.circle.fragment.CircleTabFragment;
import com.quarenex.perfectdoc.doctors.online.OnlineDoctorFragment;
import com.quarenex.perfectdoc.home.ui.HomeFragment;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.questions.ui.MyQuestionFragment;
import com.quarenex.perfectdoc.update.UpdateActivity;
import com.quarenex.perfectdoc.update.UpdateInfo;
import com.quarenex.perfectdoc.user.activity.AboutActivity;
import com.quarenex.perfectdoc.user.activity.LoginActivity;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.util.AppUtil;
import com.quarenex.perfectdoc.util.ToastUtils;

public class MainActivity extends BaseActivity {

    private FragmentTabHost tabHost;    //TabView
    private LayoutInflater inflater;
    private Intent launchIntent;


    /**
     * These titles are constants, which lets onClick use them as switch case labels; initTabs also
     * tags each tab with the same strings.
     */
    private final String homeTitle = "首页";
    private final String questionsTitle = "我的提问";
    private final String doctorsTitle = "在线医生";
    private final String circleTitle = "患友圈";
    /**
     * tabTitles, tabClasses and tabIcons are parallel arrays: index i gives tab i's tag, fragment
     * and icon, so all three must keep the same length and order.
     */
    private String[] tabTitles = new String[]{homeTitle, questionsTitle, doctorsTitle, circleTitle};      //tabHost标题
    private Class[] tabClasses = new Class[]{HomeFragment.class, MyQuestionFragment.class,
            OnlineDoctorFragment.class, CircleTabFragment.class};        //tabHost绑定的Fragment
    private int[] tabIcons = new int[]{R.drawable.tab_home_selecter, R.drawable.tab_questions_selecter,
            R.drawable.tab_doctor_selecter, R.drawable.tab_circle_selecter};//tabHost上的图标切换

    /**
     * Compared against the tab titles in onClick and handleTabMessage; it must be non-null before
     * either runs, because a switch or equals on null throws NullPointerException.
     */
    String currentTabName;
    private int startTab = 0;
    /**
     * Checked and cleared in onResume; setting it makes the next resume show tab index 1, the
     * questions tab.
     */
    boolean needsTabReset = false;
    UserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // refreshReceiver is a field initialised at construction, so it already exists here;
        // registering in onCreate pairs with unregistering in onDestroy.
        registerReceiver(refreshReceiver, new IntentFilter(IntentActions.ACTION_REFRESH_MAIN));
        startTab = getIntent().getIntExtra("flag", 0);
        userManager = UserManager.getInstance(this);
        initTabs();
        checkUpdate();
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText("晴天助手");

    }

    private void initTabs() {
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));

        int count = tabClasses.length;
        for (int i = 0; i < count; i++) {        //为tabhost设置标题
            // Each tab is tagged with its title, and createTabView(i) builds its indicator from
            // the same index.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabClasses[i], null);
            tabHost.getTabWidget().setDividerDrawable(null);
        }

        // Set after all tabs are added; startTab must lie in 0 to 3 for the four tabs.
        tabHost.setCurrentTab(startTab);
    }

    private View createTabView(int index) {
        View view = inflater.inflate(R.layout.main_tab_item_view, null);
        ((ImageView) view.findViewById(R.id.imageview)).setImageResource(tabIcons[index]);
        ((TextView) view.findViewById(R.id.textview)).setText(tabTitles[index]);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                // Only the questions and circle tabs react; any other tab name matches no case and
                // nothing happens.
                switch (currentTabName) {
                    case questionsTitle:
                        launchIntent = new Intent(this, AboutActivity.class);
                        startActivity(launchIntent);
                        break;
                    case circleTitle:
                        if (UserHelper.isLoggedIn()) {
                            launchIntent = new Intent(this, MyCreatedActivity.class);
                            startActivity(launchIntent);
                        } else {
                            launchIntent = new Intent(this, LoginActivity.class);
                            startActivity(launchIntent);
                        }
                        break;
                }
                break;
            case R.id.title_btn_right:
                switch (currentTabName) {
                    case questionsTitle:
                        // Logging out here only clears the flag in userManager, relabels the
                        // button and sends a bare ACTION_ASK_QUESTION broadcast with no id or type
                        // extras.
                        if (userManager.isLoggedIn()) {
                            userManager.setLoggedIn(false);
                            rightButton.setText("登录");
                            sendBroadcast(new Intent(IntentActions.ACTION_ASK_QUESTION));
                        } else {
                            launchIntent = new Intent(this, LoginActivity.class);
                            startActivity(launchIntent);
                        }
                        break;
                    case circleTitle:
                        if (UserHelper.isLoggedIn()) {
                            launchIntent = new Intent(this, CreatePostActivity.class);
                            startActivity(launchIntent);
                        } else {
                            launchIntent = new Intent(this, LoginActivity.class);
                            startActivity(launchIntent);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A new intent reuses the flag extra, falling back to the first tab when it is absent.
            startTab = intent.getIntExtra("flag", 0);
            tabHost.setCurrentTab(startTab);
        }
    }

    @Override
    protected void onResume() {
        if (needsTabReset) {
            tabHost.setCurrentTab(1);
            needsTabReset = false;
        }
        super.onResume();
    }

    public void handleTabMessage(String tabName, String rightButtonText) {
        // Lets a tab fragment set the right button text, but only while that tab is the one shown;
        // calls naming another tab are ignored.
        if (currentTabName.equals(tabName)) {
            setRightButton(rightButtonText, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Set by the first back press; exitHandler receives message 0 2000 ms later.
     */
    boolean is_exit_program = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitApp() {
        Log.e("", "ExitProgram");
        // First press sets the flag, shows the hint and schedules message 0 on exitHandler; a
        // press while the flag is still set finishes the activity.
        if (!is_exit_program) {
            is_exit_program = true;
            ToastUtils.showToast("再按一次退出程序");
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    public Handler exitHandler = new MainMessageHandler(this);

    private BroadcastReceiver refreshReceiver = new MainUpdateReceiver(this);


    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate; without it the receiver would
        // stay registered after the activity is gone.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     *  检查版本更新
     */
    private void checkUpdate() {
        RequestQueue queue = PDApplication.requestQueue;
        ApiJsonRequest request = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.CHECK_UPDATE_URL, null), new VersionResponseListener(this), new NetErrorListener(this));
        queue.add(request);
    }

    /**
     * 提示版本更新
     */
    void promptUpdate(UpdateInfo updateInfo){
        String versionName = AppUtil.getVersionName(getPackageName(), getApplicationContext());

        // Only a negative result launches UpdateActivity, passing the update's URL, version,
        // content and MD5 as extras.
        if (AppUtil.compareVersion(versionName, updateInfo.version) < 0) {
            Intent intent = new Intent(this, UpdateActivity.class);
            intent.putExtra(UpdateActivity.EXTRA_URL, updateInfo.url);
            intent.putExtra(UpdateActivity.EXTRA_VERSION, updateInfo.version);
            intent.putExtra(UpdateActivity.EXTRA_CONTENT, updateInfo.content);
            intent.putExtra(UpdateActivity.EXTRA_MD5, updateInfo.md5);
            startActivity(intent);
        }
    }
}
