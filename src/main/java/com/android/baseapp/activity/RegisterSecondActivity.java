/*
 * Second step of phone registration: it takes the mobile number from the "mMobile" extra, shows it
 * in a notice, and starts a 60-second countdown that locks the resend button, because the first
 * step opens it right after a code request. register checks the SMS code, nickname and password in
 * that order and posts them to Passport/Account/reg, with the password passed through
 * RsaUtil.encryptPwd. The answer arrives in success: status 200 with parsable user data stores the
 * login info, posts EmptyMarkerF so RegisterActivity finishes, and closes this screen. Resends go
 * through a MobileCodeRequest whose callback restarts the countdown, opens the image-code dialog,
 * or closes the screen on error.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.event.EmptyMarkerF;
import com.android.baseapp.follow.MobileCodeRequest;
import com.android.baseapp.payment.ViewCallback;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.RsaUtil;

import java.util.HashMap;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 手机号注册.
 * 
 */
public class RegisterSecondActivity extends BaseActivity implements
        View.OnClickListener, ReturnDataInterface {
    private MobileCodeRequest codeSender;
    /**
     * Holds the latest registration request; each register call replaces it.
     */
    private HttpRequestTask httpTask;
    // 获取验证码
    private TextView getCodeTv;
    // 表单
    private EditText codeEt, nickEt, pwdEt;
    private TextView noticeTv, doneBtn;

    /**
     * Empty until onCreate overwrites it with the "mMobile" extra; getStringExtra gives null when
     * that extra is missing.
     */
    private String mobile = "";

    private void initToolbar() {
        noticeTv = (TextView) findViewById(R.id.notice_tv);
        codeEt = (EditText) findViewById(R.id.code_et);
        getCodeTv = (TextView) findViewById(R.id.getcode_tv);
        nickEt = (EditText) findViewById(R.id.login_user);
        pwdEt = (EditText) findViewById(R.id.login_password);
        doneBtn = (TextView) findViewById(R.id.done);

        doneBtn.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        initViews();
    }

    private void initViews() {
        setTitleText("手机号验证");
        
        // The reg_mobile_notice format string takes mobile as its argument, so onCreate has to
        // read mobile before initToolbar runs.
        noticeTv.setText(getString(R.string.reg_mobile_notice, mobile));
        initCodeSender();
        // The countdown starts on entry because this screen is reached from the first step just
        // after a code request for the same number.
        startCountDown();
    }

    private void initCodeSender() {
        // onLoading restarts the countdown after a resend, onError closes this screen and goes
        // back to the first step, and onLoaded opens CodePictureDialog with request code 0.
        ViewCallback callback = new ViewCallback() {
            @Override
            public void onLoading() {
                startCountDown();
            }

            @Override
            public void onError(String error) {
                finish();
            }

            @Override
            public void onLoaded() {
                Intent pictureCodeIntent = new Intent(RegisterSecondActivity.this, CodePictureDialog.class);
                pictureCodeIntent.putExtra("mobile", mobile);
                pictureCodeIntent.putExtra("type", Constant.GetCodeType.REG.getName());
                RegisterSecondActivity.this.startActivityForResult(pictureCodeIntent, 0);
            }
        };
        codeSender = new MobileCodeRequest(RegisterSecondActivity.this, callback);
    }

    private void startCountDown() {
        // The button stays unclickable for the whole countdown; onFinish makes it clickable again
        // and restores the "get code" label.
        getCodeTv.setClickable(false);

        // Runs 60000 ms in 1000 ms ticks; for example, a tick with 45300 ms left shows 45300 /
        // 1000 = 45, so the label reads "45S".
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每隔1000ms会回调一次
                getCodeTv.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                getCodeTv.setClickable(true);
                getCodeTv.setText("获取验证码");
            }

        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the image-code dialog restarts the countdown; every other result is
        // ignored, whatever the request code.
        switch (resultCode) {
        case 1:
            startCountDown();
            break;
        }
    }
    
    /**
     * 注册.
     */
    private void register() {
        // The fields are checked in screen order, and the first empty one stops the method with a
        // toast, so no request is sent until all three are filled. Trimming means a field holding
        // only spaces counts as empty.
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        String nick = nickEt.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.showToast("请输入昵称");
            return;
        }
        String pwd = pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("mobile", mobile);
        params.put("nick", nick);
        // Only the password is transformed; the code, mobile and nickname are sent as typed, after
        // trimming.
        params.put("pwd", RsaUtil.encryptPwd(pwd));
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/reg",
                null);
        httpTask = new HttpRequestTask()
                .setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
        TaskUtil.startTask(this, null, httpTask, url, params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.getcode_tv:
            // Resends a registration code for the same number; the button is unclickable while a
            // countdown runs, so this only fires after one ends.
            codeSender.sendCode("", mobile, Constant.GetCodeType.REG.getName());
            break;

        case R.id.done:
            register();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_common_layout);
        // Must come before initToolbar, because initViews puts mobile into the notice text.
        mobile = getIntent().getStringExtra("mMobile");
        initToolbar();
    }

    @Override
    public void success(HttpJSONData httpJSONData, String intentTag) {
        // Only status 200 is handled; other statuses leave the screen unchanged.
        int status = httpJSONData.getStatus();
        JSONObject obj = httpJSONData.getResult();
        if (status == 200) {
            UserInfoData infoData = JsonUtil
                    .jsonStringToObject(obj.toString(), UserInfoData.class);
            // When the result does not parse into UserInfoData, the ErrorMsg field of the raw
            // result is shown instead.
            if (infoData != null) {
                ToastUtil.showToast("注册成功");
                UserInfoModel.setLoginUserBaseInfo(infoData);
                // RegisterActivity is subscribed on the default bus and finishes on this event, so
                // both registration screens close.
                EventBus.getDefault().post(new EmptyMarkerF());
                finish();
            } else {
                ToastUtil.showToast(obj.optString("ErrorMsg"));
            }
        }
    }

    @Override
    public void fail(HttpJSONData httpJSONData, String intentTag) {
    }
}
