/*
 * Lets a user sign in with a mobile number and a one-time code. The base class hooks onFindViews
 * and onBindListener look up the two inputs and two buttons, build the VerifyCodePresenter and
 * send both buttons' clicks to onClick, which dispatches by view id. Asking for a code first
 * checks the number with Regex.isMobileNO; when the presenter reports success, the code button is
 * locked for a 60-second countdown. Logging in posts the mobile number and code through
 * commitChange. A 200 result that parses into UserInfoData stores the user, posts CloseLoginEvent
 * on the default EventBus and closes the screen.
 */
package com.android.baseapp;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.utils.Regex;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.callback.SimpleCallback;
import com.android.baseapp.event.CloseLoginEvent;
import com.android.baseapp.presenter.VerifyCodePresenter;
import com.haodou.common.util.IntentUtil;
import com.haodou.common.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class LoginByPhoneActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Opens this screen from any Context through IntentUtil.redirect, with no extras.
     */
    public static void start(Context context) {
        IntentUtil.redirect(context, LoginByPhoneActivity.class, false, null);
    }

    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView loginButton;
    private VerifyCodePresenter codePresenter;

    /**
     * The phone text is trimmed before the format check. An invalid number shows a toast and
     * returns before the presenter is called, so no countdown starts. A valid number is sent with
     * the name of the LOGIN code type.
     */
    private void sendCode() {
        String phone = phoneInput.getText().toString().trim();
        if (!Regex.isMobileNO(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        codePresenter.sendCode(phone, Constant.GetCodeType.LOGIN.getName());
    }

    /**
     * Only the success callback changes the UI, by starting the countdown. onFindViews calls this
     * method, so codePresenter exists before the buttons get their listeners.
     */
    private void initPresenter() {
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onSuccess() {
                startCountdown();
            }

            @Override
            public void onError(String msg) {

            }
        };
        codePresenter = new VerifyCodePresenter(LoginByPhoneActivity.this, callback);
    }

    /**
     * The code button stops taking clicks for 60 000 ms. Each tick, once a second, shows the
     * remaining whole seconds: with 42 500 ms left, 42500 / 1000 gives the label "42S". onFinish
     * makes the button clickable again and restores its label. Each call builds and starts a new
     * timer.
     */
    private void startCountdown() {
        getCodeButton.setClickable(false);
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millis) {
                getCodeButton.setText(millis / 1000 + "S");
            }

            @Override
            public void onFinish() {
                getCodeButton.setClickable(true);
                getCodeButton.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
    }

    /**
     * onBindListener dereferences getCodeButton and loginButton, which are assigned here, so these
     * lookups must run before it.
     */
    @Override
    protected void onFindViews() {
        super.onFindViews();
        phoneInput = (EditText) findViewById(R.id.login_user);
        codeInput = (EditText) findViewById(R.id.login_password);
        getCodeButton = (TextView) findViewById(R.id.getcode_tv);
        loginButton = (TextView) findViewById(R.id.login_haodou);
        initPresenter();
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void onInit() {
        super.onInit();
        setTitle("手机号验证");
    }

    /**
     * Checks run in order: an empty phone is reported first, then an empty code, and the field at
     * fault gets focus. Only emptiness is checked here, not the number format used in sendCode.
     */
    private void loginByCode() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入您的手机号");
            phoneInput.requestFocus();
            return;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入手机验证码");
            codeInput.requestFocus();
            return;
        }
        // buildUrl gets no extra parameters. The request body is the map of mobile and code.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/loginByCode", null);
        HashMap<String, String> keyValues = new HashMap<>();
        keyValues.put("mobile", phone);
        keyValues.put("code", code);
        commitChange(url, keyValues, new BaseActivityCallback() {
            @Override
            public void onResult(JSONObject json, int flag) {
                // Only flag 200 is acted on. The whole response JSON is converted to UserInfoData.
                // A null result shows a toast and leaves the screen open.
                if (flag == 200) {
                    UserInfoData result = JsonUtil.jsonStringToObject(json.toString(), UserInfoData.class);
                    if (result != null) {
                        UserInfoModel.setLoginUserBaseInfo(result);
                        ToastUtil.showToast("登录成功");
                        // The event goes out on the default EventBus so that any CloseLoginEvent
                        // subscriber can react; then this activity finishes.
                        EventBus.getDefault().post(new CloseLoginEvent());
                        LoginByPhoneActivity.this.finish();
                    } else {
                        ToastUtil.showToast("JSON解析失败");
                    }
                }
            }

            @Override
            public void onError(JSONObject json, int flag) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode_tv:
                sendCode();
                break;
            case R.id.login_haodou:
                loginByCode();
                break;
            default:
                break;
        }
    }
}
