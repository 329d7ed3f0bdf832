/*
 * Drives the app's update check from two entry points, the MainActivity launch and the version row
 * of AboutActivity, and checks the Intent offered to UpdateActivity. AppTest's server decides the
 * answers through offeredVersion, corruptDownload and breakDownload. Download tests bind a
 * Robolectric-built UpdateService, then run UpdateActivity until it finishes, and read the install
 * Intent or the error toast. A feedback test checks the signed contact URL.
 */
package com.quarenex.perfectdoc;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.MainActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.update.UpdateActivity;
import com.quarenex.perfectdoc.update.UpdateService;
import com.quarenex.perfectdoc.user.activity.AboutActivity;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.util.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check (launch and 帮助), the download with its md5 check, the feedback page. */
public class UpdateTest extends AppTest {

    /**
     * Built lazily by checkFromAbout and reused for the rest of a test, so later checks read the
     * same activity's queue of started intents; JUnit gives each test a fresh instance, so it
     * starts null.
     */
    private AboutActivity about;

    /** Clicks 检测新版本 on 帮助 and waits for the server's answer to be handled. */
    private void checkFromAbout() throws Exception {
        if (about == null) {
            about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        }
        // The toast count is taken before the click so that the wait ends only on a new toast (no
        // newer version) or a started activity (an offer), not on a toast left by an earlier check
        // in the same test.
        int toasts = ShadowToast.shownToastCount();
        about.findViewById(R.id.activity_about_tv_version).performClick();
        // peek leaves the Intent queued; callers take it with getNextStartedActivity, and must do
        // so, or the next check's wait would end at once on the old Intent.
        idleUntil(() -> ShadowToast.shownToastCount() > toasts || shadowOf(about).peekNextStartedActivity() != null);
    }

    private static void assertOffers110(Intent intent) {
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1.1.0", intent.getStringExtra("updateversion"));
        assertEquals(Urls.API_BASE + "download/perfectdoc-1.1.0.apk", intent.getStringExtra("updateurl"));
        assertTrue(intent.getStringExtra("updatecontent").contains("修复已知问题"));
        // 32 characters is the length of a hex MD5 digest; the download test later compares this
        // value with the md5 of the saved file.
        assertEquals(32, intent.getStringExtra("updatemd5").length());
    }

