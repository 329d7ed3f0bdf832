/*
 * Checks start-up: the splash's timed hand-off to MainActivity, the title and title-bar buttons of
 * each of the four tabs for a guest and then a logged-in user, and the back-press confirmation.
 * launch() must run first in every test, because it stores the built MainActivity in main, which
 * text and opens then read. Delays are reached by moving the main looper's clock with idleFor, so
 * the timing boundaries are tested exactly rather than by waiting.
 */
package com.quarenex.perfectdoc;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.quarenex.perfectdoc.circle.activity.CreatePostActivity;
import com.quarenex.perfectdoc.circle.activity.MyCreatedActivity;
import com.quarenex.perfectdoc.ui.LoadingActivity;
import com.quarenex.perfectdoc.ui.MainActivity;
import com.quarenex.perfectdoc.user.activity.AboutActivity;
import com.quarenex.perfectdoc.user.activity.LoginActivity;
import com.quarenex.perfectdoc.user.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch: the splash, the four tabs with their title-bar buttons, and Back twice to leave. */
public class LaunchTest extends AppTest {

    /**
     * Set only by launch(); text and opens throw a NullPointerException if a test skips it.
     */
    private MainActivity main;

    /** The splash hands over to MainActivity; the server offers the app's own version. */
    private void launch() throws Exception {
        server.offeredVersion = "1.0.0";
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Nothing has started at 1900 ms and MainActivity has at 2000 ms, which pins the splash
        // delay between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(loading).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // Built from the splash's own intent, so MainActivity receives exactly what the splash
        // sent.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports only what its own
     * click started.
     */
    private String opens(int buttonId) {
        main.findViewById(buttonId).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTabsWithTheirTitleButtons() throws Exception {
        launch();
        TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
        List<String> labels = new ArrayList<>();
        // Collected in tab order and compared as one string, so both the texts and their order are
        // checked.
        for (TextView label : tabLabels(tabHost)) {
            labels.add(label.getText().toString());
        }
        assertEquals("[首页, 我的提问, 在线医生, 患友圈]", labels.toString());
        assertEquals("首页", text(R.id.title_tv_text));
        // INVISIBLE rather than GONE: the home tab hides the left button but keeps its space.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.title_btn_left).getVisibility());

        tabHost.setCurrentTab(1);
        assertEquals("我的提问", text(R.id.title_tv_text));
        assertEquals("帮助", text(R.id.title_btn_left));
        assertEquals("登录", text(R.id.title_btn_right));
        assertEquals(AboutActivity.class.getName(), opens(R.id.title_btn_left));
        assertEquals(LoginActivity.class.getName(), opens(R.id.title_btn_right));

        tabHost.setCurrentTab(2);
        assertEquals("在线医生", text(R.id.title_tv_text));
        // On the doctor tab the buttons stay in place with empty text.
        assertEquals("", text(R.id.title_btn_left));
        assertEquals("", text(R.id.title_btn_right));

        tabHost.setCurrentTab(3);
        assertEquals("患友圈", text(R.id.title_tv_text));
        assertEquals("我参与的", text(R.id.title_btn_left));
        // As a guest both buttons on this tab lead to LoginActivity.
        assertEquals(LoginActivity.class.getName(), opens(R.id.title_btn_left));
        assertEquals(LoginActivity.class.getName(), opens(R.id.title_btn_right));
        // After logging in, the same two buttons lead to the user's own posts and to a new post.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        assertEquals(MyCreatedActivity.class.getName(), opens(R.id.title_btn_left));
        assertEquals(CreatePostActivity.class.getName(), opens(R.id.title_btn_right));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        launch();
        // Taken as a baseline so the checks below count only toasts from these key presses.
        int toasts = ShadowToast.shownToastCount();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // Exactly 2000 ms after the first press is already too late: the second press shows the
        // toast again instead of leaving, and starts a new window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // 1900 ms after the second press falls inside the window that press opened, so this third
        // press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
