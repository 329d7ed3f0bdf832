/*
 * Tests the online-doctors tab of MainActivity and DoctorConsultationRoomActivity against
 * ApiServer, and holds the list and gesture helpers that CircleTest also uses. Lists are read
 * through rows, row and rowText. Row positions start at 1 because position 0 is the
 * pull-to-refresh header. scrollToEnd and pullToRefresh send real touch events so that the app's
 * scroll and refresh listeners fire. settle waits long enough to catch a request that should not
 * be sent, and paging checks count requestedPaths entries per path.
 */
package com.quarenex.perfectdoc;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarenex.perfectdoc.doctors.activity.DoctorConsultationRoomActivity;
import com.quarenex.perfectdoc.questions.activity.AskDoctorActivity;
import com.quarenex.perfectdoc.ui.MainActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.util.DateFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online doctors tab and the consultation room. */
public class DoctorsTest extends AppTest {

    /** Online doctors: 15 doctors with their avatars, 5 more at the end, no third request after the short page, refresh, a row opens the room. */
    @Test
    public void onlineDoctorsPageRefreshAndOpenRoom() throws Exception {
        MainActivity main = openDoctorsTab();
        ListView list = doctorList(main);
        // openDoctorsTab already waited for rows, so the first page of 15 is in.
        assertEquals(15, rows(list));
        assertEquals("王明", rowText(list, 1, R.id.activity_fragment_tab_online_doctor_item_tv_name));
        // Child 1 is the first laid-out doctor row after the header. Its avatar loads
        // asynchronously, so a BitmapDrawable means the image has arrived.
        ImageView avatar = (ImageView) list.getChildAt(1).findViewById(R.id.activity_fragment_tab_online_doctor_item_iv_head);
        idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        scrollToEnd(list);
        // The second page holds 5 doctors. Being shorter than a page ends paging, so another
        // scroll adds no third doctor/online request.
        idleUntil(() -> rows(list) == 20);
        assertEquals(20, rows(list));
        scrollToEnd(list);
        settle();
        assertEquals(2, Collections.frequency(server.requestedPaths(), "doctor/online"));

        // The refresh replaces the 20 rows with page one's 15.
        pullToRefresh((PullToRefreshListView) main.findViewById(R.id.activity_fragment_tab_online_doctor_lv));
        idleUntil(() -> rows(list) == 15);
        assertEquals(15, rows(list));

        // Row 2 is the second doctor; its id and name reach the room as intent extras.
        list.performItemClick(row(list, 2), 2, 0);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(DoctorConsultationRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("102", room.getStringExtra("doctor_id"));
        assertEquals("李芳", room.getStringExtra("doctor_name"));
    }

    /** Online doctors rule: page 1 is cached and shown when the server cannot be reached. */
    @Test
    public void onlineDoctorsFromCacheWhenServerDown() throws Exception {
        // The first open stores page one.
        openDoctorsTab();
        server.stop();
        // Reopened with the server stopped, so the 15 rows can only come from the cache.
        ListView list = doctorList(openDoctorsTab());
        assertEquals(15, rows(list));
        assertEquals("王明", rowText(list, 1, R.id.activity_fragment_tab_online_doctor_item_tv_name));
    }

    /** Online doctors, the room and the guest's 我的提问 rule: a doctor without last visit and join time shows no time. */
    @Test
    public void doctorWithoutTimesShowsNoTime() throws Exception {
        // Doctor 101, shown in row 1, loses both time fields on the server before any screen
        // loads.
        server.doctor("101").remove("lastvisit");
        server.doctor("101").remove("created_time");
        MainActivity main = openDoctorsTab();
        ListView list = doctorList(main);
        // Every screen that shows the time must show an empty string: the list row, the room
        // opened from it, the room that fetches its header, and the doctor list on MainActivity's
        // question tab.
        assertEquals("", rowText(list, 1, R.id.activity_fragment_tab_online_doctor_item_tv_time));
        list.performItemClick(row(list, 1), 1, 0);
        DoctorConsultationRoomActivity room = Robolectric.buildActivity(DoctorConsultationRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("", text(room, R.id.view_doctor_consultation_room_header_tv_time));

        // With from 1 the room fetches its header from the server, so the test waits for the name
        // before reading the time.
        DoctorConsultationRoomActivity fetched = Robolectric.buildActivity(DoctorConsultationRoomActivity.class,
                new Intent().putExtra("doctor_id", "101").putExtra("from", 1)).setup().get();
        idleUntil(() -> !text(fetched, R.id.view_doctor_consultation_room_header_tv_name).isEmpty());
        assertEquals("王明", text(fetched, R.id.view_doctor_consultation_room_header_tv_name));
        assertEquals("", text(fetched, R.id.view_doctor_consultation_room_header_tv_time));

        MainActivity mine = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        ListView doctors = (ListView) mine.findViewById(R.id.activity_fragment_tab_question_lv_content);
        idleUntil(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() == 15);
        // This list has no header, so item 0 is doctor 101.
        assertEquals("", ((TextView) doctors.getAdapter().getView(0, null, doctors)
                .findViewById(R.id.activity_fragment_tab_question_item_tv_time)).getText().toString());
    }

    /** The room from the doctors tab: header from the intent, replies paged, evaluations tab, rows open questions, 提问; one queue. */
    @Test
    public void consultationRoom() throws Exception {
        // In seconds, like the server's dateline. The row is compared through
        // DateFormatter.formatMonthDayTime, so the assertion does not depend on the date format.
        long dateline = System.currentTimeMillis() / 1000 - 86400; // the server's first reply: a day before it started
        MainActivity main = openDoctorsTab();
        // Taken after the tab has loaded, so the comparison covers only the room's requests.
        long threads = volleyThreads();
        ListView doctors = doctorList(main);
        doctors.performItemClick(row(doctors, 1), 1, 0);
        DoctorConsultationRoomActivity room = Robolectric.buildActivity(DoctorConsultationRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("王明", ((TextView) room.findViewById(R.id.view_doctor_consultation_room_header_tv_name)).getText().toString());
        ListView replies = (ListView) room.findViewById(R.id.activity_fragment_doctor_consultation_room_lv_reply);
        // Replies come as a page of 15 and then 3, so 18 rows in all and only two replylist
        // requests.
        idleUntil(() -> rows(replies) == 15);
        assertEquals(15, rows(replies));
        scrollToEnd(replies);
        idleUntil(() -> rows(replies) == 18);
        assertEquals(18, rows(replies));
        scrollToEnd(replies);
        settle();
        assertEquals(2, Collections.frequency(server.requestedPaths(), "doctor/replylist"));
        assertEquals(DateFormatter.formatMonthDayTime(dateline), rowText(replies, 1, R.id.item_doctor_reply_tv_time));
        replies.performItemClick(row(replies, 1), 1, 0);
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Row 1's reply opens the page of question 5000.
        assertEquals("http://patient-app-v1.clinic-api.example/1/question/index?tid=5000", page.getStringExtra("url"));

        ((RadioButton) room.findViewById(R.id.view_doctor_consultation_room_header_rb_evaluation)).performClick();
        // Switching to evaluations loads and shows that list and hides replies; both lists live in
        // the same activity.
        ListView evaluations = (ListView) room.findViewById(R.id.activity_fragment_doctor_consultation_room_lv_evaluation);
        idleUntil(() -> rows(evaluations) == 15);
        assertEquals(View.VISIBLE, evaluations.getVisibility());
        assertEquals(View.GONE, replies.getVisibility());
        // The evaluator is shown by a masked phone number.
        assertEquals("患者138****1000", rowText(evaluations, 1, R.id.item_doctor_evaluation_tv_user));
        View row = row(evaluations, 1);
        // The card icon is checked by the resource its drawable was created from.
        assertEquals(R.drawable.bronze_medal_icon,
                shadowOf(((ImageView) row.findViewById(R.id.item_doctor_evaluation_iv_card)).getDrawable()).getCreatedFromResId());
        evaluations.performItemClick(row, 1, 0);
        assertEquals("http://patient-app-v1.clinic-api.example/1/question/index?tid=5000",
                shadowOf(room).getNextStartedActivity().getStringExtra("url"));

        ((RadioButton) room.findViewById(R.id.view_doctor_consultation_room_header_rb_reply)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, replies.getVisibility());
        // Switching back shows replies again with all 18 rows, not reset to the first page.
        assertEquals(18, rows(replies));

        room.findViewById(R.id.activity_fragment_doctor_consultation_room_tv_consult).performClick();
        Intent ask = shadowOf(room).getNextStartedActivity();
        assertEquals(AskDoctorActivity.class.getName(), ask.getComponent().getClassName());
        // The consult button opens AskDoctorActivity for this room's doctor.
        assertEquals("101", ask.getStringExtra("doctor_id"));
        // The room's requests all went through the existing queue.
        assertEquals(threads, volleyThreads());
    }

    /** The room from a page or the home tab (from 1): the header comes from doctor/info. */
    @Test
    public void consultationRoomHeaderFromServer() throws Exception {
        // With from 1 the header comes from doctor/info for doctor 103 instead of from intent
        // extras.
        Intent intent = new Intent().putExtra("doctor_id", "103").putExtra("from", 1);
        DoctorConsultationRoomActivity room = Robolectric.buildActivity(DoctorConsultationRoomActivity.class, intent).setup().get();
        TextView name = (TextView) room.findViewById(R.id.view_doctor_consultation_room_header_tv_name);
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("张伟", name.getText().toString());
        assertEquals("省人民医院", ((TextView) room.findViewById(R.id.view_doctor_consultation_room_header_tv_hospital)).getText().toString());
    }

    private MainActivity openDoctorsTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = doctorList(main);
        // Returns once at least one row shows, so callers see a loaded first page.
        idleUntil(() -> rows(list) > 0);
        return main;
    }

    private static ListView doctorList(MainActivity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.activity_fragment_tab_online_doctor_lv)).getRefreshableView();
    }

