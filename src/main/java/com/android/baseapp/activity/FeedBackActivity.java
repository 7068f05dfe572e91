/*
 * Collects feedback text and posts it together with a JSON description of the device. The submit
 * button in the title bar checks the trimmed text, and submitFeedBack attaches the device info
 * from buildPhoneInfoJson and sends the request under tag "1". On success the screen either shows
 * a failure toast, or shows a success toast, hides the keyboard and closes.
 */
package com.android.baseapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.PhoneInfo;
import com.android.baseapp.utils.AppUtil;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.NetWorkUtils;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity implements ReturnDataInterface {

    private String feedBackContent;
    private EditText inputEdit;
    private HttpRequestTask feedBackTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        inputEdit = (EditText) findViewById(R.id.etFeedBack);

        initViews();
    }

    /**
     * Focus is requested and the keyboard is opened so the user can start typing at once.
     */
    private void initViews() {
        setTitleText("意见反馈");
        setRightTitle("提交");

        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.findFocus();
        getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedBackContent = inputEdit.getText().toString().trim();
                // Length is counted in chars after trimming, so 2000 characters are sent and 2001
                // are refused; text that is only spaces counts as empty.
                if (feedBackContent.isEmpty()) {
                    ToastUtil.showToast("请输入反馈意见");
                } else if (feedBackContent.length() > 2000) {
                    ToastUtil.showToast("输入内容超过2000字符");
                } else {
                    submitFeedBack(feedBackContent);
                }
            }
        });

        AppUtil.outKeyboard(this, inputEdit);
    }

    private void submitFeedBack(String content) {
        HashMap<String, String> sendDart = new HashMap<>();
        sendDart.put("content", content);

        String photoJsonText = buildPhoneInfoJson();
        // The device description goes under the key photo_info.
        sendDart.put("photo_info", photoJsonText);

        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Group/FeedBack/addFeedBack", null);
        feedBackTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
        TaskUtil.startTask(this, null, feedBackTask, url, sendDart);
    }

    /**
     * Records the model, the SDK level as a decimal string, the network type, the channel name and
     * the app version. For example, SDK level 28 is stored as "28".
     */
    private String buildPhoneInfoJson() {
        PhoneInfo phoneInfo = new PhoneInfo();
        String phoneModel = Build.MODEL;
        String networkType = NetWorkUtils.getNetworkType(this);
        int systemVersion = Build.VERSION.SDK_INT;

        phoneInfo.setChannel_type(JiaHeApp.instance2.getChannelName());
        phoneInfo.setDevice_type(phoneModel);
        phoneInfo.setSoft_version(AppConfig.appVersion);
        phoneInfo.setSystem_version(String.valueOf(systemVersion));
        phoneInfo.setNet_type(networkType);

        return JsonUtil.objectToJsonString(phoneInfo, PhoneInfo.class);
    }


    /**
     * 关闭键盘
     */
    public void hideKeyboard(EditText cet) {
        // Hides the soft keyboard tied to the window that holds the given field.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(cet.getWindowToken(), 0);
    }

    @Override
    public void success(HttpJSONData httpJSONData, String TAG) {
        dismissCommitDialog();
        if (httpJSONData.getStatus() == 200) {
            ToastUtil.showToast("反馈成功");
            // On success this hides the keyboard and finishes the screen; the typed text is not
            // cleared first.
            initToolbar();

        } else {
            ToastUtil.showToast("反馈失败");

        }
    }

    @Override
    public void fail(HttpJSONData httpJSONData, String TAG) {

    }

    public void initToolbar() {
        hideKeyboard(inputEdit);
        finish();
    }
}
