/*
 * Pins Robolectric's SystemClock to a fixed local moment, which the instrumented util package
 * reads. The date formatters are then called at fixed offsets in epoch seconds.
 * BitmapUtils.calculateSampleSize gets Options that carry only a width and height. DeviceIdUtils'
 * id is checked against the app's own random format.
 */
package com.quarenex.perfectdoc;

import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.quarenex.perfectdoc.util.BitmapUtils;
import com.quarenex.perfectdoc.util.DateFormatter;
import com.quarenex.perfectdoc.util.DeviceIdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rules under the screens: DateFormatter's relative times, BitmapUtils' sample size and the device
 * id. The util package is instrumented so its clock reads are Robolectric's, set here to
 * 2024-05-15 12:00 local.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quarenex.perfectdoc.util")
public class UtilRulesTest {

    @Test
    public void relativeDatesFollowTheirBranches() {
        Calendar now = Calendar.getInstance();
        // clear() drops the current time's fields, so seconds and milliseconds are zero and the
        // moment falls exactly on 12:00.
        now.clear();
        now.set(2024, Calendar.MAY, 15, 12, 0);
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        // The formatters take epoch seconds, not milliseconds.
        long t = now.getTimeInMillis() / 1000;
        long minute = 60, hour = 3600, day = 86400;

        // Same day gives 今天 with the time; one and two days back give 昨天 and 前天; five days back
        // switches to a full year-month-day date.
        assertEquals("今天 11:55", DateFormatter.formatRelativeDateTime(t - 5 * minute));
        assertEquals("昨天 12:00", DateFormatter.formatRelativeDateTime(t - day));
        assertEquals("前天 12:00", DateFormatter.formatRelativeDateTime(t - 2 * day));
        assertEquals("2024-05-10", DateFormatter.formatRelativeDateTime(t - 5 * day));
        assertEquals("2024-04-30", DateFormatter.formatRelativeDateTime(t - 15 * day));
        // 365 days back lands one day after the same month and day of the previous year, because
        // the span includes a 29 February.
        assertEquals("2023-05-16", DateFormatter.formatRelativeDateTime(t - 365 * day));

        // 30 seconds shows as 0 minutes and 59 minutes stays in minutes; 150 minutes shows 2
        // hours, so the count is cut down, not rounded; one day back switches to month-day and
        // time.
        assertEquals("0分钟前在线", DateFormatter.formatOnlineStatus(t - 30));
        assertEquals("59分钟前在线", DateFormatter.formatOnlineStatus(t - 59 * minute));
        assertEquals("2小时前在线", DateFormatter.formatOnlineStatus(t - 150 * minute));
        assertEquals("05-14 12:00", DateFormatter.formatOnlineStatus(t - day));
        assertEquals("04-30 12:00", DateFormatter.formatOnlineStatus(t - 15 * day));

        assertEquals("0分钟前", DateFormatter.formatRelativeCn(t - 30));
        assertEquals("45分钟前", DateFormatter.formatRelativeCn(t - 45 * minute));
        assertEquals("1小时前", DateFormatter.formatRelativeCn(t - 90 * minute));
        // A day or more back gives month and day in Chinese with no year, so 365 days back shows
        // only the month and day.
        assertEquals("05月14日 12:00", DateFormatter.formatRelativeCn(t - day));
        assertEquals("05月16日 12:00", DateFormatter.formatRelativeCn(t - 365 * day));
    }

    @Test
    public void sampleSizeFitsRequestAndRounds() {
        // Results are powers of two, and -1 turns a limit off. With both off the size is 1, and a
        // 100×100 image asked for 200 is also 1. 900 over 300 is 3, which rounds up to 4. 12800
        // over 100 gives 128 with only the edge limit. Here the pixel limit alone gives the same
        // 32 as both limits together.
        assertEquals(32, sampleSize(4000, 3000, 100, 100 * 200));
        assertEquals(4, sampleSize(900, 900, 300, 300 * 300));
        assertEquals(8, sampleSize(2000, 100, 100, 100 * 100));
        assertEquals(1, sampleSize(100, 100, 200, 200 * 200));
        assertEquals(1, sampleSize(4000, 3000, -1, -1));
        assertEquals(32, sampleSize(4000, 3000, -1, 100 * 200));
        assertEquals(128, sampleSize(12800, 12800, 100, -1));
    }

    /**
     * Without a phone id, Wi-Fi reports the placeholder MAC 02:00:00:00:00:00 as on every current
     * device, so the id is a random one of this install instead.
     */
    @Test
    public void deviceIdIsNoPlaceholderMac() {
        String id = DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication());
        // The id is "id" followed by exactly 30 lowercase hex digits.
        assertTrue(id, id.matches("id[0-9a-f]{30}"));
    }

    /**
     * Sets only outWidth and outHeight, as a bounds-only decode would leave them; no bitmap is
     * decoded.
     */
    private static int sampleSize(int width, int height, int wantedSize, int wantedPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return BitmapUtils.calculateSampleSize(options, wantedSize, wantedPixels);
    }
}
