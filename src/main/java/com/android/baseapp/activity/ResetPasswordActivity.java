/*
 * Resets an account password. The user enters a phone number, prefilled from the "phone" extra, a
 * verification code and the new password twice. The submit button checks them before posting to
 * Passport/Account/updateRetrievePassWord. The response comes back through success, which shows
 * the server's message and, on status 200, finishes with result code 1.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.Regex;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.RsaUtil;
import com.zalvonix.commons.util.TaskUtil;

import java.util.HashMap;

public class ResetPasswordActivity extends BaseActivity implements ReturnDataInterface {
    private EditText          phoneEdit;
    private EditText          codeEdit;
    private EditText          passwordEdit;
    private EditText          confirmPasswordEdit;
    private Button            submitButton;
    private String            phone;


    private void initViews() {

        phoneEdit = (EditText) findViewById(R.id.activity_reset_passeword_phone_ed);
        phoneEdit.setText(phone);

        codeEdit = (EditText) findViewById(R.id.activity_reset_passeword_code_ed);

        passwordEdit = (EditText) findViewById(R.id.activity_reset_passeword_passeword_ed);

        confirmPasswordEdit = (EditText) findViewById(R.id.activity_retrieve_passeword_confirm_passeword_ed);

        submitButton = (Button) findViewById(R.id.activity_reset_passeword_submission_bt);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Checks run in this order, and the first failure shows its toast and stops: empty
                // phone, phone rejected by Regex.isMobileNO, empty code, either password empty,
                // passwords different. Every value is trimmed first, so "abc " and "abc" count as
                // equal.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                if (!Regex.isMobileNO(phoneEdit.getText().toString().trim())) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    ToastUtil.showToast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(passwordEdit.getText().toString().trim()) || TextUtils.isEmpty
                    (confirmPasswordEdit.getText().toString().trim())) {
                    ToastUtil.showToast("密码不能为空");
                    return;
                }
                if (!passwordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim
                    ())) {
                    ToastUtil.showToast("两次密码输入不一致");
                    return;
                }
                submitReset();
            }
        });

    }

    /**
     * The URL carries no query parameters; the form fields go in the POST map, which is given both
     * to the listener and to startTask. Both password fields are sent, each passed through
     * RsaUtil.encryptPwd, using the same trimmed text the checks compared.
     */
    private void submitReset() {

        String api = "Passport/Account/updateRetrievePassWord";

        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, api, null);
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("mobile", phoneEdit.getText().toString().trim());
        map.put("code", codeEdit.getText().toString().trim());
        map.put("confirm_password", RsaUtil.encryptPwd(confirmPasswordEdit.getText().toString().trim()));
        map.put("new_password", RsaUtil.encryptPwd(passwordEdit.getText().toString().trim()));

        TaskUtil.startTask(this, null, new HttpTask().setHttpRequestListener(new DataTaskListenerImpl(
            null, map, AppConfig.HttpType.POST, api, this, "1")), url, map);
    }

    /**
     * On 200 the server's SuccessMsg is shown, and result code 1 is set before finish so that a
     * caller that started this screen for a result receives it. Any other status shows ErrorMsg
     * and leaves the form open.
     */
    @Override public void success(HttpJSONData httpJSONData, String type) {
        if (httpJSONData.getStatus() == 200) {
            ToastUtil.showToast(httpJSONData.getResult().optString("SuccessMsg"));
            setResult(1);
            finish();
        } else {

            ToastUtil.showToast(httpJSONData.getResult().optString("ErrorMsg"));
        }
    }

    /**
     * A failed request changes nothing and shows no message.
     */
    @Override public void fail(HttpJSONData httpJSONData, String s) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        setTitleText("修改密码");
        // When the extra is absent this is null, and setText(null) leaves the phone field empty.
        phone = this.getIntent().getStringExtra("phone");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field references and stops any task started with this activity.
        phoneEdit = null;
        codeEdit = null;
        passwordEdit = null;
        confirmPasswordEdit = null;
        TaskUtil.stopTask(this);
    }
}
