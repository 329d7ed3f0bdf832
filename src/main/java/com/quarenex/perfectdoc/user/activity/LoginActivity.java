/*
 * Runs the phone-and-password login screen. onClick validates the trimmed input in a fixed order,
 * then calls login. login hashes the password twice and queues a signed request carrying username,
 * password and the session uuid. LoginSuccessListener writes the returned profile into userSession
 * and closes the screen, while LoginErrorListener reports failures. A FinishLoginReceiver,
 * registered in onCreate and unregistered in onDestroy, lets a successful registration close this
 * screen too.
 */
package com.quarenex.perfectdoc.user.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.BaseActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.util.AppUtil;
import com.quarenex.perfectdoc.util.KeyboardUtils;
import com.quarenex.perfectdoc.util.ToastUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * 用户名
     */
    private EditText phoneInput;
    /**
     * 密码
     */
    private EditText passwordInput;
    /**
     * 登录
     */
    private Button loginButton;
    /**
     * 忘记密码
     */
    private TextView forgotPasswordText;
    /**
     * 注册
     */
    private TextView registerText;
    /**
     * 用户名，手机号
     */
    private String phone;
    /**
     * Set from the input on each login tap and read by login to build the request.
     */
    private String password;
    private Intent resultIntent;
    /**
     * Created with the activity, but it only receives broadcasts between registerReceiver in
     * onCreate and unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new FinishLoginReceiver(this);
    /**
     * Package-private so LoginSuccessListener can store the returned profile in it.
     */
    UserManager userSession;

    /*
    * (non-Javadoc)
    *
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(finishReceiver, new IntentFilter("finish_login_activity"));
        userSession = UserManager.getInstance(this);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setLeftButton("", R.drawable.ic_back_btn);
        phoneInput = (EditText) findViewById(R.id.activity_login_edt_phone);
        passwordInput = (EditText) findViewById(R.id.activity_login_edt_pwd);
        loginButton = (Button) findViewById(R.id.activity_login_btn_ok);
        forgotPasswordText = (TextView) findViewById(R.id.activity_login_tv_lookback_pwd);
        registerText = (TextView) findViewById(R.id.activity_login_tv_register);
        loginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        // rightButton and titleText come from BaseActivity. The right button opens
        // RegisterActivity through the same case as the register link.
        rightButton.setText("注册");
        rightButton.setVisibility(View.VISIBLE);
        titleText.setText("登录");
    }

    /*
    * (non-Javadoc)
    *
    * @see android.view.View.OnClickListener#onClick(android.view.View)
    */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.title_btn_right:
            case R.id.activity_login_tv_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_login_btn_ok:
                // The fields are refreshed before validation, so login sends exactly what was just
                // typed, minus surrounding spaces.
                phone = phoneInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                KeyboardUtils.hideKeyboard(this, phoneInput);
                KeyboardUtils.hideKeyboard(this, passwordInput);
                // Checks stop at the first failure: empty phone, then a length other than exactly
                // 11 characters, then an empty password. For example, "1380013800" has 10
                // characters and stops at the length check.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入用户名");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtils.showToast("您输入的手机号格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast("请输入密码");
                    return;
                }
                login();
                break;
            case R.id.activity_login_tv_lookback_pwd:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                // This URL is not signed; the fixed query string is appended directly.
                intent2.putExtra("url", Urls.FIND_PASSWORD_URL + "?os=1&appname=app");
                startActivity(intent2);
                break;
        }
    }


    /**
     * 用户登陆
     */
    private void login() {
        // The loading view stays up until LoginSuccessListener or LoginErrorListener hides it.
        showLoading();
        RequestQueue queue = PDApplication.requestQueue;

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", phone);
        String encryptPwd = AppUtil.encrypt(password);
        // The password is encrypted, prefixed with the literal "PASSWORD_SALT" and encrypted
        // again. RegisterRequest builds the same form, so the two must change together.
        params.put("password", AppUtil.encrypt("PASSWORD_SALT" + encryptPwd));
        // Concatenating with "" turns whatever getUuid returns into a String.
        params.put("uuid", "" + userSession.getUuid());
        // The parameters go into buildSignedUrl, which produces the request URL.
        ApiJsonRequest request = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.LOGIN_URL, params), new LoginSuccessListener(this), new LoginErrorListener(this));
        queue.add(request);
    }

    final void addDefaultTag() {
        LinkedHashSet<String> tags = new LinkedHashSet<String>();
        tags.add("android");
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in onCreate.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
