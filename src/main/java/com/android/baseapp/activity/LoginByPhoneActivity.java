/*
 * Lets a user log in with a mobile number and an SMS code. The code button checks the number and
 * asks a MobileCodeRequest to send a code. The login button posts the number and code, and the
 * JSON reply arrives in success. initData finds the views and builds the code sender, and
 * initListeners attaches this activity to those views, so it needs the views that initData found.
 * A 60-second countdown on the code button starts when the sender reports loading, or when the
 * picture-code dialog returns result code 1. On a successful login the user is stored, an
 * EmptyMarkerF event is posted on the EventBus, a saved back URL is opened if there is one, and
 * the screen closes.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.RedirectUrlStore;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.follow.MobileCodeRequest;
import com.android.baseapp.event.EmptyMarkerF;
import com.android.baseapp.payment.ViewCallback;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.Regex;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpDataTask;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号验证页面（发送验证码，登录）
 *
 */
public class LoginByPhoneActivity extends BaseActivity implements
        View.OnClickListener, ReturnDataInterface {

    private EditText mobileEdit;
    private EditText passwordEdit;
    private TextView getCodeView;
    private TextView loginButton;
    /**
     * Built once in initCodeSender; its callback starts the countdown or opens the picture-code
     * dialog.
     */
    private MobileCodeRequest codeSender;
    /**
     * Holds the most recent login request, so loginByCode can ignore taps while that request is
     * still running.
     */
    private HttpDataTask loginTask;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitleText("手机号验证");
    }

    @Override
    protected void initData() {
        super.initData();
        mobileEdit = (EditText) findViewById(R.id.login_user);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        getCodeView = (TextView) findViewById(R.id.getcode_tv);
        loginButton = (TextView) findViewById(R.id.login_haodou);
        // Runs here so codeSender exists before any tap on the code button reaches sendVerifyCode.
        initCodeSender();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Both views share this activity as their listener; onClick tells them apart by view id.
        getCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_by_phone);

    }

    @Override
    public void success(HttpJSONData httpData, String method) {
        // The dialog is dismissed before any branch runs, so it also closes on the error paths
        // below.
        dismissCommitDialog();
        try {
            int status = httpData.getStatus();
            final JSONObject result = httpData.getResult();
            // Status 200 means the result holds the user profile; any other status carries the
            // server's message under ErrorMsg.
            if (status == 200) {
                UserInfoData userInfo = JsonUtil.jsonStringToObject(result.toString(),
                        UserInfoData.class);
                // A null result from the JSON mapping leads to the parse-failure toast instead of
                // a login.
                if (userInfo != null) {
                    UserInfoModel.setLoginUserBaseInfo(userInfo);
                    ToastUtil.showToast("登录成功");

                    //发送登录成功信号
                    EventBus.getDefault().post(new EmptyMarkerF());
                    // After the login event is posted, a non-empty back URL from RedirectUrlStore
                    // is opened before this screen finishes.
                    String backUrl = RedirectUrlStore.getInstance(this).getBackUrl();
                    if (!backUrl.equals("")) {
                        JiaHeApp.openBackUrl(backUrl);
                    }
                    this.finish();
                } else {
                    ToastUtil.showToast("JSON解析失败");
                }

            } else {
                // org.json getString throws JSONException when ErrorMsg is missing, and that falls
                // through to the network-error toast.
                Toast.makeText(this,
                        result.getString("ErrorMsg"),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void fail(HttpJSONData httpData, String method) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.getcode_tv: //获取验证码
                sendVerifyCode();
                break;

            case R.id.login_haodou://登录
                loginByCode();
                break;

            default:
                break;
        }

    }

    //登录
    private void loginByCode() {
        // A new request starts only when there is no task yet, or the last one has finished or
        // been cancelled, so repeated taps during a pending login send nothing.
        if (loginTask == null || loginTask.getStatus() == AsyncTask.Status.FINISHED || loginTask.isCancelled()) {
            String mobile = mobileEdit.getText().toString().trim();
            String mobileCode = passwordEdit.getText().toString().trim();

            // Both inputs are trimmed first, so a field holding only spaces counts as empty; the
            // first empty field gets focus and no request is made.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.showToast("请输入您的手机号");
                mobileEdit.requestFocus();
            } else if (TextUtils.isEmpty(mobileCode)) {
                ToastUtil.showToast("请输入手机验证码");
                passwordEdit.requestFocus();
            } else {
                String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST,
                        "Passport/Account/loginByCode", null);

                // The form map carries the two keys mobile and code to the loginByCode endpoint.
                HashMap<String, String> values = new HashMap<String, String>();
                values.put("mobile", mobile);
                values.put("code", mobileCode);
                // The listener is given this activity, which implements ReturnDataInterface and
                // receives the reply in success.
                loginTask = new HttpDataTask()
                        .setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));

                TaskUtil.startTask(this, null, loginTask, url, values);
            }
        }
    }

    private void sendVerifyCode() {
        String phone = mobileEdit.getText().toString().trim();
        // Only a number that Regex.isMobileNO accepts is passed to sendCode, with the LOGIN code
        // type.
        if (!Regex.isMobileNO(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
        } else {
            codeSender.sendCode("", phone, Constant.GetCodeType.LOGIN.getName());
        }
    }

    private void initCodeSender() {

        // onLoaded opens CodePictureDialog with the trimmed number and the LOGIN type, using
        // request code 0; onActivityResult starts the countdown when the dialog returns 1.
        ViewCallback pictureCodeListener = new ViewCallback() {
            @Override
            public void onLoading() {
                startCountdown();
            }

            @Override
            public void onLoaded() {
                Intent intent = new Intent(LoginByPhoneActivity.this, CodePictureDialog.class);
                intent.putExtra("mobile", mobileEdit.getText().toString().trim());
                intent.putExtra("type", Constant.GetCodeType.LOGIN.getName());
                LoginByPhoneActivity.this.startActivityForResult(intent, 0);
            }

            @Override
            public void onError(String message) {
            }
        };

        codeSender = new MobileCodeRequest(this, pictureCodeListener);
    }

    private void startCountdown() {
        // The button stays unclickable for the whole 60 seconds, so no second code can be
        // requested; onFinish makes it clickable again and restores its label.
        getCodeView.setClickable(false);
        new CountDownTimer(60000, 1000) {

            @Override
            public void onFinish() {
                getCodeView.setClickable(true);
                getCodeView.setText("获取验证码");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left, because the long division truncates; for example,
                // 59,500 ms left shows 59S.
                getCodeView.setText((millisUntilFinished / 1000) + "S");

            }

        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; only resultCode 1 starts the countdown.
        if (resultCode == 1) {
            startCountdown();
        }
    }
}
