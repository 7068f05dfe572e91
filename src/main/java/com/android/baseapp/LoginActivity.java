/*
 * Sign-in screen offering account/password login and three third-party logins. doLogin checks the
 * two fields and posts the account with an RSA-encrypted password. Third-party results arrive as
 * EventBus events or through onActivityResult, and end in bindThirdPartyAccount. Both requests
 * share loginTask and LoginRequestListener, which on status 200 stores the returned user info,
 * posts CloseLoginEvent and finishes. The activity registers with EventBus in onStart and
 * unregisters in onDestroy; onBindListener relies on the views that onFindViews has already looked
 * up.
 */
package com.android.baseapp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.event.CloseLoginEvent;
import com.android.baseapp.event.ThirdLoginResultEvent;
import com.android.baseapp.utils.ThirdLoginUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.haodou.common.task.HttpJSONData;
import com.haodou.common.task.HttpRequestTask;
import com.haodou.common.util.IntentUtil;
import com.haodou.common.util.JsonUtil;
import com.haodou.common.util.RsaUtil;
import com.haodou.common.util.TaskUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.galnenia.faster.wxapi.WxAuthEvent;
import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity2 implements View.OnClickListener {


    private EditText userNameInput;
    private EditText passwordInput;

    private TextView forgetPasswordView;
    private TextView registerView;
    private TextView loginButton;

    private ImageView clearUserButton;
    private ImageView clearPasswordButton;

    private TextView qqLoginView;
    private TextView wxLoginView;
    private TextView weiboLoginView;

    /**
     * Shared by password and third-party login; doLogin reads its status to refuse a second
     * request while one is still running.
     */
    private HttpRequestTask loginTask;

    private void doLogin() {
        // Proceeds only when no task exists or the last one has finished or been cancelled, so
        // repeated taps during a request are ignored.
        if (loginTask == null || (loginTask.getStatus() == AsyncTask.Status.FINISHED || loginTask.isCancelled())) {
            String userName = userNameInput.getText().toString().trim();
            // Both fields are trimmed, so leading or trailing spaces in the password are never
            // sent.
            String passWord = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(this, R.string.login_name_empty, Toast.LENGTH_SHORT).show();
                userNameInput.requestFocus();
            } else if (TextUtils.isEmpty(passWord)) {
                Toast.makeText(this, R.string.login_psd_empty, Toast.LENGTH_SHORT).show();
                passwordInput.requestFocus();
            } else {
                showProgressDialog(null);
                String url = JiaHeApp.getRequestUrl(AppConfig.HttpType.POST, "Passport/Account/login", null);
                HashMap<String, String> params = new HashMap<>();
                params.put("email", userName);
                // The typed name goes out under "email" whatever its form, and the password is
                // encrypted with RsaUtil before it is put in the request.
                params.put("pwd", RsaUtil.encryptPwd(passWord));
                loginTask = new HttpRequestTask().setHttpRequestListener(new LoginRequestListener());
                TaskUtil.startTask(this, null, loginTask, url, params);
            }
        }
    }

    public static void start(Context context) {
        IntentUtil.redirect(context, LoginActivity.class, false, null);
    }

    /**
     * Handles the response for both login paths; each outcome it handles hides the progress dialog
     * first.
     */
    private class LoginRequestListener extends HttpRequestTask.HttpRequestListener {

        @Override
        public void cancel(HttpJSONData data) {
            hideProgressDialog();
        }

        @Override
        public void start() {

        }

        @Override
        public void success(HttpJSONData data) {
            hideProgressDialog();
            try {
                int status = data.getStatus();
                JSONObject result = data.getResult();
                // Status 200 with a body that parses stores the user, shows a toast and posts
                // CloseLoginEvent, which reaches every registered subscriber, this activity
                // included, before it finishes. A body that parses to null only shows the failure
                // toast.
                if (status == 200) {
                    UserInfoData userInfoData = JsonUtil.jsonStringToObject(result.toString(), UserInfoData.class);
                    if (userInfoData != null) {
                        UserInfoModel.setLoginUserBaseInfo(userInfoData);
                        ToastUtil.showToast(R.string.login_success);
                        EventBus.getDefault().post(new CloseLoginEvent());
                        LoginActivity.this.finish();
                    } else {
                        ToastUtil.showToast(R.string.login_fail);
                    }
                } else {
                    // Any other status shows the server's "ErrorMsg"; if that key is missing,
                    // getString throws and the catch below shows the network error toast instead.
                    Toast.makeText(LoginActivity.this, result.getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts without the in-flight check that doLogin makes, and replaces loginTask, so a later
     * doLogin waits on this request.
     */
    private void bindThirdPartyAccount(String siteId, String openId, String token, String expiresIn) {
        showProgressDialog("");
        String url = JiaHeApp.getRequestUrl(AppConfig.HttpType.POST, "Passport/Account/connectBindReg", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        params.put("openid", openId);
        params.put("token", token);
        params.put("expires", expiresIn);
        loginTask = new HttpRequestTask().setHttpRequestListener(new LoginRequestListener());
        TaskUtil.startTask(this, null, loginTask, url, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first, so a third-party login that returns through an activity result can
        // complete its flow.
        ThirdLoginUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        forgetPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        weiboLoginView.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
        clearUserButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only when trimmed text is present, so a field holding only
                // spaces keeps it hidden.
                if (s.toString().trim().length() > 0) clearUserButton.setVisibility(View.VISIBLE);
                else clearUserButton.setVisibility(View.GONE);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) clearPasswordButton.setVisibility(View.VISIBLE);
                else clearPasswordButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves every button here, including back, which onFindViews wires.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_delete_img:
                userNameInput.setText("");
                break;
            case R.id.pwd_delete_img:
                passwordInput.setText("");
                break;
            case R.id.login_haodou:
                doLogin();
                break;
            case R.id.forget_password:
                LoginByPhoneActivity.start(this);
                break;
            case R.id.register:
                BasePhoneRegActivity.start(this);
                break;
            case R.id.login_with_wx:
                ThirdLoginUtil.getInstance().loginWithWeixin(this);
                break;
            case R.id.login_with_qq:
                ThirdLoginUtil.getInstance().loginWithQQ(this);
                break;
            case R.id.login_with_weibo:
                ThirdLoginUtil.getInstance().loginWithSina(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ThirdLoginUtil.getInstance().release();
    }

    /**
     * Delivered by EventBus through the onEvent method name. The dialog and the isWxLogining flag
     * are reset for any outcome; only error code 0 goes on to bind, sending the fixed site id "3"
     * with the event's code as openid and empty token and expiry.
     */
    public void onEvent(WxAuthEvent event) {
        ThirdLoginUtil.getInstance().dismissDialog();
        ThirdLoginUtil.getInstance().isWxLogining = false;
        if (event.getErrCode() == 0) {
            bindThirdPartyAccount("3", event.getCode(), "", "");
        }
    }

    /**
     * Also reached when this activity posts the event itself after a successful login.
     */
    public void onEvent(CloseLoginEvent event) {
        finish();
    }

    /**
     * Binds with whatever site id, openid, token and expiry the result event carries.
     */
    public void onEvent(ThirdLoginResultEvent event) {
        ThirdLoginUtil.getInstance().dismissDialog();
        bindThirdPartyAccount(event.getSiteId(), event.getOpenId(), event.getToken(), event.getExpires());
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        userNameInput = ((EditText) findViewById(R.id.login_user));
        passwordInput = ((EditText) findViewById(R.id.login_password));
        forgetPasswordView = ((TextView) findViewById(R.id.forget_password));
        registerView = ((TextView) findViewById(R.id.register));
        loginButton = ((TextView) findViewById(R.id.login_haodou));
        qqLoginView = ((TextView) findViewById(R.id.login_with_qq));
        wxLoginView = ((TextView) findViewById(R.id.login_with_wx));
        weiboLoginView = ((TextView) findViewById(R.id.login_with_weibo));
        clearUserButton = ((ImageView) findViewById(R.id.user_delete_img));
        clearPasswordButton = ((ImageView) findViewById(R.id.pwd_delete_img));
        // The back view is wired here rather than in onBindListener, and is handled by the same
        // onClick switch.
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onInit() {
        super.onInit();
        hideCustomerTitBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, while unregister happens only in
        // onDestroy; the check stops a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }
}
