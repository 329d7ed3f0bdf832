/*
 * Runs the registration screen. A RegisterTimerHandler polls the two inputs every 500 ms to enable
 * or grey out the register button, and its message 1 drives the countdown on the verification-code
 * button. Tapping get-code sends the trimmed phone to the verify-code endpoint. Tapping register
 * stops the polling, validates the input and queues a POST RegisterRequest that reads phone and
 * password back from this activity. Fields are package-private because that handler, request and
 * the listeners read and write them directly.
 */
package com.quarenex.perfectdoc.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.BaseActivity;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.util.KeyboardUtils;
import com.quarenex.perfectdoc.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {
    /**
     * 手机号
     */
    EditText phoneInput;
    /**
     * 密码
     */
    EditText passwordInput;
    /**
     * 获取验证码
     */
    Button codeButton;
    /**
     * 注册
     */
    Button registerButton;

    /**
     * 手机号，密码
     */
    String phone;
    /**
     * RegisterRequest.getParams reads this when the request body is built, so it must be set
     * before register queues the request.
     */
    String password;
    /**
     * Seconds left on the code button. RegisterTimerHandler shows and decrements it once per
     * message 1, so 60 gives about one minute.
     */
    int countdown = 60;
    /**
     * RegisterSuccessListener fills this with the returned profile.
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
        setContentView(R.layout.activity_register_layout);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        userSession = UserManager.getInstance(this);
        titleText.setText("注册");
        setLeftButton("", R.drawable.ic_back_btn);
        phoneInput = (EditText) findViewById(R.id.activity_register_edt_phone);
        passwordInput = (EditText) findViewById(R.id.activity_register_edt_pwd);
        codeButton = (Button) findViewById(R.id.activity_register_btn_get_code);
        registerButton = (Button) findViewById(R.id.activity_register_btn_ok);
        codeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // The button starts disabled. The first poll, 500 ms later, enables it only if both fields
        // are non-empty.
        registerButton.setBackgroundResource(R.drawable.shape_register_gray_bg);
        registerButton.setClickable(false);
        // timerHandler is a field initializer, so it already exists here even though it is
        // declared further down the class.
        timerHandler.sendEmptyMessageDelayed(0, 500);//开启输入框监听
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.title_btn_right:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.activity_register_btn_get_code:
                // The phone is sent for a code without any validation.
                phone = phoneInput.getText().toString().trim();
                sendVerifyCode();
                break;
            case R.id.activity_register_btn_ok:
                // Polling stops for good here. After a validation failure the button simply keeps
                // its current state, and RegisterErrorListener re-enables it after a failed
                // request.
                timerHandler.removeMessages(0);
                phone = phoneInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                KeyboardUtils.hideKeyboard(this, phoneInput);
                KeyboardUtils.hideKeyboard(this, passwordInput);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号码");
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
                register();
                break;
        }
    }

    /**
     * Initialized with the other fields before onCreate runs, despite its position.
     */
    Handler timerHandler = new RegisterTimerHandler(this);


    /**
     * 注册
     */
    private void register() {
        showLoading();
        RequestQueue queue = PDApplication.requestQueue;
        // Unlike sendVerifyCode, the credentials are not in the URL; RegisterRequest supplies them
        // as POST parameters through getParams.
        queue.add(new RegisterRequest(this, Request.Method.POST, UrlBuilder.buildSignedUrl(Urls.REGISTER_URL, null), new RegisterSuccessListener(this), new RegisterErrorListener(this)));
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        showLoading();
        RequestQueue queue = PDApplication.requestQueue;

        Map<String, String> params = new HashMap<String, String>();
        // The phone travels as a parameter of the signed URL.
        params.put("mobile", phone);
        ApiJsonRequest request = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.SEND_VERIFY_CODE_URL, params), new SendCodeSuccessListener(this),  new SendCodeErrorListener(this));
        queue.add(request);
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
