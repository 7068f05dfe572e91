/*
 * Binds a mobile number to the current account using an SMS code. The get-code tap validates the
 * number and asks MobileCodeRequest to send a code. Its callback either starts a 60-second resend
 * countdown or opens CodePictureDialog for a picture check, and that dialog's result code 1 also
 * starts the countdown. The bind tap posts mobile and code to "Passport/Account/bindMobile"; a 200
 * response saves the number, posts an EmptyMarkerA event on EventBus and closes the screen.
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
import com.android.baseapp.payment.ViewCallback;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.event.EmptyMarkerA;
import com.android.baseapp.follow.MobileCodeRequest;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.Regex;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import java.util.HashMap;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,
        ReturnDataInterface {

    private EditText mobileEdit, codeEdit;
    private TextView getCodeText, submitText;
    private HttpRequestTask httpTask;// 后台任务信息
    private MobileCodeRequest smsCodeSender;
    /**
     * Holds the number captured when the bind request is sent, so success stores that one even if
     * the field was edited while the request ran.
     */
    private String bindMobile;

    /**
     * Runs on the get-code tap; the trimmed number must pass Regex.isMobileNO before any code
     * request is made.
     */
    private void initToolbar() {
        String mobile = mobileEdit.getText().toString().trim();

        if (!Regex.isMobileNO(mobile)) {
            ToastUtil.showToast("请输入正确的手机号");
        } else {
            smsCodeSender.sendCode("", mobile, Constant.GetCodeType.BIND_MOBILE.getName());
        }
    }

    private void initViews() {
        // Callbacks from MobileCodeRequest: onLoading starts the countdown, onLoaded opens
        // CodePictureDialog with the number and code type, and errors are ignored here.
        ViewCallback view = new ViewCallback() {

            @Override
            public void onLoading() {
                startCountdown();
            }

            @Override
            public void onLoaded() {
                Intent intent = new Intent(BindPhoneActivity.this, CodePictureDialog.class);
                intent.putExtra("mobile", mobileEdit.getText().toString().trim());
                intent.putExtra("type", Constant.GetCodeType.BIND_MOBILE.getName());
                // Uses request code 0; onActivityResult looks only at resultCode, where 1 starts
                // the countdown.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onError(String error) {

            }
        };
        // Must exist before the get-code button is tapped; initData calls this after finding the
        // views.
        smsCodeSender = new MobileCodeRequest(this, view);
    }

    /**
     * 倒计时60s
     */
    private void startCountdown() {
        getCodeText.setClickable(false);
        // Runs 60,000 ms with a tick every 1,000 ms while the button is unclickable. The label
        // shows whole seconds by integer division, e.g. 42,300 ms left shows "42S".
        new CountDownTimer(60000, 1000) {

            @Override
            public void onFinish() {
                getCodeText.setClickable(true);
                getCodeText.setText("获取验证码");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeText.setText(millisUntilFinished / 1000 + "S");
            }

        }.start();
    }

    /**
     * 设置标题
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitleText("绑定手机号");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the phone-login layout; initData relabels its submit view to 绑定 and uses it as
        // the bind button.
        setContentView(R.layout.activity_login_by_phone);
    }

    @Override
    protected void initData() {
        // The views are looked up here, and initListeners depends on them being set before it
        // runs.
        super.initData();

        mobileEdit = (EditText) findViewById(R.id.login_user);
        codeEdit = (EditText) findViewById(R.id.login_password);
        getCodeText = (TextView) findViewById(R.id.getcode_tv);
        submitText = (TextView) findViewById(R.id.login_haodou);

        submitText.setText("绑定");
        initViews();

    }

    /*
     * @see com.android.baseapp.activity.BaseActivity#initListeners()
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        getCodeText.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        bindMobile = mobileEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        // Only presence is checked here; the number's format is not rechecked, and the first empty
        // field gets focus.
        if (TextUtils.isEmpty(bindMobile)) {
            ToastUtil.showToast("请输入您的手机号");
            mobileEdit.requestFocus();
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入手机验证码");
            codeEdit.requestFocus();
        } else {
            String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST,
                    "Passport/Account/bindMobile", null);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", bindMobile);
            params.put("code", code);

            // Tag "1" is the only tag this screen uses, so success does not check it.
            httpTask = new HttpRequestTask()
                    .setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
            TaskUtil.startTask(this, null, httpTask, url, params);
        }
    }

    /**
     * 处理点击事件
     * 
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getcode_tv:
                initToolbar();
                break;
            case R.id.login_haodou:
                bindPhone();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            startCountdown();
        }
    }

    @Override
    public void success(HttpJSONData data, String tag) {
        int status = data.getStatus();
        JSONObject jsonObject = data.getResult();
        // On 200 the bound number is saved and an EmptyMarkerA is posted for EventBus subscribers
        // before the screen finishes; other statuses show the server's ErrorMsg and keep the
        // screen open.
        if (status == 200) {

            UserInfoModel.setLoginPhone(bindMobile);

            EventBus.getDefault().post(new EmptyMarkerA());

            finish();
        } else {
            ToastUtil.showToast(jsonObject.optString("ErrorMsg"));
        }
    }

    /*
     * @see
     * com.zalvonix.commons.task.HttpResponse#fail(com.zalvonix.commons.task
     * .HttpJSONData, java.lang.String)
     */
    @Override
    public void fail(HttpJSONData data, String tag) {

    }

}
