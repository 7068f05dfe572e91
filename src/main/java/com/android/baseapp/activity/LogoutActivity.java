/*
 * Shows the account-deletion agreement. For a signed-in user who has ticked the agreement box, it
 * posts a destroy request with an empty parameter map under tag "1". A 200 reply clears the stored
 * user, signals lists to refresh through EventBus, empties the shared message store and closes the
 * screen. A signed-out user tapping the button is sent to the login screen instead. The progress
 * dialog opened before the request is closed in both success and fail.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.ListRefreshEvent;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.TaskUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class LogoutActivity extends BaseActivity implements ReturnDataInterface {

    private TextView logoutButton;
    private HttpTask logoutTask;
    private CheckBox agreementCheckBox;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);

        setTitleText("账号注销协议");
        logoutButton = findViewById(R.id.tvLogout);
        agreementCheckBox = findViewById(R.id.ckRead);

        // The box is pre-ticked when nobody is signed in, since the button then only leads to
        // login and the agreement check is never reached.
        agreementCheckBox.setChecked(!UserInfoModel.isLogin());

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (UserInfoModel.isLogin()) {
                    if(!agreementCheckBox.isChecked()){
                        ToastUtil.showToast("请先阅读协议");
                        return;
                    }
                    showCommitDialog("注销中...");
                    String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/destroy",
                            null);
                    HashMap<String, String> parameter = new HashMap<>();
                    logoutTask = new HttpTask().setHttpRequestListener(
                            new DataTaskListenerImpl(null, parameter, AppConfig.HttpType.POST,
                                    "Passport/Account/login",LogoutActivity.this, "1"));
                    TaskUtil.startTask(LogoutActivity.this, null, logoutTask, url, parameter);
                } else {
                    IntentUtil.redirect(LogoutActivity.this, LoginActivity.class, null);
                }
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Passes TaskUtil the same activity that startTask was given when the destroy request
        // began.
        TaskUtil.stopTask(this);
    }


    private void logout() {
        UserInfoModel.clearUserInfo();
        EventBus.getDefault().post(new ListRefreshEvent());
        // The static messageDao may be null, in which case no local messages are deleted.
        if (MainActivity.messageDao != null) {
            MainActivity.messageDao.deleteAll();
        }
        finish();
    }

    @Override public void success(HttpJSONData data, String TAG) {
        dismissCommitDialog();
        int status = data.getStatus();
        JSONObject result = data.getResult();
        // Any other status only closes the dialog and shows the user no message.
        if (status == 200) {
            logout();
            try {
                // The toast is shown after logout() has already called finish(); a missing Msg key
                // is only logged.
                ToastUtil.showToast(result.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void fail(HttpJSONData data, String TAG) {
        dismissCommitDialog();
    }
}
