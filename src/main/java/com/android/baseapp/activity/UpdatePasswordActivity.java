/*
 * Lets the user change the password in one of three modes chosen by
 * UserInfoModel.getFromWayType(). Mode "1" uses the old password, "2" an SMS code sent to the
 * bound phone, and "3" an SMS code while binding a new phone. initData shapes the form to the mode
 * and, for modes 2 and 3, builds the code helper. The get-code button sends a code, and the send
 * button validates and posts the matching request. success then updates stored user info and
 * session auth, broadcasts an event and closes the screen.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.event.EmptyMarkerA;
import com.android.baseapp.follow.MobileCodeRequest;
import com.android.baseapp.payment.ViewCallback;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.Regex;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.RsaUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles its own button clicks and receives HTTP results through ReturnDataInterface.
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener, ReturnDataInterface {

    private EditText phoneEd, codeEd, newPsEd;
    private TextView upGetCodeTv,upPhoneTv,upSendTV,upPromptTV;
    private MobileCodeRequest codeHelper;
    /**
     * phone is the number the SMS code goes to; bindPhone is the number typed in mode 3 and saved
     * after a successful reply.
     */
    private String phone = "",bindPhone;
    private  RelativeLayout upPhoneLayout;
    private LinearLayout  upCodeLayout;
    private HttpRequestTask httpTask; //请求任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepasseord);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitleText(getString(R.string.up_password));
    }

    @Override
    protected void initData() {
        super.initData();
        phoneEd = (EditText) findViewById(R.id.ac_up_ps_phone_ed);
        codeEd = (EditText) findViewById(R.id.ac_up_code_ed);
        newPsEd = (EditText) findViewById(R.id.ac_up_new_ps_ed);
        upGetCodeTv = (TextView) findViewById(R.id.ac_up_getcode_tv);
        upPhoneTv = (TextView) findViewById(R.id.ac_up_phone_tv);
        upPhoneLayout = (RelativeLayout) findViewById(R.id.ac_up_phone_layout);
        upCodeLayout = (LinearLayout) findViewById(R.id.ac_up_code_layout);
        upSendTV = (TextView) findViewById(R.id.ac_up_send_tv);
        upPromptTV = (TextView) findViewById(R.id.ac_up_prompt_tv);
        // In mode 1 the phone field is reused for the old password and the code row is hidden.
        if(UserInfoModel.getFromWayType().equals("1")){ //输入旧密码
            upCodeLayout.setVisibility(View.GONE);
            upPhoneTv.setText("旧密码");
            phoneEd.setHint("请输入旧密码");
        }
        else if(UserInfoModel.getFromWayType().equals("2")){    //短信修改
            // Mode 2 shows the bound number and hides the phone row, because the code is sent to
            // UserInfoModel.getLoginPhone().
            upPromptTV.setText("已绑定手机:  "+UserInfoModel.getLoginPhone());
            upPromptTV.setPadding(15,15,15,15);
            upPhoneLayout.setVisibility(View.GONE);
            // codeHelper is created only in modes 2 and 3; in mode 1 it stays null.
            initCodeHelper();
        }
        else if(UserInfoModel.getFromWayType().equals("3")){
            upPromptTV.setText("请绑定手机号,保障帐号安全");
            upPromptTV.setGravity(Gravity.CENTER);
            upPromptTV.setPadding(15,15,0,15);
            initCodeHelper();
        }
    }

    @Override
    protected void initListeners() {
        // Relies on initData having already looked up upGetCodeTv and upSendTV, otherwise these
        // fields are still null.
        super.initListeners();
        upGetCodeTv.setOnClickListener(this);
        upSendTV.setOnClickListener(this);
    }

    /**
     * 创建验证码请求及其回调
     */
    private void initCodeHelper() {
        ViewCallback viewCallback = new ViewCallback() {
            @Override
            public void onLoading() {
                // onLoading starts the 60-second lock on the get-code button.
                startCountDown();
            }

            @Override
            public void onError(String error) {
                // Any error from the code request closes the whole screen.
                finish();
            }

            @Override
            public void onLoaded() {
                // onLoaded opens CodePictureDialog with request code 0, passing the phone and the
                // reset-password type; its answer comes back in onActivityResult.
                Intent intent = new Intent(UpdatePasswordActivity.this, CodePictureDialog.class);
                intent.putExtra("mobile", phone);
                intent.putExtra("type", Constant.GetCodeType.RESET_PWD.getName());
                startActivityForResult(intent, 0);
            }
        };

        codeHelper = new MobileCodeRequest(this, viewCallback);
    }

    /**
     * 倒计时函数
     */
    private void startCountDown() {
        // Disabled before the timer starts so the code cannot be requested again during the
        // countdown; onFinish re-enables it and restores the label.
        upGetCodeTv.setClickable(false);
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: with 45999 ms left the label shows "45S".
                upGetCodeTv.setText((millisUntilFinished / 1000) + "S");
            }

            public void onFinish() {
                upGetCodeTv.setClickable(true);
                upGetCodeTv.setText("获取验证码");
            }
        }.start();
    }

    private void initViews() {
        // Picks the target number: the stored login phone in mode 2, or the typed phone field in
        // mode 3; in mode 1 phone keeps its previous value.
        if(UserInfoModel.getFromWayType().equals("2")){
            phone = UserInfoModel.getLoginPhone();
        }
        else if(UserInfoModel.getFromWayType().equals("3")){
            phone=phoneEd.getText().toString().trim();
        }

        // The number must pass Regex.isMobileNO before a code is sent; otherwise only a toast
        // appears.
        if (!Regex.isMobileNO(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
        } else {
            // 获取验证码
            codeHelper.sendCode("", phone, Constant.GetCodeType.RESET_PWD.getName());
        }
    }

    private void initToolbar(){
        // Each mode checks its fields in order and stops at the first failing one with a toast and
        // a focus request; a request starts only when all checks pass.
        if(UserInfoModel.getFromWayType().equals("1")){   //密码修改
            String oldPs = phoneEd.getText().toString().trim();
            String newPs = newPsEd.getText().toString().trim();
            if (TextUtils.isEmpty(oldPs)) {
                ToastUtil.showToast("请输入旧密码");
                phoneEd.requestFocus();
            }
            else if(TextUtils.isEmpty(newPs)){
                ToastUtil.showToast("请输入新密码");
                newPsEd.requestFocus();
            }
            else if (newPs.length()<6){
                ToastUtil.showToast("密码不能少于6位");
                newPsEd.requestFocus();
            }
            else {
                // buildUrl gets null parameters because the fields travel in mParams, which
                // TaskUtil.startTask sends with the URL.
                String mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/updatePassWordEmail", null);
                HashMap mParams = new HashMap<>();
                // Both passwords go through RsaUtil.encryptPwd before being put in the map.
                mParams.put("old_password", RsaUtil.encryptPwd(oldPs));
                mParams.put("new_password", RsaUtil.encryptPwd(newPs));
                // httpTask holds the latest request; the listener is given this activity, whose
                // success and fail handle the reply.
                httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(UpdatePasswordActivity.this, UpdatePasswordActivity.this, "1"));
                TaskUtil.startTask(UpdatePasswordActivity.this, null, httpTask, mUrl, mParams);
            }
        }
        else if(UserInfoModel.getFromWayType().equals("2")){    //短信修改
            String code = codeEd.getText().toString().trim();
            String newPs=newPsEd.getText().toString().trim();
            if(TextUtils.isEmpty(code)){
                ToastUtil.showToast("请输入手机验证码");
                phoneEd.requestFocus();
            }
            else if(TextUtils.isEmpty(newPs)){
                ToastUtil.showToast("请输入新密码");
                newPsEd.requestFocus();
            }
            else if (newPs.length()<6){
                ToastUtil.showToast("密码不能少于6位");
                newPsEd.requestFocus();
            }
            else {
                String mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/updatePassWordVerification", null);
                HashMap mParams = new HashMap<>();
                // Mode 2 sends only the code and the new password; no mobile field is included.
                mParams.put("verification", code);
                mParams.put("new_password", RsaUtil.encryptPwd(newPs));
                httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(UpdatePasswordActivity.this, UpdatePasswordActivity.this, "1"));
                TaskUtil.startTask(UpdatePasswordActivity.this, null, httpTask, mUrl, mParams);
            }
        }
        else if(UserInfoModel.getFromWayType().equals("3")){
            String code = codeEd.getText().toString().trim();
            // bindPhone is read from the field now, not taken from phone, so the number submitted
            // is whatever the field holds at this moment, even if the code went to another number.
            bindPhone = phoneEd.getText().toString().trim();
            String newPs=newPsEd.getText().toString().trim();
            if(TextUtils.isEmpty(code)){
                ToastUtil.showToast("请输入手机验证码");
                phoneEd.requestFocus();
            }
            else if(TextUtils.isEmpty(bindPhone)){
                ToastUtil.showToast("请输入要绑定手机号");
                phoneEd.requestFocus();
            }
            else if(TextUtils.isEmpty(newPs)){
                ToastUtil.showToast("请输入新密码");
                newPsEd.requestFocus();
            }
            else if (newPs.length()<6){
                ToastUtil.showToast("密码不能少于6位");
                newPsEd.requestFocus();
            }
            else {
                String mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/updatePassWordMobile", null);
                HashMap mParams = new HashMap<>();
                // Mode 3 is the only request that carries a mobile field.
                mParams.put("mobile", bindPhone);
                mParams.put("verification", code);
                mParams.put("new_password", RsaUtil.encryptPwd(newPs));
                httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(UpdatePasswordActivity.this, UpdatePasswordActivity.this, "1"));
                TaskUtil.startTask(UpdatePasswordActivity.this, null, httpTask, mUrl, mParams);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 from the picture dialog starts the countdown; any other result,
        // including cancellation, leaves the button enabled.
        if (resultCode == 1)
            startCountDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_up_getcode_tv:
                initViews();
                break;
            case R.id.ac_up_send_tv:
                initToolbar();
                break;
            default:
                break;
        }
    }

    @Override
    public void success(HttpJSONData jsonData, String url) {
        int status = jsonData.getStatus();
        JSONObject object = jsonData.getResult();
        if (status == 200) {
            // Mode 3 saves the newly bound phone. Modes 1 and 2 switch the stored mode to "1", so
            // the next visit opens in old-password mode.
            if(UserInfoModel.getFromWayType().equals("3")){
                UserInfoModel.setLoginPhone(bindPhone);
            }
            else{
                UserInfoModel.setFromWayType("1");
            }
            // The reply's Auth value replaces the session auth; if Auth is absent, optString
            // yields an empty string and that is stored.
            JiaHeApp.session.setAuth(object.optString("Auth"));
            ToastUtil.showToast("操作成功");
            // EmptyMarkerA carries no data; it is posted on the default EventBus before finish so
            // subscribers are told the change succeeded.
            de.greenrobot.event.EventBus.getDefault().post(new EmptyMarkerA());
            finish();
        } else {
            // Any status other than 200 shows the reply's ErrorMsg and keeps the screen open for
            // another try.
            ToastUtil.showToast(object.optString("ErrorMsg"));
        }
    }

    /**
     * Failed requests are ignored, with no toast and no state change.
     */
    @Override
    public void fail(HttpJSONData jsonData, String url) {
    }

}
