/*
 * Settings screen: app version, cache size with a clear action, phone and password rows, a pattern
 * switch, about, feedback and account-removal links, and a login/logout button. onCreate sets the
 * layout and title, then initToolbar wires the clicks and calls initViews. initViews starts a
 * background cache-size task and refreshes the binding rows. A later clear task blocks on the
 * shared lock until the size task sets cacheReady, so deletion begins only after the scan has
 * finished or failed. onStart registers with the default EventBus and onDestroy cancels both tasks
 * and unregisters. onResume and EmptyMarkerA events refresh the login-dependent views.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.event.EmptyMarkerA;
import com.android.baseapp.event.EmptyMarkerG;
import com.android.baseapp.event.ToggleState;
import com.android.baseapp.jfpopup.ActionSheet;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.SpHelper;
import com.android.baseapp.widget.SwitchButton;
import com.zalvonix.commons.util.FileUtil;
import com.zalvonix.commons.util.ImageLoaderUtilV2;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.ManifestMetaDataUtil;
import com.zalvonix.commons.util.TaskUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout aboutLayout;
    private RelativeLayout feedLayout;
    private TextView logoutText;
    /**
     * Its state is persisted under SpHelper "Pattern"/"value" and broadcast as a ToggleState on
     * every click.
     */
    private SwitchButton patternSwitch;
    /**
     * 缓存清理区域
     */
    private View clearCacheArea;

    /**
     * 版本号文本
     */
    private TextView versionText;

    /**
     * 当前缓存大小文本
     */
    private TextView cacheSizeText;

    private LinearLayout bindPhoneLayout;
    private TextView mobileText;
    private LinearLayout bindPasswordLayout;
    private ImageView mobileImage;

    /**
     * Guarded by lock and set to true only by the size task, on both its success and failure
     * paths. Nothing resets it, so a clear started after the first scan does not wait.
     */
    private boolean cacheReady;

    /**
     * Both task references are kept so onDestroy can cancel them. Each task nulls its own field in
     * onPostExecute.
     */
    private AsyncTask<Void, Integer, String> calcCacheTask;
    private AsyncTask<Void, Integer, Boolean> clearCacheTask;

    /**
     * 用于任务的同步
     */
    private final Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitleText(getString(R.string.setting));
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (calcCacheTask != null) {
            calcCacheTask.cancel(true);
        }
        if (clearCacheTask != null) {
            clearCacheTask.cancel(true);
        }
        EventBus.getDefault().unregister(this);
    }

    private void initToolbar() {
        this.aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        this.versionText = (TextView) findViewById(R.id.tv_about_version);
        this.bindPasswordLayout = (LinearLayout) findViewById(R.id.bind_passwrod_layout);
        this.mobileImage = (ImageView) findViewById(R.id.mobile_im);
        this.feedLayout = (RelativeLayout) findViewById(R.id.rl_feed);
        this.logoutText = (TextView) findViewById(R.id.tv_logout);
        this.clearCacheArea = findViewById(R.id.clear_cache_area);
        this.cacheSizeText = (TextView) findViewById(R.id.current_cache_size);
        this.bindPhoneLayout = (LinearLayout) findViewById(R.id.bind_phone_layout);
        this.mobileText = (TextView) findViewById(R.id.mobile_tv);
        this.patternSwitch = (SwitchButton) findViewById(R.id.switch_button);

        this.feedLayout.setOnClickListener(this);
        // The account-removal row is not stored in a field; only its click listener is attached.
        findViewById(R.id.rl_destroy).setOnClickListener(this);
        this.aboutLayout.setOnClickListener(this);
        this.feedLayout.setOnClickListener(this);
        this.bindPasswordLayout.setOnClickListener(this);
        this.logoutText.setOnClickListener(this);
        this.clearCacheArea.setOnClickListener(this);
        initViews();
        // Initial switch state comes from the stored preference, defaulting to off when nothing
        // was saved.
        this.patternSwitch.setOpened(SpHelper.getBoolean2("Pattern","value",false));
        this.patternSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the switch's current state, then posts a ToggleState with the same value
                // so subscribers follow the setting.
                SpHelper.putBoolean("Pattern","value",patternSwitch.isOpened());
                ToggleState toggleState = new ToggleState();
                toggleState.setEnabled(patternSwitch.isOpened());
                EventBus.getDefault().post(toggleState);
            }
        });
    }

    private void initViews() {
        // The manifest version name is formatted into the current_version string resource.
        this.versionText.setText(getString(R.string.current_version, ManifestMetaDataUtil.getVersionName(this)));
        calculateCache();
        refreshBindInfo();
    }


    /**
     * When logged in, the phone row is shown. If no phone is bound, the row gets the click
     * listener and shows "未绑定"; otherwise the arrow image is hidden and the number is shown. When
     * logged out, hideBindViews runs instead.
     */
    private void refreshBindInfo() {
        if (UserInfoModel.isLogin()) {
            this.bindPhoneLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(UserInfoModel.getLoginPhone())) {
                this.bindPhoneLayout.setOnClickListener(this);
                this.mobileText.setText("未绑定");
            } else {
                this.mobileImage.setVisibility(View.GONE);
                this.mobileText.setText(UserInfoModel.getLoginPhone());
            }
        } else {
            hideBindViews();
        }
    }

    /**
     * Hides the phone row and keeps the login text visible; the password row stays visible.
     */
    private void hideBindViews() {
        bindPhoneLayout.setVisibility(View.GONE);
        logoutText.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onResume and after logout; the label shows "退出登录" when logged in and "登录"
     * otherwise, and onClick uses the same check.
     */
    private void refreshLogoutText() {
        if (UserInfoModel.isLogin()) {
            logoutText.setText("退出登录");
        } else {
            logoutText.setText("登录");
        }
    }
    /**
     * 清理缓存
     *
     * 也是在异步任务中进行
     */
    private void clearCache() {
        // The image loader's cache is cleared on the calling thread before the background task is
        // even created.
        ImageLoaderUtilV2.instance.clearAllCache();
        clearCacheTask = new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // 等待缓存大小统计完成的通知
                    synchronized (lock) {
                        // The while loop re-checks the flag after every wake-up and skips waiting
                        // entirely once cacheReady is already true.
                        while (!cacheReady) {
                            lock.wait();
                        }
                    }
                    FileUtil.clearDir(JiaHeApp.instance2.getCacheDir().getPath());
                    FileUtil.clearDir(JiaHeApp.instance2.getExternalCacheDir());
                    FileUtil.clearDir(JiaHeApp.instance2.getCacheDir());
                    return true;
                }
                catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPreExecute() {
                cacheSizeText.setText(R.string.clear_cache_waiting);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // On false, the label keeps clear_cache_waiting, which onClick treats as not
                // clearable, so further taps are ignored.
                if (result) {
                    cacheSizeText.setText(R.string.no_cache);
                }
                clearCacheTask = null;
            }

        };
        TaskUtil.startTask(this, null,clearCacheTask);
    }
    /**
     * 获得缓存大小
     * <br/>
     * <br/>
     * 开启一个异步任务进行统计
     */
    private void calculateCache() {
        // The background task sums both cache directories and formats the total. The result
        // string, or null on failure, goes to onPostExecute on the UI thread.
        calcCacheTask = new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String cacheSize = "";
                try {
                    ArrayList<String> skip = new ArrayList<>();
                    // Byte total kept as a float, summed over the two directory scans.
                    float length = FileUtil.getDirSize(JiaHeApp.instance2.getCacheDir().getPath(), skip, true);
                    length += FileUtil.getDirSize(JiaHeApp.instance2.getExternalCacheDir(), true);

                    String[] sizeType = {"B", "K", "M", "G"};
                    DecimalFormat df = new DecimalFormat("0.00");
                    String size = null;

                    // Divides by 1024 until the value drops below 1024 and picks the unit at that
                    // step. Example: 3,500,000 bytes gives 3417.97 after B and 3.338 after K, so
                    // it stops at "M" and shows "3.34M"; 500 bytes stays "500.00B".
                    for (String type: sizeType) {
                        if (length >= 1024.0F) {
                            length /= 1024.0F;
                        }
                        else {
                            size = type;
                            break;
                        }
                    }

                    // Reached only if the value was still at least 1024 at the "G" step, after
                    // four divisions, so the remaining number counts terabytes.
                    if (size == null) {
                        size = "T";
                    }

                    // Set before formatting and wakes any waiting clear task. An exception before
                    // this point is handled by the catch below, which also sets it.
                    synchronized (lock) {
                        cacheReady = true;
                        lock.notifyAll();
                    }

                    cacheSize = df.format(length) + size;
                    return cacheSize;
                }
                catch (Exception e2) {
                    // A null result is turned into the get_cache_failed text in onPostExecute.
                    cacheSize = null;
                    synchronized (lock) {
                        cacheReady = true;
                        lock.notifyAll();
                    }
                }

                return cacheSize;
            }

            @Override
            protected void onPostExecute(String result) {
                if (this != null) {
                    if (result == null) {
                        // The failed text also acts as a block, since onClick refuses to clear
                        // while the label shows it.
                        result = getString(R.string.get_cache_failed);
                    }
                    cacheSizeText.setText(result);
                }
                calcCacheTask = null;
            }

        };

        TaskUtil.startTask(this, null,calcCacheTask);
    }

    private void openAbout() {
        Bundle bundle = new Bundle();
        // The about page URL and its title are passed through the Constant key names that
        // WebViewActivity reads.
        bundle.putString(Constant.KeyStatus.KEY.value, AppConfig.HelpUrls.aboutUrl);
        bundle.putString(Constant.KeyStatus.TITLE.value, "关于家居");
        IntentUtil.redirect(this, WebViewActivity.class, bundle);
    }

    private void openFeedback() {
        IntentUtil.redirect(this, FeedBackActivity.class, null);
    }

    /**
     * 退出之前的确定
     */
    private void confirmLogout() {
        ActionSheet actionSheet = new ActionSheet(this);
        // The first item is used as a non-clickable title (disabled below), the second is the red
        // confirm action, and the third is cancel.
        actionSheet.setItems("退出登录不会删除任何历史数据", "退出登录", "取消");
        actionSheet.getConfirmView().setTextColor(getResources().getColor(R.color.common_red));
        actionSheet.getTitleView().setEnabled(false);
        actionSheet.setActionSheetListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                switch (which) {
                    // Only index 1, the confirm item, acts; every other index does nothing here.
                    case 1:
                        logout();
                        break;
                }
            }
        });
        actionSheet.show();
    }

    private void logout() {
        // User data must be cleared before refreshLogoutText so that it sees the logged-out state
        // and shows "登录".
        UserInfoModel.clearUserInfo();//清除登录数据
        // Posts EmptyMarkerG so other subscribers can react to the logout.
        EventBus.getDefault().post(new EmptyMarkerG());
        refreshLogoutText();
        hideBindViews();
        // Browsing records are deleted only when MainActivity's shared dao exists.
        if(MainActivity.browsingDao != null){
            MainActivity.browsingDao.deleteAll();
        }
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_logout://登出
                // The same text acts as a logout button when logged in and opens the login screen
                // otherwise.
                if (UserInfoModel.isLogin()) {
                    confirmLogout();
                } else {
                    IntentUtil.redirect(this, LoginActivity.class, null);
                }
                break;
            case R.id.rl_about://关于
                openAbout();
                break;
            case R.id.rl_feed:
                openFeedback();
                break;
            case R.id.rl_destroy:
                IntentUtil.redirect(this, LogoutActivity.class, null);
                break;
            case R.id.clear_cache_area:
                CharSequence cacheSize = cacheSizeText.getText();
                // Clearing is allowed only while the label shows a formatted size. Taps are
                // ignored when there is no cache, while a size or clear is pending, or after a
                // failed size scan.
                if (TextUtils.equals(cacheSize, getString(R.string.no_cache))
                        || TextUtils.equals(cacheSize, getString(R.string.get_cache_waiting))
                        || TextUtils.equals(cacheSize, getString(R.string.clear_cache_waiting))
                        || TextUtils.equals(cacheSize, getString(R.string.get_cache_failed))) {
                    break;
                }
                clearCache();
                break;
            case R.id.bind_phone_layout://绑定手机
                // The already-bound toast is reachable because refreshBindInfo never removes the
                // listener once a phone gets bound during this session.
                if (UserInfoModel.isLogin()) {
                    if (!TextUtils.isEmpty(UserInfoModel.getLoginPhone())) {
                        ToastUtil.showToast("您已经绑定了手机号码");
                    } else {
                        Intent bindPhoneIntent = new Intent(this, BindPhoneActivity.class);
                        startActivity(bindPhoneIntent);
                    }
                } else {
                    IntentUtil.redirect(this, LoginActivity.class, null);
                }
                break;
            case R.id.bind_passwrod_layout:
                // Logged-out users are sent to login instead of the password screen.
                if (UserInfoModel.isLogin()) {
                    Intent modifyPasswordIntent = new Intent(this, UpdatePasswordActivity.class);
                    startActivity(modifyPasswordIntent);
                } else {
                    IntentUtil.redirect(this, LoginActivity.class, null);
                }
        }

    }


    /**
     * 接受Eventbus的通知事件
     */
    public void onEvent(EmptyMarkerA event) {
        refreshBindInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLogoutText();
        refreshBindInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = EventBus.getDefault();
        // onStart runs on every return to the foreground, but unregistering happens only in
        // onDestroy, so this check prevents registering twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }
}
