/*
 * Runs the settings screen: it shows the app version, the cache size and the login and bound-phone
 * state, and it routes taps to feedback, about, phone binding, login or logout, and cache
 * clearing. Views are looked up in onFindViews and filled in onInitViewData. They are refreshed
 * from the static UserInfoModel state in onResume, after a phone-bound event and after logout. The
 * cache size and the cache clearing each run in their own AsyncTask. The two tasks share the lock
 * object and the cacheSizeReady flag, so clearing files waits until the size has been measured,
 * and both tasks are cancelled when the view is destroyed.
 */
package com.android.baseapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.event.LogoutEvent;
import com.android.baseapp.event.PhoneBoundEvent;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.haodou.common.util.FileUtil;
import com.haodou.common.util.ImageLoaderUtilV2;
import com.haodou.common.util.ManifestMetaDataUtil;
import com.haodou.common.util.TaskUtil;

import de.greenrobot.event.EventBus;

import jf.popup.view.ActionSheetPopup;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Settings fragment
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout aboutLayout;
    private RelativeLayout feedbackLayout;
    private LinearLayout bindPhoneLayout;

    private TextView versionText;
    private TextView logoutText;
    private TextView mobileText;
    private View clearCacheArea;
    private TextView cacheSizeText;

    /**
     * Monitor for cacheSizeReady: the size task sets the flag and calls notifyAll under it, and
     * the clear task waits on it.
     */
    private final Object lock = new Object();
    /**
     * Kept so onDestroyView can cancel the running size task; it is set back to null once the
     * result has been delivered.
     */
    private AsyncTask<Void, Integer, String> cacheSizeTask;
    /**
     * Only ever set to true in the shown code, so after the first measurement no later clear task
     * waits.
     */
    private boolean cacheSizeReady;
    /**
     * Kept for cancellation in onDestroyView; it is set back to null in onCacheCleared.
     */
    private AsyncTask<Void, Integer, Boolean> clearCacheTask;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is not invoked for the fragment, and that is where
        // the menu gets cleared.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.rl_about);
        versionText = (TextView) rootView.findViewById(R.id.tv_about_version);
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.rl_feed);
        logoutText = (TextView) rootView.findViewById(R.id.tv_logout);
        clearCacheArea = rootView.findViewById(R.id.clear_cache_area);
        cacheSizeText = (TextView) rootView.findViewById(R.id.current_cache_size);
        bindPhoneLayout = (LinearLayout) rootView.findViewById(R.id.bind_phone_layout);
        mobileText = (TextView) rootView.findViewById(R.id.mobile_tv);
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();

        versionText.setText(getString(R.string.current_version, ManifestMetaDataUtil.getVersionName(getActivity())));
        // Starts measuring in the background; the finished size replaces whatever cacheSizeText
        // shows at that moment.
        loadCacheSize();

        // 更新界面电话信息
        updatePhoneText();
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        clearCacheArea.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache_area:
                CharSequence cacheSize = cacheSizeText.getText();
                // The label doubles as state, so clearing starts only when a real size is shown.
                // It does not start while measuring or clearing, after a failure, or once the
                // cache is empty. Example: a label reading 3.25M passes all four checks and starts
                // clearCache.
                if (!TextUtils.equals(cacheSize, getString(R.string.no_cache))
                        && !TextUtils.equals(cacheSize, getString(R.string.get_cache_waiting))
                        && !TextUtils.equals(cacheSize, getString(R.string.clear_cache_waiting))
                        && !TextUtils.equals(cacheSize, getString(R.string.get_cache_failed))) {
                    clearCache();
                }
                break;
            case R.id.rl_feed:
                openFeedback();
                break;
            case R.id.rl_about:
                openAbout();
                break;
            case R.id.bind_phone_layout: // 绑定手机号
                // Logged-out users are sent to login first; logged-in users with no stored phone
                // go to the binding screen, and everyone else only gets a toast.
                if (UserInfoModel.isLogin()) { // 未绑定时进入绑定页面
                    if (TextUtils.isEmpty(UserInfoModel.getLoginPhone()))
                        BindPhoneActivity.start2(getContext());
                    else
                        ToastUtil.showToast("您已经绑定了手机号码");
                } else {
                    LoginActivity.start3(getContext());
                }

                break;
            case R.id.tv_logout:
                // The same text view serves as the login entry when logged out, matching the label
                // that updateLogoutText sets.
                if (UserInfoModel.isLogin()) {
                    showLogoutDialog();
                } else {
                    LoginActivity.start3(getContext());
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops any items already added to the menu, so this screen shows no options menu.
        menu.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cacheSizeTask != null) {
            // With true as the argument, a background thread blocked in lock.wait is interrupted,
            // so the clear task ends through its InterruptedException branch.
            cacheSizeTask.cancel(true);
        }
        if (clearCacheTask != null) {
            clearCacheTask.cancel(true);
        }

        EventBus.a().c(this);
    }

    /**
     * 手机号绑定事件处理
     *
     * @param event
     */
    public void onEvent(PhoneBoundEvent event) {
        // Re-reads the phone from UserInfoModel so that a newly bound number shows without leaving
        // the screen.
        updatePhoneText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a login or binding finished in another activity
        // shows up here.
        updateLogoutText();
        updatePhoneText();
    }

    private void openAbout() {
        WebViewActivity.show(getActivity(), AppConfig.UrlConfig.aboutUrl, "关于家居");
    }

    private void openFeedback() {
        FeedBackActivity.start(getActivity());
    }

    // 显示退出登录对话框
    private void showLogoutDialog() {
        ActionSheetPopup popup = new ActionSheetPopup(getActivity());
        popup.setItems("退出登录不会删除任何历史数据", "退出登录", "取消");
        popup.getSecondItemView().setTextColor(getResources().getColor(R.color.common_red));
        // Item 0 is a notice line made untappable, item 1 is the red logout action and item 2
        // cancels.
        popup.getFirstItemView().setEnabled(false);
        popup.setOnItemClickListener(new ActionSheetPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                // The index follows the order passed to setItems, so only 1 triggers logout.
                switch (which) {
                    case 0:
                        break;
                    case 1:
                        logout();
                    default:
                        break;
                }
            }
        });
        popup.show();
    }

    private void logout() {
        // User info is cleared before the event is posted, so anything handling LogoutEvent
        // already sees the logged-out state; updateLogoutText then finds isLogin false and shows
        // the login label.
        UserInfoModel.clearUserInfo();
        EventBus.a().e(new LogoutEvent());
        updateLogoutText();
        hideBindPhoneViews();
    }

    /**
     * 更新手机号信息
     */
    private void updatePhoneText() {
        // A logged-in user always sees the bind row, with the phone number or the unbound text.
        if (UserInfoModel.isLogin()) {
            bindPhoneLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(UserInfoModel.getLoginPhone()))
                mobileText.setText("未绑定");
            else mobileText.setText(UserInfoModel.getLoginPhone());
        } else hideBindPhoneViews();
    }

    /**
     * 当前用户没有登录时，隐藏绑定手机号相关View
     */
    private void hideBindPhoneViews() {
        bindPhoneLayout.setVisibility(View.GONE);
        // The login/logout text stays visible even while the bind row is hidden, because it is the
        // login entry for logged-out users.
        logoutText.setVisibility(View.VISIBLE);
    }

    private void updateLogoutText() {

        if (UserInfoModel.isLogin())
            logoutText.setText("退出登录");
        else logoutText.setText("登录");
    }

    private void clearCache() {
        // The image loader caches are cleared at once on the calling thread; the cache directories
        // are emptied later in the background.
        ImageLoaderUtilV2.instance.clearAllCache();

        clearCacheTask = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                // Besides informing the user, this label makes the click guard ignore further taps
                // while clearing runs.
                cacheSizeText.setText(R.string.clear_cache_waiting);
            }

            protected Boolean clearCacheInBackground(Void... params) {
                try {
                    // wait until the cache size has been computed
                    synchronized (lock) {
                        // The loop re-checks the flag after every wake-up, so the task goes on
                        // only once the size task has really finished; wait releases the lock
                        // meanwhile.
                        while (!cacheSizeReady) {
                            lock.wait();
                        }
                    }

                    // internal cache directory
                    FileUtil.clearDir(JiaHeApp.getInstance().getCacheDir().getPath());

                    // external cache directory
                    FileUtil.clearDir(JiaHeApp.getInstance().getExternalCacheDir());

                    FileUtil.clearDir(JiaHeApp.getInstance().getCacheDir());

                    return true;
                } catch (InterruptedException e) {
                    return false;
                }
            }

            protected void onCacheCleared(Boolean success) {
                // Only a successful run shows the no-cache text, which also stops later taps from
                // starting another clear.
                if (success) {
                    cacheSizeText.setText(R.string.no_cache);
                }
                clearCacheTask = null;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                onCacheCleared(success);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return clearCacheInBackground(params);
            }
        };
        TaskUtil.startTask(getActivity(), this, clearCacheTask);
    }

    /**
     * Computes the cache size in the background and wakes up a waiting clear task when done.
     */
    private void loadCacheSize() {
        cacheSizeTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return loadCacheSizeInBackground(params);
            }

            @Override
            protected void onPostExecute(String cache) {
                onCacheSizeLoaded(cache);
            }

            // Sums the internal and external cache directories and scales the total to a
            // two-decimal string with a unit letter.
            protected String loadCacheSizeInBackground(Void... params) {
                ArrayList<String> list = new ArrayList<String>();

                // internal cache directory
                float cacheSize = FileUtil.getDirSize(JiaHeApp.getInstance().getCacheDir().getPath(), list, true);

                // external cache directory
                cacheSize += FileUtil.getDirSize(JiaHeApp.getInstance().getExternalCacheDir(), true);

                cacheSize += FileUtil.getDirSize(JiaHeApp.getInstance().getCacheDir(), true);

                // convert
                String domain = null;
                // The units step by powers of 1024, from bytes up to G, with T as the fallback
                // below.
                String[] domains = new String[]{"B", "K", "M", "G"};
                DecimalFormat df = new DecimalFormat("0.00");

                // Divides by 1024 until the value drops under 1024 and takes the unit of that
                // step. Example: 3407872 bytes gives 3328 K and then 3.25 M, which is formatted as
                // 3.25M.
                for (String s : domains) {
                    if (cacheSize < 1024) {
                        domain = s;
                        break;
                    }
                    cacheSize = cacheSize / 1024;
                }
                // Reached only when the value is still 1024 or more after the G step; by then it
                // has been divided four times, so T fits.
                if (domain == null) {
                    domain = "T";
                }

                // Signalled before returning, from the background thread, so that a clear task
                // already waiting can go ahead.
                synchronized (lock) {
                    cacheSizeReady = true;
                    lock.notifyAll();
                }
                return df.format(cacheSize) + domain;
            }

            protected void onCacheSizeLoaded(String cache) {
                // Skips the view update when the fragment has no activity, because getString
                // throws once the fragment is detached.
                if (getActivity() != null) {
                    if (cache == null) {
                        cache = getString(R.string.get_cache_failed);
                    }
                    cacheSizeText.setText(cache);
                }
                // Clearing the reference marks the task as finished for onDestroyView.
                cacheSizeTask = null;
            }
        };
        TaskUtil.startTask(getActivity(), this, cacheSizeTask);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.a().b(this)) {
            EventBus.a().a(this);
        }
    }
}
