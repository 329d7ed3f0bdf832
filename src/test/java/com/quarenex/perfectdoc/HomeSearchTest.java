/*
 * Drives the home tab and the experience search screen under Robolectric against the test server
 * held by AppTest, checking list rows, what each tap starts, and keyword filtering. Each test
 * builds an activity, waits with idleUntil until the list adapter reaches the expected count, then
 * builds rows through the adapter's getView and reads started intents from the activity's shadow.
 * The search test also compares volleyThreads before and after, so searching must not leave new
 * request threads behind.
 */
package com.quarenex.perfectdoc;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenex.perfectdoc.doctors.activity.DoctorConsultationRoomActivity;
import com.quarenex.perfectdoc.home.activity.SearchExperienceActivity;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.MainActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's experiences and searching them. */
public class HomeSearchTest extends AppTest {

    @Test
    public void homeListsExperiencesAndOpensPageDoctorAndSearch() throws Exception {
        // Set before setup(), because setup() runs the activity's creation and any request it
        // sends then meets this value.
        server.offeredVersion = "1.0.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.fragment_home_list);
        // Rows arrive asynchronously; waiting for five keeps getView(1) below from reading an
        // adapter that has not loaded yet.
        idleUntil(() -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("儿童发烧的家庭护理", text(row, R.id.item_doctor_experience_title));
        assertEquals("儿童发烧的家庭护理：李芳医生的经验分享。", text(row, R.id.item_doctor_experience_content));

        // The row at position 1 opens a page whose query is tid=2 with uid left empty.
        list.performItemClick(row, 1, 1);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Urls.EXPERIENCE_INDEX_URL + "?tid=2&uid=", page.getStringExtra("url"));

        // getNextStartedActivity removed the page intent above, so this call returns only what the
        // image tap started: the doctor's room for id 102, not the page.
        row.findViewById(R.id.item_doctor_experience_img).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(DoctorConsultationRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("102", room.getStringExtra("doctor_id"));

        main.findViewById(R.id.fragment_home_search).performClick();
        assertEquals(SearchExperienceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Searching, through the app's one queue: every search adds no threads. */
    @Test
    public void searchFiltersOnEnterClearsAndOpensResult() throws Exception {
        long threads = volleyThreads();
        SearchExperienceActivity search = Robolectric.buildActivity(SearchExperienceActivity.class).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.activity_experience_layout_list_view);
        idleUntil(() -> list.getAdapter().getCount() == 5);

        EditText keyword = (EditText) search.findViewById(R.id.activity_experience_layout_search_edt);
        keyword.setText("视力");
        // Only the key-down of Enter is sent; it alone must run the search, narrowing five rows to
        // the single row whose title holds the keyword.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("长时间用眼如何保护视力", text(list.getAdapter().getView(0, null, list),
                R.id.adapter_search_experience_layout_title));

        // The delete icon empties the field and reloads the unfiltered five rows.
        search.findViewById(R.id.activity_experience_layout_delete_iv).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 5);
        assertEquals("", keyword.getText().toString());
        assertEquals(5, list.getAdapter().getCount());

        // Position 2 maps to tid=3, following the same rule as the home list.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Urls.EXPERIENCE_INDEX_URL + "?tid=3&uid=", page.getStringExtra("url"));
        // Equal counts show the three loads above added no threads.
        assertEquals(threads, volleyThreads());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
