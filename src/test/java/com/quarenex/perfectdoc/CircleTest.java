/*
 * Covers the patient-circle tab of MainActivity, CreatePostActivity and MyCreatedActivity against
 * ApiServer. Each test first registers and logs in through the real screens, then builds
 * activities directly. Paging, refresh and scrolling reuse DoctorsTest's row and gesture helpers,
 * and request counts come from server.requestedPaths. Posts are made either through the app with
 * post or, when many are needed, by plain HTTP calls to the server. refusedPaths and stop put the
 * server into failure states.
 */
package com.quarenex.perfectdoc;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quarenex.perfectdoc.broadcast.UserHelper;
import com.quarenex.perfectdoc.circle.activity.CreatePostActivity;
import com.quarenex.perfectdoc.circle.activity.MyCreatedActivity;
import com.quarenex.perfectdoc.stub.ApiServer;
import com.quarenex.perfectdoc.ui.MainActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.user.activity.LoginActivity;
import com.quarenex.perfectdoc.user.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Collections;

import static com.quarenex.perfectdoc.DoctorsTest.pullToRefresh;
import static com.quarenex.perfectdoc.DoctorsTest.row;
import static com.quarenex.perfectdoc.DoctorsTest.rowText;
import static com.quarenex.perfectdoc.DoctorsTest.rows;
import static com.quarenex.perfectdoc.DoctorsTest.scrollToEnd;
import static com.quarenex.perfectdoc.DoctorsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patient circle tab, a new post, my posts. */
public class CircleTest extends AppTest {