    /** Data rows: the adapter's count without the list's headers and footers. */
    static int rows(ListView list) {
        // For example, 17 counted items with one header and one footer give 15 data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row the list shows at position, as its adapter builds it. */
    static View row(ListView list, int position) {
        // Built fresh without a recycled view, so even rows not laid out on screen reflect current
        // data; position includes the header.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(DoctorConsultationRoomActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Runs the main looper for half a second, time for a request the app should not send. */
    static void settle() throws Exception {
        // Uses wall time because idleUntil sleeps in real time; the condition only becomes true
        // after 500 ms, so the looper keeps running throughout.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Pulls the list down from its top as a finger would. */
    static void pullToRefresh(PullToRefreshBase<?> view) throws Exception {
        ((ListView) view.getRefreshableView()).setSelection(0);
        // Selects position 0 first so the pull starts at the top of the list, where a downward
        // drag becomes a refresh.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Down at y 50, then 11 moves from 100 to 600 in steps of 50 with rising event times, so a
        // 550-pixel downward drag is released at 700 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 600; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // Runs the refresh that the release started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the list's end, then drags it as a finger would, so the app's scroll listener runs. */
    static void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // After jumping to the last item, a short upward drag from 300 to 200 (down, two moves,
        // up) produces the touch-scroll events the listener reacts to.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
        // Runs the page request the scroll triggered.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
