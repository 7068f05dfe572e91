/*
 * Hosts the home screen, whose HomeFragment sits in the R.id.message_fragment slot. onCreate first
 * hands any push or url extra to WebSchemeRedirect, then sets the layout and checks for an update.
 * It then either opens PermissionsActivity for the six required permissions with request code 0,
 * or, if all are already held, fills JiaHeApp's location, user agent and IMEI at once.
 * onActivityResult fills the same values when that screen returns 0, and finishes when it returns
 * 1. onStart can switch the home page from a selectFragment extra, and onKeyDown needs two back
 * presses within three seconds before the default back handling runs.
 */
package com.android.baseapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.android.baseapp.home.HomeFragment;
import com.android.baseapp.home.PermissionChecker;
import com.android.baseapp.home.PermissionsActivity;
import com.android.baseapp.utils.DeviceUtil;
import com.android.baseapp.utils.UpdateManager;

public class MainActivity extends BaseActivity2 {
    @Override
    protected boolean useOriginalTheme() {
        return true;
    }
    /**
     * Static, so it is shared by every instance. 0 means no first press is waiting.
     */
    private static long lastBackPressTime = 0;

    private PermissionChecker permissionHelper;

    /**
     * Used by PermissionChecker.lacksPermissions and passed to PermissionsActivity. Any missing
     * entry triggers the request.
     */
    static final String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Request code 0 is the value onActivityResult matches.
     */
    private void requestPermissions() {
        PermissionsActivity.start(this, 0, requiredPermissions);
    }

    /**
     * Stored and returned only through the accessors below; nothing else in this class reads it.
     */
    private Fragment currentFragment;

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Finds the HomeFragment in the layout slot and asks it to select the page. The layout must
     * already be set; onCreate sets it before onStart calls this.
     */
    public void showPage(HomeFragment.Page page) {
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.message_fragment);
        homeFragment.selectPage(page);
    }

    /**
     * The exit animation pair is applied right after the base finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_none, R.anim.zoom_exit);
    }

    @Override
    protected void initPendingTransition() {
        overridePendingTransition(R.anim.zoom_enter, R.anim.slide_none);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PermissionsActivity replies on request code 0: result 1 means the permissions were not
        // granted, and result 0 means they were.
        if (requestCode == 0 && resultCode == 1) {
            // 没有获取到权限，退出app
            finish();
        } else if (requestCode == 0 && resultCode == 0) {
            // 已获取到权限
            JiaHeApp.location = DeviceUtil.getLoaction();
            // A throwaway WebView supplies the platform's default user agent. A fixed suffix is
            // appended to it before it is stored in JiaHeApp.userAgent.
            WebView webView = new WebView(this);
            webView.layout(0, 0, 0, 0);
            JiaHeApp.userAgent = webView.getSettings().getUserAgentString() + " GALNENIA_ANDROID_v4";
            JiaHeApp.imei = DeviceUtil.getIMEI(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "Push_Url" takes priority and "url" is the fallback. getInt returns 0 when "type" is
        // absent, so the redirect happens only for a positive type or a non-empty parsed url.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String pushUrl = bundle.getString("Push_Url");
            int type = bundle.getInt("type");
            if (TextUtils.isEmpty(pushUrl)) {
                pushUrl = bundle.getString("url");
            }
            Uri url = null;
            if (!TextUtils.isEmpty(pushUrl)) {
                url = Uri.parse(pushUrl);
            }
            if (type > 0 || url != null) {
                WebSchemeRedirect.handleWebClick(this, url, null, type, true);
            }
        }
        setContentView(R.layout.activity_main);
        hideCustomerTitBar();
        JiaHeApp.httpClient.setFlag(false);
        new UpdateManager(this).checkUpdate();
        permissionHelper = new PermissionChecker(this);
        // The else branch fills the same three JiaHeApp values as the granted branch of
        // onActivityResult.
        if (permissionHelper.lacksPermissions(requiredPermissions)) {
            requestPermissions();
        } else {
            JiaHeApp.location = DeviceUtil.getLoaction();
            WebView webView = new WebView(this);
            webView.layout(0, 0, 0, 0);
            JiaHeApp.userAgent = webView.getSettings().getUserAgentString() + " GALNENIA_ANDROID_v4";
            JiaHeApp.imei = DeviceUtil.getIMEI(this);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //百川
        AlibcTradeSDK.destory();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Trace: a first back press at 10 000 ms stores the time, shows the toast and consumes the
        // event. A second press at 11 500 ms is 1 500 ms later, not over 3 000, so the timer
        // resets and super handles the back key. A press at 14 500 ms instead (4 500 ms later)
        // resets to 0, shows the toast and is consumed, so the next press starts a new window.
        // Other keys go straight to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long currentTime = System.currentTimeMillis();

                if (lastBackPressTime == 0) {
                    lastBackPressTime = currentTime;
                    Toast.makeText(this, R.string.click_again_to_exit, Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (currentTime - lastBackPressTime > 3000) {
                    lastBackPressTime = 0;
                    Toast.makeText(this, R.string.click_again_to_exit, Toast.LENGTH_SHORT).show();
                    return true;
                }

                lastBackPressTime = 0;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The extra is an index into HomeFragment.Page.values() and defaults to 0. onStart runs on
        // every start, so the same page is reselected each time the activity returns to the
        // foreground while this intent is current.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("selectFragment")) {
            int selectPage = intent.getIntExtra("selectFragment", 0);
            showPage(HomeFragment.Page.values()[selectPage]);
        }
    }
}