    /** New post and My posts: 患友圈's new-post button, a category without 全部, posting, My posts lists it and opens it. */
    @Test
    public void newPostOpensMyPosts() throws Exception {
        // Logs in first, because posting and My posts are tied to the logged-in uid.
        login();
        MainActivity main = openCircleTab();
        main.findViewById(R.id.title_btn_right).performClick();
        // Built from the intent the button started, so any extras it carries reach the new
        // activity.
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView categories = showCategories(create);
        // Three categories where the tab shows four pages: the new-post list leaves out 全部, so
        // position 0 is already a real category.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("育儿交流", ((TextView) categories.getAdapter().getView(0, null, categories)
                .findViewById(R.id.item_department_layout_tv)).getText().toString());
        // Position 1 picks the first category, because post subtracts one.
        post(create, categories, 1, "孩子夜里咳嗽怎么护理");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(MyCreatedActivity.class.getName(), next.getComponent().getClassName());

        MyCreatedActivity mine = Robolectric.buildActivity(MyCreatedActivity.class, next).setup().get();
        ListView list = myList(mine);
        idleUntil(() -> rows(list) == 1);
        assertEquals("孩子夜里咳嗽怎么护理", rowText(list, 1, R.id.item_circle_list_content_tv));
        // Row 1 is the first post, because adapter position 0 is the pull-to-refresh list's
        // header.
        list.performItemClick(row(list, 1), 1, 1);
        Intent page = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The detail page's URL must carry a numeric tid and the logged-in uid 1000.
        assertTrue(page.getStringExtra("url").matches(
                "http://patient-app-v1\\.clinic-api\\.example/1/postdetail/index/\\?tid=\\d+&udid=.*&uid=1000"));
    }

    /**
     * My posts rule: it asks for one page at a time through the app's one queue, so three pages
     * list every post once, newest first, and a new page leaves the list where it was.
     */
    @Test
    public void myPostsPageInOrder() throws Exception {
        login();
        // 31 posts are two full pages of 15 plus one, so the third page holds a single post.
        for (int i = 1; i <= 31; i++) {
            // posted from another device of the same user, straight to the server
            new URL(ApiServer.API_HOST + "threads/save/?cid=1&uid=" + UserHelper.getUid() + "&content=" + i).openStream().close();
        }
        long threads = volleyThreads();
        // Built after the posts exist, so its first page is 15 of them.
        ListView list = myList(Robolectric.buildActivity(MyCreatedActivity.class).setup().get());
        idleUntil(() -> rows(list) == 15);
        scrollToEnd(list);
        idleUntil(() -> rows(list) >= 30);
        settle();
        // Exactly two getmylist requests after two pages: a scroll made while a page is loading
        // must not request it twice.
        assertEquals(2, Collections.frequency(server.requestedPaths(), "threads/getmylist"));
        // Lets the list lay out for 100 ms. A first visible position above 0 shows that adding a
        // page kept the scroll position instead of jumping back to the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getFirstVisiblePosition() > 0);
        scrollToEnd(list);
        idleUntil(() -> rows(list) >= 31);
        settle();
        // Exactly 31 rows after settling rules out a duplicated page.
        assertEquals(31, rows(list));
        for (int i = 1; i <= 31; i++) {
            // Newest first: row i shows content 32 - i, so row 1 is post 31 and row 31 is post 1.
            assertEquals(String.valueOf(32 - i), rowText(list, i, R.id.item_circle_list_content_tv));
        }
        assertEquals(threads, volleyThreads());
    }

    /** New post rule: empty or blank content, then no category, are refused with toasts; so is a post the server refuses. */
    @Test
    public void newPostInputChecks() throws Exception {
        login();
        openCircleTab();
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        EditText content = (EditText) create.findViewById(R.id.activity_create_post_content_edit_edt);
        // The blank "   " case shows the content is trimmed before the check, and the content is
        // checked before the category.
        String[][] cases = {{"", "请输入内容！"}, {"   ", "请输入内容！"}, {"没有选分类的帖子", "请选择内容分类！"}};
        for (String[] c : cases) {
            content.setText(c[0]);
            create.findViewById(R.id.activity_create_post_submit_btn).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs reached the server.
        assertFalse(server.requestedPaths().contains("threads/save"));

        // From here the server refuses threads/save. The screen must show the busy toast, hide its
        // loading layout and stay open.
        server.refusedPaths.add("threads/save");
        showCategories(create).performItemClick(null, 0, 0);
        content.setText("服务器忙时发的帖子");
        create.findViewById(R.id.activity_create_post_submit_btn).performClick();
        idleUntil(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, create.findViewById(R.id.page_loading_layout).getVisibility());
        assertFalse(create.isFinishing());
    }

    /** Circle tab: category tabs, the list pages (stops after a page of 10 or fewer), a post opens, like and unlike reach the server. */
    @Test
    public void circleTabPagesLikesAndOpens() throws Exception {
        login();
        openCircleTab();
        // 16 posts in the first category, one more than a page.
        for (int i = 1; i <= 16; i++) {
            post(Robolectric.buildActivity(CreatePostActivity.class).setup().get(), null, 1, "帖子" + i);
        }
        // Reopened so the list loads with all 16 posts present.
        MainActivity main = openCircleTab();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Four pages: 全部 plus three categories, the last of which is 康复心得.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        assertEquals("康复心得", pager.getAdapter().getPageTitle(3));
        ListView list = circleList(main);
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) main.findViewById(R.id.fragment_circle_list_refresh_listView);
        idleUntil(() -> rows(list) == 15);
        assertEquals(15, rows(list));
        // Newest first, so the last post made is in row 1.
        assertEquals("帖子16", rowText(list, 1, R.id.item_circle_list_content_tv));
        scrollToEnd(list);
        // The second page has one post. A page of 10 or fewer ends paging, so the next scroll must
        // not add a getthlist request.
        idleUntil(() -> rows(list) == 16);
        assertEquals(16, rows(list));
        int listCalls = Collections.frequency(server.requestedPaths(), "threads/getthlist");
        scrollToEnd(list);
        settle();
        assertEquals(listCalls, Collections.frequency(server.requestedPaths(), "threads/getthlist"));

        pullToRefresh(refresh);
        idleUntil(() -> rows(list) == 15);
        // The refresh sends exactly one more list request and drops back to the first page of 15.
        assertEquals(listCalls + 1, Collections.frequency(server.requestedPaths(), "threads/getthlist"));
        // After liking, a refresh must show count 1 and the supported icon as the server now
        // reports them; unliking must bring back 0 and the unsupported icon.
        row(list, 1).findViewById(R.id.item_circle_list_support_tv).performClick();
        idleUntil(() -> server.requestedPaths().contains("vote/save"));
        pullToRefresh(refresh);
        settle();
        assertEquals("1", rowText(list, 1, R.id.item_circle_list_support_tv));
        // getCreatedFromResId gives the resource the left compound drawable was made from.
        assertEquals(R.drawable.ic_support_icon, supportIcon(list));
        row(list, 1).findViewById(R.id.item_circle_list_support_tv).performClick();
        idleUntil(() -> server.requestedPaths().contains("vote/delvote"));
        pullToRefresh(refresh);
        settle();
        assertEquals("0", rowText(list, 1, R.id.item_circle_list_support_tv));
        assertEquals(R.drawable.ic_unsupport_icon, supportIcon(list));

        list.performItemClick(row(list, 1), 1, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("http://patient-app-v1.clinic-api.example/1/postdetail/index/?tid="));
    }

    /** Circle and My posts rule: with the server down, the cached tabs, circle list and My posts first pages show. */
    @Test
    public void firstPagesCachedWhenServerDown() throws Exception {
        login();
        openCircleTab();
        // Posted in category 2, so the cache holds a post outside the first category.
        post(Robolectric.buildActivity(CreatePostActivity.class).setup().get(), null, 2, "康复训练一个月的体会");
        ListView online = circleList(openCircleTab());
        // Waits for at least four getthlist requests, as many as the tab has pages, then settles
        // so every first page is stored before the server stops.
        idleUntil(() -> rows(online) == 1 && Collections.frequency(server.requestedPaths(), "threads/getthlist") >= 4);
        settle();
        // Opened once while online, so My posts' first page is cached too.
        ListView mine = myList(Robolectric.buildActivity(MyCreatedActivity.class).setup().get());
        idleUntil(() -> rows(mine) == 1);
        // From here every request fails, so everything shown must come from what the app stored.
        server.stop();

        MainActivity main = openCircleTab();
        // Still four pages, so the category list is cached as well.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        ListView list = circleList(main);
        idleUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        assertEquals("康复训练一个月的体会", rowText(list, 1, R.id.item_circle_list_content_tv));
        ListView offline = myList(Robolectric.buildActivity(MyCreatedActivity.class).setup().get());
        idleUntil(() -> rows(offline) == 1);
        assertEquals(1, rows(offline));
        assertEquals("康复训练一个月的体会", rowText(offline, 1, R.id.item_circle_list_content_tv));
    }

    /** Registers 13800000000 and logs in with it through the app's screens. */
    private void login() throws Exception {
        // Registers and then logs in; each screen finishes itself on success, which is what
        // idleUntil waits for.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.activity_register_edt_phone)).setText("13800000000");
        ((EditText) register.findViewById(R.id.activity_register_edt_pwd)).setText("secret1");
        register.findViewById(R.id.activity_register_btn_ok).performClick();
        idleUntil(register::isFinishing);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_edt_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.activity_login_edt_pwd)).setText("secret1");
        login.findViewById(R.id.activity_login_btn_ok).performClick();
        idleUntil(login::isFinishing);
        // Fails if login did not finish within idleUntil's five seconds.
        assertTrue(login.isFinishing());
    }

    /** MainActivity on 患友圈 once its category tabs are there. */
    private static MainActivity openCircleTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The pager gets its adapter once the categories arrive, so four pages mean they have.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        return main;
    }

    /** The post list of the category tab shown first (全部). */
    private static ListView circleList(MainActivity main) throws Exception {
        // The list fragment's view exists only after the pager has built its first page.
        idleUntil(() -> main.findViewById(R.id.fragment_circle_list_refresh_listView) != null);
        return ((PullToRefreshBase<ListView>) main.findViewById(R.id.fragment_circle_list_refresh_listView)).getRefreshableView();
    }

    private static ListView showCategories(CreatePostActivity create) {
        create.findViewById(R.id.activity_create_post_tv).performClick();
        // The latest popup is the category list that the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(R.id.dialog_select_department_listview);
    }

    /** Picks the category at position in the popup, types the content and sends it. */
    private static void post(CreatePostActivity create, ListView categories, int position, String text) throws Exception {
        ListView list = categories != null ? categories : showCategories(create);
        // Positions count from 1 for callers, so position 1 clicks item 0.
        list.performItemClick(null, position - 1, position - 1);
        ((EditText) create.findViewById(R.id.activity_create_post_content_edit_edt)).setText(text);
        create.findViewById(R.id.activity_create_post_submit_btn).performClick();
        // The activity finishes on success; if the server refuses, idleUntil gives up after five
        // seconds without failing here.
        idleUntil(create::isFinishing);
    }

    private static ListView myList(MyCreatedActivity mine) {
        return ((PullToRefreshBase<ListView>) mine.findViewById(R.id.activity_my_created_layout)).getRefreshableView();
    }

    private static int supportIcon(ListView list) {
        TextView support = (TextView) row(list, 1).findViewById(R.id.item_circle_list_support_tv);
        // Index 0 of getCompoundDrawables is the left drawable, where the like icon is drawn.
        return shadowOf(support.getCompoundDrawables()[0]).getCreatedFromResId();
    }
}
