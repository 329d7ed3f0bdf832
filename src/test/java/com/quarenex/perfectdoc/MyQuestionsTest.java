/*
 * Exercises the 我的提问 tab of MainActivity against the test server: paging the question list, the
 * cached first page, doctors' replies, sending through SendQuestionService, resending failed
 * questions and swipe deletion. Questions enter either through the real form, where submit returns
 * the service intent and runService drives the service until its local QuestionDetail row is gone
 * or marked failed, or straight over HTTP with postQuestion. openTab builds a fresh MainActivity
 * into main, which list, row, titles and the gesture helpers read, so it must run first. Question
 * rows sit between one extra row at each end of the list.
 */
package com.quarenex.perfectdoc;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.DbUtils;
import com.quarenex.perfectdoc.doctors.activity.DoctorConsultationRoomActivity;
import com.quarenex.perfectdoc.questions.activity.AskDoctorActivity;
import com.quarenex.perfectdoc.questions.model.QuestionDetail;
import com.quarenex.perfectdoc.questions.service.SendQuestionService;
import com.quarenex.perfectdoc.ui.MainActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.user.activity.LoginActivity;
import com.quarenex.perfectdoc.user.activity.RegisterActivity;
import com.quarenex.perfectdoc.user.manager.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的提问 tab. Questions are asked through AskDoctorActivity and SendQuestionService. */
public class MyQuestionsTest extends AppTest {
    private Application app;
    private MainActivity main;

