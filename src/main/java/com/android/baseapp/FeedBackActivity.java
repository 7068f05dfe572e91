/*
 * Collects free-text feedback, checks it, and posts it to the feedback endpoint together with a
 * JSON summary of the device. The screen is opened through the FeedBackActivity_ subclass, which
 * binds feedbackInput and then calls setupViews. setupViews turns the title-bar submit text into a
 * validator that calls submitFeedback. A response with status 200 shows a toast and hands off to
 * hideKeyboardAndFinish, which closes the keyboard before the activity goes away.
 */
package com.android.baseapp;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.baseapp.config.AppConfig;
import com.android.baseapp.utils.AppUtil;
import com.android.baseapp.utils.NetWorkUtils;
import com.android.baseapp.utils.ToastUtil;
import com.haodou.common.util.IntentUtil;
import com.haodou.common.util.JsonInterface;
import com.haodou.common.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity2 {

    /**
     * Redirects to FeedBackActivity_ rather than to this class, because the subclass is what binds
     * feedbackInput and calls setupViews.
     */
    public static void start(Context activity) {
        IntentUtil.redirect(activity, FeedBackActivity_.class, false, null);
    }

    /**
     * Null until FeedBackActivity_.onViewChanged binds it to R.id.etFeedBack, so every method that
     * touches it must run after that binding.
     */
    EditText feedbackInput;

    /**
     * Holds the last trimmed text read by the submit click; it is written before validation, so it
     * may hold text that was then rejected.
     */
    String content;

    private void submitFeedback(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("photo_info", buildPhoneInfo());
        // The same params map goes both to the URL builder and to commitChange; it carries the
        // feedback text under "content" and the device JSON under "photo_info".
        commitChange(JiaHeApp.getRequestUrl(AppConfig.HttpType.POST, "Group/FeedBack/addFeedBack", params), params, new BaseActivityCallback() {
            @Override
            public void onResult(JSONObject obj, int status) {
                // Only status 200 counts as success; any other status leaves the screen open with
                // the typed text still in place.
                if (status == 200) {
                    ToastUtil.showToast("反馈成功");
                    hideKeyboardAndFinish();
                }
            }

            @Override
            public void onError(JSONObject obj, int status) {

            }
        });
    }

    /**
     * Gathers the device model, network type, API level, install channel and app version into a
     * PhoneInfo and serializes it to a JSON string; the API level is turned into text, so SDK_INT
     * 23 is sent as "23".
     */
    private String buildPhoneInfo() {
        PhoneInfo info = new PhoneInfo();
        String model = Build.MODEL;
        String network = NetWorkUtils.getNetworkType(this);
        int system_version = android.os.Build.VERSION.SDK_INT;
        info.setChannel_type(JiaHeApp.getInstance().getChannel());
        info.setDevice_type(model);
        info.setSoft_version(AppConfig.versionName);
        info.setSystem_version(String.valueOf(system_version));
        info.setNet_type(network);
        return JsonUtil.objectToJsonString(info, PhoneInfo.class);
    }

    /**
     * Runs only after feedbackInput is bound; it relabels the title bar, focuses the input and
     * makes the right-hand title text act as the submit button.
     */
    public void setupViews() {
        setTitle("意见反馈");
        setRightTitle("提交");
        feedbackInput.setFocusable(true);
        feedbackInput.setFocusableInTouchMode(true);
        feedbackInput.requestFocus();
        feedbackInput.findFocus();
        getmRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims before every check, so "  ok  " is sent as "ok" and input made only of
                // spaces counts as empty.
                FeedBackActivity.this.content = feedbackInput.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtil.showToast("请输入反馈意见");
                } else {
                    // The length counts UTF-16 chars after trimming: 2000 passes, while 2001 is
                    // rejected with a toast and nothing is sent.
                    if (content.length() > 2000) {
                        ToastUtil.showToast("输入内容超过2000字符");
                    } else {
                        submitFeedback(content);
                    }
                }
            }
        });
        AppUtil.outKeyboard(this, feedbackInput);
    }

    public void hideKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); //强制隐藏键盘

    }

    /**
     * Hides the keyboard first, while feedbackInput still has a window token, and only then
     * finishes.
     */
    public void hideKeyboardAndFinish() {
        hideKeyboard(feedbackInput);
        finish();
    }

    /**
     * Plain holder filled and serialized by buildPhoneInfo; every value is stored as a String,
     * including the numeric API level.
     */
    public static class PhoneInfo implements JsonInterface {
        private String channel_type;
        private String device_type;
        private String soft_version;
        private String system_version;
        private String net_type;

        public String getChannel_type() {
            return channel_type;
        }

        public void setChannel_type(String channel_type) {
            this.channel_type = channel_type;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getNet_type() {
            return net_type;
        }

        public void setNet_type(String net_type) {
            this.net_type = net_type;
        }

        public String getSoft_version() {
            return soft_version;
        }

        public void setSoft_version(String soft_version) {
            this.soft_version = soft_version;
        }

        public String getSystem_version() {
            return system_version;
        }

        public void setSystem_version(String system_version) {
            this.system_version = system_version;
        }
    }
}
