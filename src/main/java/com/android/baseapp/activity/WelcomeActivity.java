/*
 * Runs the launch screen: it restores a saved login and push registration, sends a start-up init
 * request, and then moves on to the guide or video splash screen. initActionBar records the screen
 * size, creates the Handler and fires the init GET request tagged "1". success saves the returned
 * device id and update info, or retries every 5 seconds while no device id is known. Navigation
 * only happens once a device id exists. It is always posted through the shared Handler, so
 * onDestroy can clear pending moves along with the running request.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.ImageCachePaths;
import com.android.baseapp.utils.AppCacheUtils;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.SpHelper;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.FileUtil;
import com.zalvonix.commons.util.JsonInterface;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.PhoneInfoUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements Handler.Callback, ReturnDataInterface {

    /**
     * Message codes handled by handleMessage; onDestroy removes each of them so no delayed
     * navigation fires after the activity is gone.
     */
    private final int MSG_TO_MAIN = 1;//跳转主界面
    private final int MSG_TO_GUIDE = 2;//跳转引导页
    private final int MSG_RETRY_INIT = 3;//重试通用接口逻辑
    private final int MSG_TO_VIDEO = 5;//启动页视频
    private Handler handler;
    private HttpRequestTask httpTask;

    @Override
    public boolean handleMessage(final Message msg) {
        // MSG_TO_GUIDE opens GuideActivity through initViews, and MSG_RETRY_INIT sends the init
        // request again through initToolbar.
        switch (msg.what) {
            case MSG_TO_MAIN:
                goToMain();
                return true;
            case MSG_TO_GUIDE:
                initViews();
                return true;
            case MSG_RETRY_INIT:
                initToolbar();
                return false;
            case MSG_TO_VIDEO:
                Intent intent = new Intent(WelcomeActivity.this, WelcomeVideoActivity.class);
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
                finish();
                return false;

        }
        return false;
    }

    /**
     * The init result nests its own Status/Result pair, so the device id is read only when that
     * inner Status is 200 and DeviceId is non-empty.
     */
    private void saveDeviceId(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.optInt("Status") == 200) {
            jsonObject = jsonObject.optJSONObject("Result");
            if (jsonObject != null) {
                String deviceId = jsonObject.optString("DeviceId");
                if (!TextUtils.isEmpty(deviceId)) {
                    // The old value is read before it is overwritten. This shows whether
                    // onCreate's earlier setScreenDim call could already schedule navigation.
                    String oldDeviceId = JiaHeApp.appManager.getDeviceId();
                    JiaHeApp.appManager.setDeviceId(deviceId);
                    //表示还没请求到数据
                    if (TextUtils.isEmpty(oldDeviceId)) {
                        // Only schedules navigation when there was no device id before. If one was
                        // already stored, onCreate has already queued the move, and calling again
                        // would post a second navigation message.
                        setScreenDim(true);
                    }
                }
            }

        }
    }

    /**
     * 结束当前页面 跳转到另一个，为了让速度快一点，可以不启动延迟处理
     *
     * @param needDelay 是否需要延迟
     */
    private void setScreenDim(boolean needDelay) {
        // handler is only assigned in initActionBar, so that must have run before this is called.
        // With no device id nothing is scheduled, and navigation then waits for saveDeviceId.
        if (!TextUtils.isEmpty(JiaHeApp.appManager.getDeviceId())) {//如果设备id存在， 才进入下一个页面

            // New users go to the guide screen and everyone else to WelcomeVideoActivity. For
            // example, needDelay true posts that message 1000 ms later, and false posts it at 0
            // ms.
            int what = JiaHeApp.appManager.isNewUser() ? MSG_TO_GUIDE : MSG_TO_VIDEO;
            // 延迟1秒进行跳转
            long delayMillis = needDelay ? 1 * 1000 : 0;
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * 保存代码更新信息
     */
    private void saveUpdateInfo(JSONObject jsonObject) {
        // A null Update object leaves the stored update info untouched. Only a non-200 status
        // clears it to "".
        if (null == jsonObject) {
            return;
        }
        int status = jsonObject.optInt("Status");
        if (status == 200) {
            jsonObject = jsonObject.optJSONObject("Result");
            if (jsonObject != null) {
                JiaHeApp.appManager.setUpdateInfo(jsonObject.toString());
            }
        } else {
            // 更新的时候可能需要判断是否为空来决定显示/隐藏升级图标
            JiaHeApp.appManager.setUpdateInfo("");
        }
    }

    /**
     * 一个通用的接发初始化逻辑
     */
    private void initToolbar() {//初始化启动页, 手机屏幕高宽
        // Screen size comes from the values stored in initActionBar. On a first launch deviceid
        // may still be empty, and the response is what supplies it.
        HashMap<String, String> map = new HashMap<>();
        map.put("width", String.valueOf(JiaHeApp.appManager.getScreenWidth()));
        map.put("height", String.valueOf(JiaHeApp.appManager.getScreenHeight()));
        map.put("channel", JiaHeApp.instance2.getChannelName());//渠道
        map.put("deviceid", JiaHeApp.appManager.getDeviceId());
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Common/Init/start", map);
        // The tag "1" routes the response to the init branch of success/fail below.
        httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
        TaskUtil.startTask(this, null, httpTask, url);

    }

    private void initViews() {//跳转到导航页
        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToMain() {//跳转到主页
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void createNoMediaDir() {
        // Places a .nomedia marker in the image cache directory.
        FileUtil.createNomediaFileInPath(ImageCachePaths.getImageCacheDir());
    }


    /**
     * Holder parsed from the JSON cached under "user_id" in onCreate, carrying the auth token and
     * user id.
     */
    private class LoginInfo implements JsonInterface, Serializable {

        private String Auth;

        private Integer UserId;

        public String getAuth() {
            return Auth;
        }

        public Integer getUserId() {
            return UserId;
        }

        public LoginInfo setAuth(String auth) {
            Auth = auth;
            return this;
        }

        public LoginInfo setUserId(Integer userId) {
            UserId = userId;
            return this;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar webActionBar = getSupportActionBar();

        if (webActionBar != null) {
            webActionBar.setDisplayHomeAsUpEnabled(false);
            webActionBar.setDisplayShowHomeEnabled(false);
            webActionBar.setDisplayShowTitleEnabled(false);
        }
        // Screen metrics must be stored before initToolbar, because the init request sends them as
        // width and height.
        hideActionBar();
        createNoMediaDir();
        // The Handler is created here, not in onCreate, and every later delayed navigation or
        // retry goes through it.
        handler = new Handler(this);
        DisplayMetrics display = PhoneInfoUtil.getScreenPix(this);
        JiaHeApp.appManager.setScreenWidth(display.widthPixels);
        JiaHeApp.appManager.setScreenHeight(display.heightPixels);
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flags are set before super.onCreate and
        // setContentView, since window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // 如果token不存在尝试从存储种取
        if (TextUtils.isEmpty(JiaHeApp.appManager.getAuthToken())) {
            // Moves a cached login into memory only when no auth token is set. The cache entry is
            // then overwritten with "" so the move happens once.
            LoginInfo info =
                    JsonUtil.jsonStringToObject(
                            AppCacheUtils.getInstance(this).getString(
                                    "user_id"), LoginInfo.class);
            if (info != null && info.getUserId() != null) {
                JiaHeApp.appManager.setAuthToken(info.getAuth());
                UserInfoModel.setUserId(info.getUserId());
                AppCacheUtils.getInstance(this).put("user_id", "");
            }
        }
        // 初始化推送RegistrationId
        String registerId = SpHelper.getString2("RegistrationId", "regId", "");
        // An empty stored registration id means none was saved, and registration is skipped.
        if (!registerId.equals("")) {
            JiaHeApp.registerDeviceToken(registerId);
        }

        // Navigates right away (after 1 s) when a device id is already stored from an earlier run.
        // Otherwise this does nothing and saveDeviceId triggers navigation later.
        setScreenDim(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing queued messages stops handleMessage from starting a new screen after this one
        // is destroyed. Nulling handler also keeps success from queuing a retry on a dead
        // activity.
        if (handler != null) {
            handler.removeMessages(MSG_TO_MAIN);
            handler.removeMessages(MSG_TO_GUIDE);
            handler.removeMessages(MSG_RETRY_INIT);
            handler.removeMessages(MSG_TO_VIDEO);
            handler = null;
        }
        if (httpTask != null) {
            httpTask.cancel(true);
        }
    }

    @Override
    public void onBackPressed() {
        // 启动页屏蔽返回键
    }


    @Override
    public void fail(HttpJSONData data, String tag) {

    }

    @Override
    public void success(HttpJSONData data, String tag) {
        if (data.getStatus() == 200) {
            if (tag.equals("1")) {   //初始化接口
                // The result carries separate DeviceId and Update objects, each with its own
                // Status/Result wrapper.
                saveDeviceId(data.getResult().optJSONObject("DeviceId"));//保存设备id
                saveUpdateInfo(data.getResult().optJSONObject("Update"));//检测更新信息
            }
        } else {
            if (tag.equals("1")) {
                // 请求失败需要重试
                //首次进入没法拿到设备ID
                if (TextUtils.isEmpty(JiaHeApp.appManager.getDeviceId())) {
                    // 页面未结束时才重试
                    if (!isFinishing()) {
                        ToastUtil.showToast("没有网络连接, 正在重试中");
                        handler.sendEmptyMessageDelayed(MSG_RETRY_INIT, 5000L);
                    }
                }
            }
        }
    }


}
