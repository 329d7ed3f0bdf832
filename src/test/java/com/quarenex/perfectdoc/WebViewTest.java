package com.quarenex.perfectdoc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.quarenex.perfectdoc.doctors.activity.DoctorConsultationRoomActivity;
import com.quarenex.perfectdoc.questions.activity.AskDoctorActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.user.activity.LoginActivity;
import com.quarenex.perfectdoc.user.activity.RegisterActivity;
import com.quarenex.perfectdoc.util.DialogUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen: loading, the page's title and the app's pd:// links. */
public class WebViewTest extends AppTest {
    /**
     * Already carries a query, so the tests append &page and &uid directly.
     */
    private static final String PAGE = "http://patient-app-v1.clinic-api.example/1/jingyan/index?tid=1";

    @Test
    public void loadsUrlWhenOnlineAndTakesPageTitle() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept to restore later; a null active network is how offline
        // is simulated.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, the activity finishes during setup and loads nothing.
        assertTrue(open().get().isFinishing());
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        WebViewActivity web = open().get();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        assertFalse(web.isFinishing());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        TextView title = (TextView) web.findViewById(R.id.title_tv_text);
        // Robolectric loads no real page, so the title callback is called by hand on the client
        // the activity registered.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "儿童发烧的家庭护理");
        assertEquals("儿童发烧的家庭护理", title.getText().toString());
        // An empty title falls back to a fixed title rather than leaving the bar blank.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "");
        assertEquals("晴天助手", title.getText().toString());
    }

    @Test
    public void appLinksOpenScreens() {
        WebViewActivity web = open().get();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // true means the app handled the link itself and the WebView loads nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, "pd://askPage"));
        assertEquals(AskDoctorActivity.class.getName(), next(web).getComponent().getClassName());

        // doctor_id comes from the link's query and is passed on as a String extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, "pd://dochomepage?doctor_id=107"));
        Intent room = next(web);
        assertEquals(DoctorConsultationRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("107", room.getStringExtra("doctor_id"));

        // A plain http link returns false so the WebView loads it; the progress bar shows and no
        // activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, PAGE + "&page=2"));
        assertEquals(View.VISIBLE, web.findViewById(R.id.progress).getVisibility());
        assertEquals(null, next(web));

        // This link opens login and also finishes the web screen.
        assertTrue(client.shouldOverrideUrlLoading(webView, "pd://findPWDSuccess"));
        assertEquals(LoginActivity.class.getName(), next(web).getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void loginLinkAsksToLogInThenReloadsWithUid() throws Exception {
        // DialogUtils' showing flag is static: close a prompt an earlier test may have left up.
        DialogUtils.dismissDialog();
        ActivityController<WebViewActivity> controller = open();
        WebViewActivity web = controller.get();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "pd://login"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", ((TextView) prompt.findViewById(R.id.my_dialog_fragment_tv_prompt)).getText().toString());
        // Confirming the prompt starts LoginActivity, which next(web) takes below.
        prompt.findViewById(R.id.my_dialog_fragment_tv_ok).performClick();
        // Pausing and stopping stand for the web screen being covered by login; restart().resume()
        // later runs the return path that reloads the page.
        controller.pause().stop();

        // No account yet: the login screen's 注册 registers one, which logs in and closes both.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(web)).setup().get();
        login.findViewById(R.id.activity_login_tv_register).performClick();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
        ((EditText) register.findViewById(R.id.activity_register_edt_phone)).setText("13700137000");
        ((EditText) register.findViewById(R.id.activity_register_edt_pwd)).setText("secret");
        register.findViewById(R.id.activity_register_btn_ok).performClick();
        // Registration answers through the server, so the test waits until RegisterActivity
        // finishes.
        idleUntil(register::isFinishing);

        controller.restart().resume();
        // On return the page is reloaded with &uid and the logged-in uid appended; the test
        // expects registration to yield 1000.
        assertEquals(PAGE + "&uid=1000", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * setup() runs create, start and resume; the controller is returned so the login test can
     * drive the lifecycle.
     */
    private ActivityController<WebViewActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", PAGE);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    /**
     * Consumes the next started Intent and gives null when there is none, which the plain-link
     * check relies on.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
