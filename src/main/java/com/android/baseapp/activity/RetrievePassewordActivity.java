/*
 * Password recovery screen that first asks the server for a session and stores the returned
 * SessionId. It then loads a captcha image tied to that session, and checks the phone and code
 * locally before posting them with the session id. Both requests report back through success(),
 * where tag "0" marks the session reply and "2" the submission reply. A successful submission
 * opens ResetPasswordActivity with the phone number for a result. A return with result code 1
 * closes this screen with result 2, and any other return reloads the captcha.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.Regex;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.TaskUtil;

import java.util.HashMap;

public class RetrievePassewordActivity extends BaseActivity  implements View.OnClickListener, ReturnDataInterface {

    private EditText mPhoneEd, mCodeEd;
    private SimpleDraweeView mCodeSdv;
    private TextView mCodeUpdateTv, mSubmissionTv;
    /**
     * Sent as session_id by both the captcha and the submission request; replaced only when a tag
     * "0" reply with status 200 arrives.
     */
    private String mSessionId = "";

    /**
     * initView
     */
    private void initViews() {
        mPhoneEd = (EditText) findViewById(R.id.activity_retrieve_passeword_phone_ed);
        mCodeEd = (EditText) findViewById(R.id.activity_retrieve_passeword_code_ed);
        mCodeSdv = (SimpleDraweeView) findViewById(R.id.activity_retrieve_passeword_sdv);
        mCodeUpdateTv = (TextView) findViewById(R.id.activity_retrieve_passeword_refresh_tv);
        mSubmissionTv = (TextView) findViewById(R.id.activity_retrieve_passeword_submission_tv);
        mCodeSdv.setOnClickListener(this);
        mCodeUpdateTv.setOnClickListener(this);
        mSubmissionTv.setOnClickListener(this);
        // The captcha is not loaded here; it loads only after the session reply has filled
        // mSessionId.
        initSession();
    }

    /**
     * 加载验证码
     */
    private void loadCaptcha() {
        mCodeEd.setText("");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("session_id", mSessionId);
        // The session id is part of the captcha URL, so the URL stays the same for as long as the
        // session does.
        String codeUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Passport/Account/retrievePassWordImgCode", params);
        // 清除缓存中的旧验证码图片
        ImagePipeline controller = Fresco.getImagePipeline();
        // Because a refresh reuses the same URL, Fresco would otherwise show the cached image;
        // evicting it from memory and disk forces a new download.
        controller.evictFromMemoryCache(Uri.parse(codeUrl));
        controller.evictFromDiskCache(Uri.parse(codeUrl));
        controller.evictFromCache(Uri.parse(codeUrl));
        mCodeSdv.setImageURI(Uri.parse(codeUrl));
        mCodeSdv.refreshDrawableState();
    }

    /**
     * 初始化会话
     */
    private void initSession() {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Passport/Account/initSession", params);
        // Tag "0" sends the reply to the session branch of success().
        TaskUtil.startTask(this, null, new HttpTask().setHttpRequestListener(new DataTaskListenerImpl(null, null, AppConfig.HttpType.GET, "Passport/Account/initSession", this, "0")), url, null);
    }

    /**
     * 找回密码提交
     */
    private void retrievePassword() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mPhoneEd.getText().toString().trim());
        params.put("code", mCodeEd.getText().toString().trim());
        params.put("session_id", mSessionId);
        // No params are given to buildUrl; the form values travel as the request body passed to
        // the listener and to startTask.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/retrievePassWord", null);
        // Tag "2" sends the reply to the submission branch of success().
        TaskUtil.startTask(this,  null, new HttpTask().setHttpRequestListener(new DataTaskListenerImpl(null, params, AppConfig.HttpType.POST, "Passport/Account/retrievePassWord", this, "2")), url, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_retrieve_passeword_sdv:
            case R.id.activity_retrieve_passeword_refresh_tv:
                mCodeEd.setText("");
                loadCaptcha();
                break;
            case R.id.activity_retrieve_passeword_submission_tv:
                // Checks run in order: empty phone, then empty code, then phone format; the first
                // failure shows a toast and nothing is sent.
                if (TextUtils.isEmpty(mPhoneEd.getText().toString().trim())) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mCodeEd.getText().toString().trim())) {
                    ToastUtil.showToast("验证码不能为空");
                    return;
                }
                if (Regex.isMobileNO(mPhoneEd.getText().toString().trim())) {
                    retrievePassword();
                } else {
                    ToastUtil.showToast("请输入正确的手机号");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_passeword);
        setTitleText("找回密码");
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in success(); anything else,
        // including a cancelled reset, clears the code and fetches a new captcha.
        if (requestCode == 1 && resultCode == 1) {
            setResult(2);
            finish();
        } else {
            mCodeEd.setText("");
            loadCaptcha();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tasks started with this activity as context, so their callbacks do not reach
        // the cleared fields.
        TaskUtil.stopTask(this);
        mPhoneEd = null;
        mCodeEd = null;
    }

    @Override
    public void success(HttpJSONData data, String tag) {
        // For a non-200 status only the submission reply is handled: the code is cleared, a new
        // captcha loads and the server's ErrorMsg is shown. A failed session reply leaves
        // mSessionId unchanged and loads no captcha.
        if (data.getStatus() == 200) {
            if (tag.equals("2")) {
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                intent.putExtra("phone", mPhoneEd.getText().toString().trim());
                startActivityForResult(intent, 1);
            } else if (tag.equals("0")) {
                mSessionId = data.getResult().optString("SessionId");
                loadCaptcha();
            }
        } else {
            if (tag.equals("2")) {
                mCodeEd.setText("");
                loadCaptcha();
                ToastUtil.showToast(data.getResult().optString("ErrorMsg"));
            }
        }
    }

    /**
     * Transport failures give the user no message; the screen stays as it was.
     */
    @Override
    public void fail(HttpJSONData data, String tag) {

    }
}
