/*
 * Drives AskDoctorActivity the way a user would and follows a question to ApiServer and back into
 * MainActivity's question list. Each test starts from an activity built for doctor 103, with the
 * server offering version 1.0.0. fill and assertToast set fields and then press submit. addPhoto
 * answers the activity started by the photo dialog with a real PNG, and pathCursor hands
 * content-resolver lookups a file path. The main test also checks that the question is kept in the
 * DbUtils store until the server accepts it, and that no extra Volley threads appear.
 */
package com.quarenex.perfectdoc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.quarenex.perfectdoc.questions.activity.AskDoctorActivity;
import com.quarenex.perfectdoc.questions.model.QuestionDetail;
import com.quarenex.perfectdoc.questions.service.SendQuestionService;
import com.quarenex.perfectdoc.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Asking a doctor, from the form to the server and back into the 我的提问 list. */
public class AskDoctorTest extends AppTest {
    private Application app;
    private AskDoctorActivity ask;

    @Before
    public void openAskScreen() {
        server.offeredVersion = "1.0.0";
        app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the form's views exist when each test body
        // starts.
        ask = Robolectric.buildActivity(AskDoctorActivity.class,
                new Intent(app, AskDoctorActivity.class).putExtra("doctor_id", "103")).setup().get();
    }

    @Test
    public void asksWithSpokenTitleDepartmentAndPhotos() throws Exception {
        // Taken before MainActivity is built, so the final comparison also covers the threads that
        // MainActivity's own requests could add.
        long threads = volleyThreads();
        // Built before the question is sent, so its list has to pick up the new question without
        // being rebuilt; flag 1 opens it on the question tab read at the end.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        // The icon beside the title opens a dialog whose view is an EditText; the positive button
        // copies that text into the title field.
        ask.findViewById(R.id.activity_ask_doctor_title_edit_iv).performClick();
        AlertDialog voice = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(voice).getView()).setText("孩子发烧三天了怎么办");
        voice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("孩子发烧三天了怎么办", text(ask, R.id.activity_ask_doctor_title_edit_edt));
        // The title is passed empty, so fill leaves the dictated title in place.
        fill("", "三岁男孩发烧三天，最高三十九度，精神差。", "3", R.id.activity_ask_doctor_rb_sex_male);