    /**
     * Runs before every test; the application kept here is what DbUtils, UserManager and the
     * shadow's start queues are read from.
     */
    @Before
    public void setUpApp() {
        server.offeredVersion = "1.0.0";
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void guestWithoutQuestionsSeesOnlineDoctors() throws Exception {
        openTab();
        ListView doctors = (ListView) main.findViewById(R.id.activity_fragment_tab_question_lv_content);
        // With no questions the empty view stays visible while the list fills with fifteen online
        // doctors.
        idleUntil(() -> doctors.getAdapter().getCount() == 15);
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_fragment_tab_question_empty).getVisibility());
        assertEquals("王明", text(doctors.getAdapter().getView(0, null, doctors), R.id.activity_fragment_tab_question_item_tv_name));
    }

    @Test
    public void pagesByFifteenStopsOnAShortPageAndRefreshes() throws Exception {
        // One question goes through the form and service; fifteen more are posted directly under
        // the same uuid, giving sixteen.
        ask("第1个问题：头痛怎么办", null);
        for (int i = 2; i <= 16; i++) {
            postQuestion("第" + i + "个问题：头痛怎么办");
        }
        openTab();
        // The first page holds fifteen, newest first, so question 16 heads it.
        idleUntil(() -> titles().size() == 15);
        assertEquals("第16个问题：头痛怎么办", titles().get(0));
        // The next page brings only question 1 at the bottom.
        scrollToEnd();
        idleUntil(() -> titles().size() == 16);
        assertEquals("第1个问题：头痛怎么办", titles().get(15));
        // That second page held one item, fewer than fifteen, so this scroll sends no request and
        // the userlist count stays at two.
        scrollToEnd();
        assertEquals(2, Collections.frequency(server.requestedPaths(), "question/userlist"));

        // Added on the server only, so nothing but a refresh can show it.
        postQuestion("第17个问题：在别处提的问题");
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) main.findViewById(R.id.activity_fragment_tab_question_my_question_lv);
        // Reflection reaches the private listener so a pull-to-refresh fires without a drag
        // gesture.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener) listener.get(refresh)).onRefresh(refresh);
        // The refresh reloads from the first page: fifteen rows headed by question 17 replace the
        // sixteen shown, costing a third userlist request.
        idleUntil(() -> titles().size() == 15 && titles().get(0).startsWith("第17个"));
        assertEquals(3, Collections.frequency(server.requestedPaths(), "question/userlist"));
        assertEquals(15, titles().size());
    }

    /** The cached first page survives a first page the server refuses, and shows when the server is down. */
    @Test
    public void firstPageIsCachedAndShownWhenTheServerIsDown() throws Exception {
        ask("第一个问题：头痛怎么办", null);
        openTab();
        idleUntil(() -> titles().size() == 1);
        // A refused first page shows the busy toast; the page cached by the first openTab is kept.
        server.refusedPaths.add("question/userlist");
        openTab();
        idleUntil(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, a fresh tab shows the one cached question with status 未回复.
        server.stop();
        openTab();
        idleUntil(() -> titles().size() == 1);
        assertEquals(Arrays.asList("第一个问题：头痛怎么办"), titles());
        assertEquals("未回复", text(row(0), R.id.activity_my_question_item_btn_reply));
    }

    @Test
    public void doctorsReplyShowsAsUnreadAndInTheDoctorsRoom() throws Exception {
        ask("有回复的问题：头痛怎么办", "105");
        // heldTid reads the tid from the server so the reply is attached to this question.
        server.reply(heldTid(), "105", "多喝水，注意休息，三天不好再来复诊。");
        openTab();
        idleUntil(() -> titles().size() == 1 && "已回复".equals(text(row(0), R.id.activity_my_question_item_btn_reply)));
        assertEquals("已回复", text(row(0), R.id.activity_my_question_item_btn_reply));
        // A replied question shows 已回复 and its unread dot.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.activity_my_question_item_iv_point).getVisibility());

        DoctorConsultationRoomActivity room = Robolectric.buildActivity(DoctorConsultationRoomActivity.class,
                new Intent().putExtra("doctor_id", "105").putExtra("from", 1)).setup().get();
        ListView replies = (ListView) room.findViewById(R.id.activity_fragment_doctor_consultation_room_lv_reply);
        // rows and rowText come from DoctorsTest; the room's list has four rows, and the question
        // with its reply is at row 1.
        idleUntil(() -> DoctorsTest.rows(replies) == 4);
        assertEquals("有回复的问题：头痛怎么办", DoctorsTest.rowText(replies, 1, R.id.item_doctor_reply_tv_title));
        assertEquals("多喝水，注意休息，三天不好再来复诊。", DoctorsTest.rowText(replies, 1, R.id.item_doctor_reply_tv_content));
    }

    /** Asking rule: two questions sent before the first answer each leave the local table once taken. */
    @Test
    public void twoQuestionsSentAtOnceAreBothTaken() throws Exception {
        Intent first = submit("第一个问题：头痛怎么办", null);
        Intent second = submit("第二个问题：胃痛怎么办", "105");
        // Both intents reach one service instance before any time passes, so the second starts
        // while the first is still being sent.
        SendQuestionService service = Robolectric.buildService(SendQuestionService.class, first).create().get();
        service.onStart(first, 1);
        service.onStart(second, 2);
        DbUtils db = DbUtils.create(app);
        // Finished only once the server holds both subjects, in sending order, and the local table
        // is empty.
        idleUntil(() -> server.questionSubjects().size() == 2 && db.findAll(QuestionDetail.class).isEmpty());
        assertEquals(Arrays.asList("第一个问题：头痛怎么办", "第二个问题：胃痛怎么办"), server.questionSubjects());
        assertTrue(db.findAll(QuestionDetail.class).isEmpty());
    }

    @Test
    public void questionOpensItsPageAndGuestsAreAskedToLogIn() throws Exception {
        ask("游客的问题：头痛怎么办", null);
        openTab();
        idleUntil(() -> titles().size() == 1);
        // A guest tapping a question gets a login prompt instead of the page; OK leads to
        // LoginActivity.
        clickRow(0);
        assertEquals("请登录后查看医生回复", dialogText(R.id.my_dialog_fragment_tv_prompt));
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_fragment_tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Registering through the form; the wait ends when the activity finishes.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.activity_register_edt_phone)).setText("13800138000");
        ((EditText) register.findViewById(R.id.activity_register_edt_pwd)).setText("secret1");
        register.findViewById(R.id.activity_register_btn_ok).performClick();
        idleUntil(register::isFinishing);
        ask("用户的问题：胃痛怎么办", null);
        // After registering, the list shows only the new user's question, not the earlier guest
        // one.
        idleUntil(() -> titles().equals(Arrays.asList("用户的问题：胃痛怎么办")));
        // Cleared so the next intent read is the one this click starts, not one left by
        // registering or asking.
        shadowOf(app).clearNextStartedActivities();
        clickRow(0);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String uid = UserManager.getInstance(app).getUid();
        // The URL itself is the failure message; it must carry a numeric tid and the user's uid
        // both as uid and as mid.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").matches(
                ".*/question/index\\?tid=\\d+&uid=" + uid + "&mid=" + uid));
    }

    @Test
    public void swipeDeleteRemovesTheQuestionFromTheServer() throws Exception {
        ask("要删的问题：头痛怎么办", null);
        ask("留下的问题：胃痛怎么办", null);
        openTab();
        idleUntil(() -> titles().size() == 2);
        // Index 1 is the older question, 要删的问题, since the list is newest first; the server keeps
        // only the other.
        swipeDelete(1);
        idleUntil(() -> titles().size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("留下的问题：胃痛怎么办"), server.questionSubjects());
    }

    @Test
    public void failingDeleteKeepsTheRow() throws Exception {
        ask("要删的问题：头痛怎么办", null);
        openTab();
        idleUntil(() -> titles().size() == 1);
        // With the server stopped the delete fails: a failure toast shows and the row stays.
        server.stop();
        swipeDelete(0);
        idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, titles().size());
    }

    @Test
    public void failedQuestionCanBeSentAgain() throws Exception {
        askWhileServerIsDown();
        // The server is back before the tap, so the resend below can succeed.
        server.start();
        server.useAsProxy();
        clickRow(0);
        // Tapping a failed row offers to resend instead of opening a page.
        assertEquals("是否重新提交问题", dialogText(R.id.my_dialog_fragment_tv_prompt));
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_fragment_tv_ok).performClick();
        // Confirming starts SendQuestionService again carrying the doctor id 105 the failed
        // question was asked with.
        Intent resend = shadowOf(app).getNextStartedService();
        assertEquals("105", resend.getStringExtra("doctor_id"));
        runService(resend);
        // Once sent, the row turns from 重新发送 to 未回复, the server holds exactly one subject and the
        // local table is empty.
        idleUntil(() -> titles().size() == 1 && "未回复".equals(text(row(0), R.id.activity_my_question_item_btn_reply)));
        assertEquals(Arrays.asList("没发出的问题：头痛怎么办"), server.questionSubjects());
        assertTrue(DbUtils.create(app).findAll(QuestionDetail.class).isEmpty());
    }

    @Test
    public void swipeDeleteRemovesAFailedQuestionLocally() throws Exception {
        askWhileServerIsDown();
        // The failed question exists only locally, so deleting it needs no server and takes effect
        // at once: list and table both end empty.
        swipeDelete(0);
        assertEquals(0, titles().size());
        assertTrue(DbUtils.create(app).findAll(QuestionDetail.class).isEmpty());
    }

    /** Opens the tab (guest, no questions), stops the server and asks doctor 105: the send fails. */
    private void askWhileServerIsDown() throws Exception {
        openTab();
        // Waits until the list has an adapter, so the tab has loaded before the server goes down.
        idleUntil(() -> list().getAdapter() != null);
        server.stop();
        ask("没发出的问题：头痛怎么办", "105");
        // The failed send leaves the row marked 重新发送.
        idleUntil(() -> titles().size() == 1 && "重新发送".equals(text(row(0), R.id.activity_my_question_item_btn_reply)));
        assertEquals("重新发送", text(row(0), R.id.activity_my_question_item_btn_reply));
    }

    private void openTab() {
        // Each call builds a new activity and replaces main, so the list is loaded again from the
        // server or the cache.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", 1)).setup().get();
    }

    /** Asks through the form; the started SendQuestionService runs until the send has ended. */
    private void ask(String title, String doctorId) throws Exception {
        runService(submit(title, doctorId));
    }

    /** Fills and submits the form; returns the intent that starts SendQuestionService. */
    private Intent submit(String title, String doctorId) {
        AskDoctorActivity ask = Robolectric.buildActivity(AskDoctorActivity.class,
                new Intent(app, AskDoctorActivity.class).putExtra("doctor_id", doctorId)).setup().get();
        ((EditText) ask.findViewById(R.id.activity_ask_doctor_title_edit_edt)).setText(title);
        ((EditText) ask.findViewById(R.id.activity_ask_doctor_content_edit_edt)).setText(title + "，已经持续三天了，吃药不见好。");
        ((EditText) ask.findViewById(R.id.activity_ask_doctor_age_edit_edt)).setText("30");
        ((RadioButton) ask.findViewById(R.id.activity_ask_doctor_rb_sex_female)).setChecked(true);
        ask.findViewById(R.id.activity_ask_doctor_layout_submit_btn).performClick();
        // The click only records the service intent in the shadow; nothing is sent until
        // runService or the test starts the service.
        return shadowOf(app).getNextStartedService();
    }

    private void runService(Intent intent) throws Exception {
        SendQuestionService service = Robolectric.buildService(SendQuestionService.class, intent).create().get();
        // onStart is called directly because building the service does not deliver the intent.
        service.onStart(intent, 1);
        DbUtils db = DbUtils.create(app);
        // Ends when the local QuestionDetail table is empty (sent) or its first row has type 2,
        // the state in which the failure tests see 重新发送.
        idleUntil(() -> db.findAll(QuestionDetail.class).isEmpty() || db.findAll(QuestionDetail.class).get(0).getType() == 2);
    }

    /** Test setup only: a question of the same guest added on the server without the app. */
    private void postQuestion(String subject) throws Exception {
        // A plain HttpURLConnection to the server's port, outside the app's network code; only the
        // 200 status is checked.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/1/question/addquestion").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            // Subject and content get the same text; the app's current uuid ties the question to
            // the current guest.
            out.write(("subject=" + URLEncoder.encode(subject, "UTF-8") + "&content=" + URLEncoder.encode(subject, "UTF-8")
                    + "&uuid=" + UserManager.getInstance(app).getUuid()).getBytes("UTF-8"));
        }
        assertEquals(200, post.getResponseCode());
    }

    /** The tid the server gave the guest's newest question, as question/userlist lists it. */
    private String heldTid() throws Exception {
        URL userlist = new URL("http://127.0.0.1:" + server.getPort() + "/1/question/userlist?uuid="
                + UserManager.getInstance(app).getUuid());
        // The \A delimiter makes next() return the whole body as one token; entry 0 of data is
        // taken as the newest question.
        try (Scanner answer = new Scanner(userlist.openStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(answer.next()).getJSONArray("data").getJSONObject(0).getString("tid");
        }
    }

    private ListView list() {
        // The pull-to-refresh view wraps a ListView with the id android.R.id.list, which holds the
        // rows.
        return (ListView) main.findViewById(R.id.activity_fragment_tab_question_my_question_lv).findViewById(android.R.id.list);
    }

    private View row(int index) {
        // Adapter position 0 holds no question, so question index 0 is position 1.
        return list().getAdapter().getView(index + 1, null, list());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        ListView list = list();
        // Two non-question positions are subtracted; a null adapter gives an empty list, so waits
        // can poll before the tab has loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - 2; i++) {
            titles.add(text(row(i), R.id.activity_my_question_item_tv_title));
        }
        return titles;
    }

    private void clickRow(int index) {
        // Position index + 1 matches row(); idle then runs the click's posted work, such as
        // showing a dialog.
        list().performItemClick(row(index), index + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list to its last row, as a finger does, so the list reports the scroll. */
    private void scrollToEnd() {
        ListView list = list();
        // Jumping to the last row brings the end on screen; the drag from three quarters to one
        // quarter of the height then moves it as a finger would.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(list, 100, list.getHeight() * 3 / 4, 100, list.getHeight() / 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Swipes the row left and taps its 删除. */
    private void swipeDelete(int index) {
        ListView list = list();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Children count from the first visible position, so adapter position index + 1 is turned
        // into a child index.
        ViewGroup row = (ViewGroup) list.getChildAt(index + 1 - list.getFirstVisiblePosition());
        int y = row.getTop() + row.getHeight() / 2;
        // A drag from x 300 to 20 through the row's centre opens its hidden menu, whose first
        // child in the row's second child is 删除.
        drag(list, 300, y, 20, y);
        TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, int fromX, int fromY, int toX, int toY) {
        // Five evenly spaced moves 10 ms apart, then up at 60 ms; from 300 to 20 the x steps are
        // 244, 188, 132, 76 and 20.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
