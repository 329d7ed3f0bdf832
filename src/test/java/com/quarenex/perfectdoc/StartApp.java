/*
 * Boots the app in Robolectric against a local ApiServer and prints what the first screens show.
 * LoadingActivity is built first, and the main looper is advanced so its timed hand-over can start
 * the next activity. That Intent then builds MainActivity, whose home list fills asynchronously
 * and is polled. The title, tab labels and each row's two texts go to standard output, and finally
 * always stops the server.
 */
package com.quarenex.perfectdoc;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenex.perfectdoc.stub.ApiServer;
import com.quarenex.perfectdoc.ui.LoadingActivity;
import com.quarenex.perfectdoc.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app as a device would. Starts the manifest's launcher with the
 * stand-in API server behind the proxy setting, lets the splash hand over, and prints the main
 * screen. Run by the README's start command only (its name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        server.start();
        // The server runs before any activity is built, and the finally block stops it even when a
        // cast or lookup below throws.
        server.useAsProxy();
        try {
            LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            // idleFor moves the main looper's clock ahead two seconds, running everything posted
            // with a delay up to that; if the splash waits longer, next is null and the print
            // below throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(loading).getNextStartedActivity();
            System.out.println("splash finished: " + loading.isFinishing() + ", starts " + next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ListView list = (ListView) main.findViewById(R.id.fragment_home_list);
            // At most 200 rounds of idle plus a 10 ms sleep, roughly two seconds: the sleep lets
            // the response arrive off the main thread and idle runs what it posts. The loop ends
            // early once an adapter with rows exists.
            for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().isEmpty()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("title: " + ((TextView) main.findViewById(R.id.title_tv_text)).getText());
            android.widget.TabHost tabHost = (android.widget.TabHost) main.findViewById(android.R.id.tabhost);
            StringBuilder labels = new StringBuilder();
            for (TextView label : AppTest.tabLabels(tabHost)) {
                labels.append(" [").append(label.getText()).append(']');
            }
            System.out.println("tabs:" + labels);
            ListAdapter rows = list.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                // A null convertView makes the adapter inflate a fresh row for every position.
                ViewGroup row = (ViewGroup) rows.getView(i, null, list);
                System.out.println("row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.item_doctor_experience_title)).getText()
                        + " | " + ((TextView) row.findViewById(R.id.item_doctor_experience_content)).getText());
            }
        } finally {
            server.stop();
        }
    }
}