        ask.findViewById(R.id.activity_ask_doctor_department_tv).performClick();
        ListView departments = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_select_department_listview);
        // The department list fills asynchronously, and six entries mean the answer has arrived.
        // Position 2 is the third department, whose id is sent as "3".
        idleUntil(() -> departments.getAdapter().getCount() == 6);
        departments.performItemClick(null, 2, 0);
        assertEquals("儿科", text(ask, R.id.activity_ask_doctor_department_tv));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One camera photo and four gallery photos. After the fifth, the add button is GONE, so
        // the screen allows five photos.
        addPhoto(R.id.dialog_get_pic_btn_start_camera, 0);
        for (int i = 1; i < 5; i++) {
            addPhoto(R.id.dialog_get_pic_btn_select, i);
        }
        assertEquals(View.GONE, ask.findViewById(R.id.activity_ask_doctor_iv_photo_add_layout).getVisibility());

        // Submitting only starts SendQuestionService, and Robolectric just records the intent, so
        // the test builds the service and calls onStart with start id 1 itself.
        ask.findViewById(R.id.activity_ask_doctor_layout_submit_btn).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("103", sent.getStringExtra("doctor_id"));
        assertEquals("3", sent.getStringExtra("departmentId"));
        SendQuestionService service = Robolectric.buildService(SendQuestionService.class, sent).create().get();
        service.onStart(sent, 1);
        DbUtils db = DbUtils.create(app);
        // Checked right after onStart: the question is stored locally before the upload finishes.
        assertEquals("孩子发烧三天了怎么办", db.findAll(QuestionDetail.class).get(0).getSubject());
        // An empty table means the service deleted the question after sending it. Five uploads,
        // one per photo, and a single subject then show what reached the server.
        idleUntil(() -> db.findAll(QuestionDetail.class).isEmpty());
        assertEquals(5, server.uploadCount());
        assertEquals(Arrays.asList("孩子发烧三天了怎么办"), server.questionSubjects());
        ListView list = (ListView) main.findViewById(R.id.activity_fragment_tab_question_my_question_lv)
                .findViewById(android.R.id.list);
        // Waits for three rows, with the new question at adapter position 1 showing the 未回复
        // status.
        idleUntil(() -> list.getAdapter().getCount() == 3 && "未回复".equals(text(list.getAdapter().getView(1, null, list),
                R.id.activity_my_question_item_btn_reply)));
        assertEquals("孩子发烧三天了怎么办", text(list.getAdapter().getView(1, null, list), R.id.activity_my_question_item_tv_title));
        // An unchanged count means every send went through the app's existing Volley queue.
        assertEquals(threads, volleyThreads());
    }

    /** Rule: a photo picked from the downloads provider is that file, not looked up as a media image. */
    @Test
    public void photoFromDownloadsIsThePickedFile() throws Exception {
        // A real 8x8 PNG, so any code that decodes the picked file has an image to read.
        File picked = new File(app.getFilesDir(), "picked.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picked);
        String authority = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = authority;
        // Registers a documents provider for the downloads authority, so DocumentsContract treats
        // the URI built below as a document URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        Uri document = DocumentsContract.buildDocumentUri(authority, "msf:42");
        // This cursor answers any column with picked's path, so image0 being that path shows the
        // app queried this document URI itself.
        shadowOf(app.getContentResolver()).setCursor(document, pathCursor(picked.getPath()));

        ask.findViewById(R.id.activity_ask_doctor_iv_photo_add_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_pic_btn_select).performClick();
        // Hands the document URI back as the result of the pick request that the select button
        // started.
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(document));
        fill("孩子发烧三天了怎么办", "三岁男孩发烧三天，最高三十九度，精神差。", "3", R.id.activity_ask_doctor_rb_sex_male);
        ask.findViewById(R.id.activity_ask_doctor_layout_submit_btn).performClick();
        // image0 carries the path of the first photo in the service intent.
        assertEquals(picked.getPath(), shadowOf(app).getNextStartedService().getStringExtra("image0"));
    }

    @Test
    public void checksTheInputBeforeSending() {
        // 20 characters including punctuation, enough to pass the 15-character minimum from the
        // fifth case on.
        String content = "三岁男孩发烧三天，最高三十九度，精神差。";
        // Each case fixes only the previous fault, so the checks are proven to run in this order.
        // The 4-character title fails the 6 minimum and the 10-character title passes. 发烧三天 has 4
        // characters, fewer than 15. 三岁 is refused like an empty age, so the age must be digits.
        fill("", "", "", 0);
        assertToast("请输入完整问题！");
        fill("孩子发烧", "", "", 0);
        assertToast("标题不能少于6个字！");
        fill("孩子发烧三天了怎么办", "", "", 0);
        assertToast("请完善病情！");
        fill("孩子发烧三天了怎么办", "发烧三天", "", 0);
        assertToast("病情详情不能少于15个字！");
        fill("孩子发烧三天了怎么办", content, "", 0);
        assertToast("请填写年龄！");
        fill("孩子发烧三天了怎么办", content, "三岁", 0);
        assertToast("请填写年龄！");
        fill("孩子发烧三天了怎么办", content, "3", 0);
        assertToast("请选择性别！");
        // No case started the service, so every refusal happened before sending.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * An empty title leaves the field as it is, and sex 0 leaves both radio buttons untouched;
     * content and age are always overwritten.
     */
    private void fill(String title, String content, String age, int sex) {
        if (!title.isEmpty()) {
            ((EditText) ask.findViewById(R.id.activity_ask_doctor_title_edit_edt)).setText(title);
        }
        ((EditText) ask.findViewById(R.id.activity_ask_doctor_content_edit_edt)).setText(content);
        ((EditText) ask.findViewById(R.id.activity_ask_doctor_age_edit_edt)).setText(age);
        if (sex != 0) {
            ((RadioButton) ask.findViewById(sex)).setChecked(true);
        }
    }

    /**
     * Compares against the latest toast, so a click that shows no toast would be matched against
     * the previous case's toast.
     */
    private void assertToast(String expected) {
        ask.findViewById(R.id.activity_ask_doctor_layout_submit_btn).performClick();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Opens the photo dialog, takes the button's way (camera or gallery) and returns a real PNG. */
    private void addPhoto(int button, int n) throws Exception {
        ask.findViewById(R.id.activity_ask_doctor_iv_photo_add_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The request tells the two ways apart. The camera intent names its output file with
        // EXTRA_OUTPUT, so the PNG is written there and the result carries no data. A gallery pick
        // gets a content URI whose cursor returns the PNG's path.
        Intent request = shadowOf(ask).getNextStartedActivityForResult().intent;
        Intent result = null;
        File photo;
        if (request.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            photo = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        } else {
            photo = new File(app.getFilesDir(), "photo" + n + ".png");
            Uri uri = Uri.parse("content://media.gallery/images/" + n);
            shadowOf(app.getContentResolver()).setCursor(uri, pathCursor(photo.getPath()));
            result = new Intent().setData(uri);
        }
        // The camera output's directories may not exist yet.
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The result is delivered only after the file exists, so the activity can read it on
        // return.
        shadowOf(ask).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** A provider's answer of one row whose file path is path. */
    private static BaseCursor pathCursor(String path) {
        // Overrides only what a path lookup uses: every column name maps to index 0, moveToFirst
        // reports a row, getString returns path for any column, and close does nothing.
        return new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public void close() {
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return path;
            }
        };
    }

    /**
     * Accepts an activity or a view, so whole screens and list rows share one lookup.
     */
    private static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