    @Test
    public void launchOffersNewerVersion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No click is needed: launching MainActivity alone sends the check and, for a newer
        // version, starts UpdateActivity.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertOffers110(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void launchWithSameVersionOpensNothing() throws Exception {
        server.offeredVersion = "1.0.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array so the lambda can count. Because && short-circuits, counting starts
        // only after the checkupdate request is recorded; the condition turns true on the 51st
        // evaluation after that, giving the answer time to be handled before the assert that
        // nothing was started.
        int[] afterAnswer = {0};
        idleUntil(() -> server.requestedPaths().contains("public/checkupdate") && ++afterAnswer[0] > 50);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aboutChecksForNewVersion() throws Exception {
        // Equal and older versions both give the up-to-date toast; getNextStartedActivity also
        // consumes the queue, so the next round starts empty.
        for (String notNewer : new String[]{"1.0.0", "0.9.0"}) {
            server.offeredVersion = notNewer;
            checkFromAbout();
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(about).getNextStartedActivity());
        }
        server.offeredVersion = "1.1.0";
        checkFromAbout();
        assertOffers110(shadowOf(about).getNextStartedActivity());
    }

    /** Update check rule: versions compare part by part as numbers, at launch and on 帮助: 1.10.0 is newer than 1.9.0. */
    @Test
    public void versionsCompareNumberByNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable PackageInfo changes the installed versionName that the app reads when it
        // checks. Compared as text, "1.10.0" sorts before "1.9.0" because '1' < '9' at the third
        // character; compared part by part, 10 > 9 makes it newer.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionName = "1.9.0";
        server.offeredVersion = "1.10.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("1.10.0", shadowOf(main).getNextStartedActivity().getStringExtra("updateversion"));
        checkFromAbout();
        assertEquals("1.10.0", shadowOf(about).getNextStartedActivity().getStringExtra("updateversion"));

        // Reversed case: offered "1.9.0" is larger as text but smaller by numbers, so it must not
        // be offered.
        installed.versionName = "1.10.0";
        server.offeredVersion = "1.9.0";
        checkFromAbout();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void aboutFeedbackOpensSignedContactPage() throws Exception {
        // The uid is set before AboutActivity is built; the URL check requires it as the last
        // parameter, after a 32-digit lowercase hex sign.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUid("1001");
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.activity_about_ll_suggest).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // The url is passed as the assertion message, so a failure shows the actual address.
        assertTrue(url, url.startsWith(Urls.CONTACT_URL + "?os="));
        assertTrue(url, url.matches(".*&sign=[0-9a-f]{32}&uid=1001"));
    }

    /**
     * Opens UpdateActivity from the offer, taps 确定 in its prompt and waits until it closes. The
     * update manager outlives a test; while it still counts as downloading, no prompt comes.
     */
    private Dialog download(Intent offer) throws Exception {
        // The offer's extras (version, url, content, md5) become UpdateActivity's input.
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn_layout);
        // When no prompt was shown, ok is null and the click is skipped; the latest dialog is then
        // whatever is already up.
        if (ok != null) {
            ok.performClick();
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        // UpdateManager retries the request after 200 ms while the service is not yet connected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // idleUntil is called up to three times in a row while the activity is still open, which
        // leaves room for a download with several attempts; the assert then fails the test if it
        // never finished.
        for (int i = 0; i < 3 && !activity.isFinishing(); i++) {
            idleUntil(activity::isFinishing);
        }
        assertTrue(activity.isFinishing());
        return progress;
    }

    /** Makes bindService hand UpdateActivity's manager a running UpdateService. */
    private static Application bindUpdateService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, UpdateService.class);
        UpdateService service = Robolectric.buildService(UpdateService.class, bind).create().get();
        // Registers the service's binder for its ComponentName, so the manager's bindService call
        // gets this running UpdateService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class), service.onBind(bind));
        return app;
    }

    @Test
    public void downloadChecksMd5ThenAsksToInstall() throws Exception {
        // The binding is prepared before UpdateActivity is built, because the activity's manager
        // binds during the download.
        Application app = bindUpdateService();
        checkFromAbout();
        Intent offer = shadowOf(about).getNextStartedActivity();

        Dialog progress = download(offer);
        assertEquals("正在下载新版本：v1.1.0", ((TextView) progress.findViewById(R.id.dialog_title)).getText().toString());
        assertFalse(progress.isShowing());
        // The install Intent is started through the application, not the activity, so it is read
        // from shadowOf(app).
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("perfectdoc_1.1.0.apk", apk.getName());
        // The saved APK hashes to the md5 from the offer, which is the check the app runs before
        // asking to install.
        assertEquals(offer.getStringExtra("updatemd5"), Md5Utils.md5(apk));
        // Second round on the same AboutActivity: 1.2.0 with a corrupted file fails the md5 check,
        // so the app shows a toast and starts no install.
        server.offeredVersion = "1.2.0";
        server.corruptDownload = true;
        checkFromAbout();

        download(shadowOf(about).getNextStartedActivity());
        assertEquals("下载文件异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Download rule: a download that breaks off every time is tried three times more, then reported. */
    @Test
    public void brokenDownloadGivesUpAfterThreeRetries() throws Exception {
        Application app = bindUpdateService();
        server.offeredVersion = "1.3.0";
        checkFromAbout();
        server.breakDownload = true;
        download(shadowOf(about).getNextStartedActivity());
        assertEquals("下载出错啦，请检查网络后继续!", ShadowToast.getTextOfLatestToast());
        // Four requests for the same path: the first attempt plus three retries, counted from the
        // server's recorded request list.
        assertEquals(4, Collections.frequency(server.requestedPaths(), "download/perfectdoc-1.3.0.apk"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
