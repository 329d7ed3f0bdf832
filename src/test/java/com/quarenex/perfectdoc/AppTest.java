/*
 * Gives every test class a fresh ApiServer for each test, plus helpers that drive the Robolectric
 * main looper. startServer runs before each test and routes the app's traffic to the server
 * through useAsProxy. stopServer shuts the server down afterwards, and subclasses read server to
 * see what requests arrived. idleUntil is how the tests wait: it alternates running queued
 * main-looper work with short real sleeps, so answers produced on background threads get
 * delivered. volleyThreads and tabLabels read state that Volley and Robolectric do not expose
 * directly.
 */
package com.quarenex.perfectdoc;

import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.quarenex.perfectdoc.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stand-in API server runs in-process behind the proxy setting, as for the
 * start. idleUntil runs the main looper until the app's answer has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Replaced before each test, so requests and stored data seen by the server never carry over
     * from one test to the next.
     */
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        server.start();
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds or about five seconds have passed. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // 500 rounds of at least 10 ms each give the five-second bound. done is checked before
        // each round, so a condition that is already true costs no sleep. On timeout the loop just
        // ends, and the caller's next assertion reports the failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs work posted by the answer that made done true, or that arrived during
        // the final sleep, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley's network threads alive: a job adds none while the app sends through its one queue. */
    public static long volleyThreads() {
        // Counts across the whole JVM; tests compare the count taken before and after, so equal
        // counts mean no NetworkDispatcher was added in between.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The label views of the tabs; Robolectric's TabHost keeps the specs instead of views. */
    @SuppressWarnings("unchecked")
    public static List<TextView> tabLabels(TabHost tabHost) throws Exception {
        // Reads the shadow's private tabSpecs list by reflection; without that field this throws
        // NoSuchFieldException.
        Field specs = ShadowTabHost.class.getDeclaredField("tabSpecs");
        specs.setAccessible(true);
        List<TextView> labels = new ArrayList<>();
        for (TabHost.TabSpec spec : (List<TabHost.TabSpec>) specs.get(Shadow.extract(tabHost))) {
            // Assumes each tab's indicator was set as a view; the label is the TextView with id
            // R.id.textview inside that view.
            labels.add((TextView) ((org.robolectric.shadows.ShadowTabHost.ShadowTabSpec) Shadow.extract(spec))
                    .getIndicatorAsView().findViewById(R.id.textview));
        }
        return labels;
    }
}
