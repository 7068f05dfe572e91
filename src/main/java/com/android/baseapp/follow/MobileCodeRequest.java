/*
 * Requests an SMS code for a mobile number and passes the server reply to a ViewCallback. sendCode
 * posts type, mobile and code. The response arrives in success through DataTaskListenerImpl with
 * tag "1", and success picks the callback by status. Each constructor sets only one of activity or
 * dialog, and that one is used as the task context.
 */
package com.android.baseapp.follow;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.activity.BaseActivity;
import com.android.baseapp.activity.CodePictureDialog;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.payment.ViewCallback;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.TaskUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MobileCodeRequest implements ReturnDataInterface {

    private ViewCallback callback;

    private HttpRequestTask task;

    private BaseActivity activity;

    private CodePictureDialog dialog;


    public MobileCodeRequest(BaseActivity activity, ViewCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public MobileCodeRequest(CodePictureDialog dialog, ViewCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * 获取手机验证码
     */
    public void sendCode(String code, String mobile, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("code", code);


        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Passport/Account/sendMobileCode", null);
        // The context is the activity when this object was built with one, otherwise the dialog;
        // startTask makes the same choice again.
        task = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(activity==null?dialog:activity, this, "1"));
        TaskUtil.startTask(activity==null?dialog:activity, null, task, url, params);
    }

    /**
     * Does nothing, so a failed request leaves the callback untouched.
     */
    @Override
    public void fail(HttpJSONData jsonData, String tag) {

    }

    @Override
    public void success(HttpJSONData jsonData, String tag) {
        // Only the activity variant has a commit dialog to dismiss.
        if (activity != null) {
            activity.dismissCommitDialog();
        }
        int status = jsonData.getStatus();
        JSONObject result = jsonData.getResult();
        if (status == 200) {//获取成功
            ToastUtil.showToast(result.optString("SuccessMsg"));
            callback.onLoading();
        }else if(status == 299){
            callback.onLoaded();
        }else {
            ToastUtil.showToast(result.optString("ErrorMsg"));
            callback.onError(result.optString("ErrorMsg"));
        }

    }

}
