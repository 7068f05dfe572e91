/*
 * Lets a signed-in user bind a mobile number by requesting a verification code and then submitting
 * it. The base class hooks find the views and create a VerifyCodePresenter, then attach click
 * handlers. The code button checks the number's format and asks the presenter to send a code,
 * which starts a 60-second lock on that button. The submit button posts mobile and code to the
 * bind endpoint, and a 200 result stores the phone, broadcasts PhoneBoundEvent and closes the
 * screen.
 */
package com.android.baseapp;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseapp.callback.SimpleCallback;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.event.PhoneBoundEvent;
import com.android.baseapp.presenter.VerifyCodePresenter;
import com.android.baseapp.utils.Regex;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.haodou.common.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class BindPhoneActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText userEt;
    private EditText passwordEt;
    private TextView loginTv;
    private TextView getCodeTv;
    private VerifyCodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        userEt = (EditText) findViewById(R.id.login_user);
        passwordEt = (EditText) findViewById(R.id.login_password);
        getCodeTv = (TextView) findViewById(R.id.getcode_tv);
        loginTv = (TextView) findViewById(R.id.login_haodou);
        // The phone-login layout is reused, so the action button's label is replaced with a bind
        // caption.
        loginTv.setText("绑定");
        // The presenter is created here, after the views it updates have been assigned.
        initPresenter();
    }

    @Override
    protected void onInit() {
        super.onInit();
        setTitle("绑定手机号");
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        // Relies on onFindViews having run first, since both views are assigned only there.
        getCodeTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
    }

    private void sendVerifyCode() {
        String phone = userEt.getText().toString().trim();
        // The number is checked only here, before a code is requested; submitBind checks only that
        // the fields are not empty.
        if(!Regex.isMobileNO(phone)){
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        presenter.getVerifyCode(phone, Constant.GetCodeType.BIND_MOBILE.getName());
    }

    public static void start2(Context context) {
        IntentUtil.redirect(context, BindPhoneActivity.class, false, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode_tv:
                sendVerifyCode();
                break;
            case R.id.login_haodou:
                submitBind();
                break;
        }
    }

    private void initPresenter() {
        // The presenter reports back through these hooks: a success closes the screen, and a sent
        // code starts the countdown.
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onSuccess(String m) {
                finish();
            }

            @Override
            public void onCodeSent() {
                startCountDown();
            }
        };
        presenter = new VerifyCodePresenter(this, callback);
    }

    private void startCountDown() {
        getCodeTv.setClickable(false);
        // Runs 60000 ms and ticks every 1000 ms; the label shows whole seconds left, e.g. 59400 ms
        // gives "59S". The button stays unclickable until onFinish restores it and its caption.
        new CountDownTimer(1000 * 60, 1000) {
            public void onTick(long millisUntilFinished) {
                getCodeTv.setText(millisUntilFinished / 1000 + "S");
            }

            public void onFinish() {
                getCodeTv.setClickable(true);
                getCodeTv.setText("获取验证码");

            }
        }.start();
    }

    private void submitBind() {
        final String phone = userEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();

        // Empty fields are rejected in order, phone first and then code, moving focus to the first
        // empty field.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入您的手机号");
            userEt.requestFocus();
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入手机验证码");
            passwordEt.requestFocus();
            return;
        }

        String url = JiaHeApp.getRequestUrl(AppConfig.HttpType.POST,"Passport/Account/bindMobile",null);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("code", password);

        commitChange(url, params, new BaseActivityCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int type) {
                // Only type 200 counts as success; any other value, and any failure, leaves the
                // screen open without a message.
                if (type == 200) {
                    UserInfoModel.setLoginPhone(phone);
                    EventBus.getDefault().post(new PhoneBoundEvent());
                    ToastUtil.showToast(jsonObject.optString("SuccessMsg"));
                    finish();
                    return;
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject, int type) {
                return;
            }
        });
    }
}
