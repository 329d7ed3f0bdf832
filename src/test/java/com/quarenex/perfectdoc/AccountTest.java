/*
 * Drives LoginActivity, RegisterActivity and MainActivity under Robolectric against the test
 * server from AppTest. Each test checks the toasts shown, the paths the server received and what
 * UserManager stores. submit fills a form and returns the toast its button produced.
 * registerOnServer and post create accounts by posting straight to the server's register path with
 * the same salted double digest the app sends, so a test can start with a user in place. Steps
 * that wait for a server reply call idleUntil with the condition they need.
 */
package com.quarenex.perfectdoc;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.MainActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.user.activity.LoginActivity;
import com.quarenex.perfectdoc.user.activity.RegisterActivity;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.util.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, log out, with the input checks of both forms. */
public class AccountTest extends AppTest {

    @Test
    public void loginChecksInputBeforeAsking() throws Exception {
        // Each bad input must stop at a toast: an empty user name, a 10-digit number, then a
        // password of only spaces, which counts as none.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("请输入用户名", submit(login, R.id.activity_login_edt_phone, "",
                R.id.activity_login_edt_pwd, "secret", R.id.activity_login_btn_ok));
        assertEquals("您输入的手机号格式不正确", submit(login, R.id.activity_login_edt_phone, "1380013800",
                R.id.activity_login_edt_pwd, "secret", R.id.activity_login_btn_ok));
        assertEquals("请输入密码", submit(login, R.id.activity_login_edt_phone, "13800138000",
                R.id.activity_login_edt_pwd, "  ", R.id.activity_login_btn_ok));
        // No login request reaching the server shows that every check ran before any network call.
        assertFalse(server.requestedPaths().contains("public/login"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginRejectsWrongPasswordThenLogsIn() throws Exception {
        // The account exists first, so the first attempt can fail only on the password.
        String uid = registerOnServer("13800138000", "secret");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowToast.reset();
        submit(login, R.id.activity_login_edt_phone, "13800138000", R.id.activity_login_edt_pwd, "wrong",
                R.id.activity_login_btn_ok);
        // The error toast follows the server reply, so the looper runs until some toast appears.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance(login).isLoggedIn());

        submit(login, R.id.activity_login_edt_phone, "13800138000", R.id.activity_login_edt_pwd, "secret",
                R.id.activity_login_btn_ok);
        // Finishing also follows the reply. The uid must be the one the server returned when the
        // account was created.
        idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(UserManager.getInstance(login).isLoggedIn());
        assertEquals(uid, UserManager.getInstance(login).getUid());
        // Any broadcast with this action satisfies the check; its extras are not inspected.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "intent_filter_ask_question".equals(intent.getAction())));
    }

    @Test
    public void forgotPasswordOpensFindPasswordPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_tv_lookback_pwd).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The full URL is compared as a string, so the order of the query parameters matters.
        assertEquals(Urls.FIND_PASSWORD_URL + "?os=1&appname=app", page.getStringExtra("url"));
    }

    @Test
    public void registerChecksInputBeforeAsking() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button ok = (Button) register.findViewById(R.id.activity_register_btn_ok);
        // Each clickable check comes after 600 ms of main-looper time, so any posted or delayed
        // update of the button has run. The button must be off with empty fields and on once both
        // are filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(ok.isClickable());
        ((EditText) register.findViewById(R.id.activity_register_edt_phone)).setText("13800138000");
        ((EditText) register.findViewById(R.id.activity_register_edt_pwd)).setText("secret");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(ok.isClickable());

        // A phone of a single space counts as empty, and on this form the empty password is the
        // case tested.
        assertEquals("请输入手机号码", submit(register, R.id.activity_register_edt_phone, " ",
                R.id.activity_register_edt_pwd, "secret", R.id.activity_register_btn_ok));
        assertEquals("您输入的手机号格式不正确", submit(register, R.id.activity_register_edt_phone, "1380013800",
                R.id.activity_register_edt_pwd, "secret", R.id.activity_register_btn_ok));
        assertEquals("请输入密码", submit(register, R.id.activity_register_edt_phone, "13800138000",
                R.id.activity_register_edt_pwd, "", R.id.activity_register_btn_ok));
        assertFalse(server.requestedPaths().contains("public/register"));
    }

    @Test
    public void verifyCodeCountsDownSixtySeconds() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        final Button code = (Button) register.findViewById(R.id.activity_register_btn_get_code);
        ((EditText) register.findViewById(R.id.activity_register_edt_phone)).setText("13800138000");
        // The click sends public/sendverifycode. SendCodeSuccessListener disables the button only
        // when the reply's code is 200, which is what the test waits for.
        code.performClick();
        idleUntil(() -> !code.isClickable());
        assertTrue(server.requestedPaths().contains("public/sendverifycode"));
        // The countdown shows 60 immediately after the reply.
        assertEquals("60秒后重新获取验证码", code.getText().toString());
        // At 57 s the text is still counting and the button is still off. Another 5 s (62 in all)
        // pass zero, which restores the label and makes the button clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertTrue(code.getText().toString().endsWith("秒后重新获取验证码"));
        assertFalse(code.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isClickable());
    }

    @Test
    public void registerLogsInAndClosesLogin() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_tv_register).performClick();
        // RegisterActivity is built from the intent that login started, so finishing registration
        // can also close login.
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        submit(register, R.id.activity_register_edt_phone, "13900139000", R.id.activity_register_edt_pwd, "secret",
                R.id.activity_register_btn_ok);
        // Both activities finish only after the register reply arrives.
        idleUntil(() -> register.isFinishing() && login.isFinishing());
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(UserManager.getInstance(register).isLoggedIn());
        assertEquals("1000", UserManager.getInstance(register).getUid());
        // The server now holds the user: a second registration of the number is refused.
        assertEquals("该手机号已注册", registerOnServerMessage("13900139000", "secret"));
    }

    @Test
    public void logoutOnMyQuestionsTab() throws Exception {
        server.offeredVersion = "1.0.0";
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        // Logged-in state is written straight into UserManager, skipping the login screen.
        user.setUid(registerOnServer("13800138000", "secret"));
        user.setLoggedIn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        TextView right = (TextView) main.findViewById(R.id.title_btn_right);
        assertEquals("退出", right.getText().toString());
        right.performClick();
        // Idling lets the click's work finish before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(user.isLoggedIn());
        assertEquals("登录", right.getText().toString());
    }

    /** Fills the two fields, clicks the button and returns the toast shown then. */
    private static String submit(android.app.Activity activity, int phoneId, String phone, int pwdId, String pwd,
                                 int buttonId) {
        // The reset ensures that a click showing no toast returns null rather than an older toast.
        ShadowToast.reset();
        ((EditText) activity.findViewById(phoneId)).setText(phone);
        ((EditText) activity.findViewById(pwdId)).setText(pwd);
        activity.findViewById(buttonId).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a user on the server as RegisterRequest posts it; returns the new uid. */
    private String registerOnServer(String mobile, String password) throws Exception {
        // The uid is read from the data object of the server's reply.
        return new org.json.JSONObject(post(mobile, password)).getJSONObject("data").getString("uid");
    }

    private String registerOnServerMessage(String mobile, String password) throws Exception {
        return new org.json.JSONObject(post(mobile, password)).getString("msg");
    }

    private String post(String mobile, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + server.getPort() + "/1/public/register").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The server keeps what it is sent. The test therefore applies the app's two digest steps,
        // so a later login with the plain password matches.
        String digest = AppUtil.encrypt("PASSWORD_SALT" + AppUtil.encrypt(password));
        try (OutputStream out = connection.getOutputStream()) {
            // The values are not URL-encoded; the phone digits and hex digest need none.
            out.write(("mobile=" + mobile + "&password=" + digest).getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole body as one token. A 4xx or 5xx status
        // makes getInputStream throw instead.
        return new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
