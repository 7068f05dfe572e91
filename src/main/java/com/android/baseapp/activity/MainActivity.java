/*
 * Hosts the app's home screen. It checks for updates, asks for location, phone, storage and camera
 * permissions through PermissionsActivity, starts JPush, and opens the browsing-history DAO, which
 * it keeps in a static field for other code. A launch or reuse intent with a "selectFragment"
 * extra switches the HomeFragment page. Each onStart trims the browsing table, and two back
 * presses within three seconds leave the screen. onDestroy shuts down the Alibaba trade SDK, drops
 * the DAO and deletes an external cache folder on a background thread.
 */
package com.android.baseapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.aidebar.greendaotest.gen.DaoSession;
import com.aidebar.greendaotest.gen.SomeandbrowsingDataBaseDao;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.fragment.HomeFragment;
import com.android.baseapp.fragment.PermissionsActivity;
import com.android.baseapp.fragment.PermissionChecker;
import com.android.baseapp.utils.DeviceUtil;
import com.android.baseapp.utils.UpdateManager;

import java.io.File;

/**
 * App主界面
 *
 */
public class MainActivity extends BaseActivity{
    /**
     * 点击两次返回，退出程序，[两次返回的间隔时间]
     */
    private final int exitIntervalMs = 3000;
    /**
     * 点击返回按钮的时间
     */
    private long lastBackPressTime;
    /**
     * 切换到某个Page的键值key
     */
    private final String selectFragmentKey = "selectFragment";
    /**
     * 默认的page
     */
    private final int defaultPage = 0;

    /**
     * Set through setCurrentFragment and read back through initToolbar; nothing else here uses it.
     */
    private Fragment currentFragment;
    public static String sharedTag = "";
    public static int sharedIndex;
    private PermissionChecker permissionHelper;
    private DaoSession daoSession;
    /**
     * Static so other classes can reach it. It is assigned in onCreate and set to null in
     * onDestroy, so it is usable only in between.
     */
    public static SomeandbrowsingDataBaseDao browsingDao;
    /**
     * Cached notices, cleared when the account is deleted; this code's greenDAO output has no table
     * for them, so nothing sets it.
     */
    public static org.greenrobot.greendao.AbstractDao<?, ?> messageDao;
    /**
     * Passed to PermissionsActivity as an extra, and checked by anyDenied in onCreate.
     */
    final String[] permissionList = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Assumes R.id.message_fragment holds a HomeFragment; otherwise the cast fails.
     */
    private void selectPage(HomeFragment.Page page) {
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.message_fragment);
        fragment.showPage(page);
    }

    /**
     * onActivityResult matches request code 0 to act on the permission screen's answer.
     */
    private void requestPermissions(){
        Intent intent = new Intent(this, PermissionsActivity.class);
        intent.putExtra("com.example.permission.extra_permission", permissionList);
        ActivityCompat.startActivityForResult(this, intent, 0, null);
    }
    @Override
    protected void onStart() {
        super.onStart();
        Intent GoToNoticeIntent = getIntent();
        // getIntent still returns the launch intent, because onNewIntent does not replace it. The
        // page in that extra is therefore selected again on every onStart.
        if (GoToNoticeIntent != null
                && GoToNoticeIntent.hasExtra(selectFragmentKey)) {
            int selectFragment = GoToNoticeIntent.getIntExtra(
                    selectFragmentKey, defaultPage);
            // The extra is an ordinal into HomeFragment.Page. A value outside its range throws
            // ArrayIndexOutOfBoundsException.
            selectPage(HomeFragment.Page.values()[selectFragment]);
        }
        // browsingDao is ready here because onCreate always runs before the first onStart.
        long count = browsingDao.count();
        // Trims only past 1200 rows, and keeps ids within 500 of the highest. With a highest id of
        // 1500, rows below 1000 are deleted and ids 1000 to 1500 stay.
        if(count>1200){
            browsingDao.getDatabase().execSQL("DELETE  FROM `SOMEANDBROWSING`   WHERE _id < (SELECT MAX(_id) FROM `SOMEANDBROWSING`)-500");
        }
    }

    private void initViews(){
        // Reads the location and device id into app-wide fields. It runs only once permissions are
        // granted: either straight away in onCreate, or after the permission screen returns 0.
        JiaHeApp.lastLocation = DeviceUtil.getLoaction(this);
        JiaHeApp.deviceTag = DeviceUtil.getIMEI(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hideActionBar();
        JiaHeApp.appManager.setValue(false);
        UpdateManager manager = new UpdateManager(this);
        manager.checkUpdate();
        permissionHelper = new PermissionChecker(this);
        if (permissionHelper.anyDenied(permissionList))
        {
            requestPermissions();
        }else{
            initViews();
        }
        //初始化
        JPushInterface.init(this.getApplicationContext());
        daoSession = ((JiaHeApp)getApplication()).getDaoSession();
        browsingDao = daoSession.getSomeandbrowsingDataBaseDao();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra(selectFragmentKey)) {
            int selectFragment = intent.getIntExtra(selectFragmentKey,
                    defaultPage);
            selectPage(HomeFragment.Page.values()[selectFragment]);
        }
    }
    /**
     * 退出程序
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press records the time and shows the toast. A second press within 3000 ms
            // passes BACK to super, which finishes the screen. A later press clears the time, so
            // the press after it starts a new window. Presses at 10000 and 12000 ms exit; presses
            // at 10000 and 14000 ms only reset.
            long nowTime = System.currentTimeMillis();
            if (lastBackPressTime == 0) {
                lastBackPressTime = nowTime;
                Toast.makeText(this, R.string.click_again_to_exit, Toast.LENGTH_SHORT).show();
            } else if (nowTime - lastBackPressTime > exitIntervalMs) {
                lastBackPressTime = 0;
                Toast.makeText(this, R.string.click_again_to_exit, Toast.LENGTH_SHORT).show();
            } else {
                lastBackPressTime = 0;
                return super.onKeyDown(keyCode, event);
            }
            // Consumes BACK in both cases that do not exit, so the screen stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }
    public Fragment initToolbar( ) {
        return currentFragment;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlibcTradeSDK.destory();
        browsingDao = null;
        // The deletion runs on a new thread so the recursive file removal does not block the main
        // thread during destroy.
        final File file = new File(Environment.getExternalStorageDirectory(), "cache");
        if (file.exists()) {
            new Thread(new Runnable(){
                @Override
                public void run(){
                    deleteDirectory(file);
                }
            }).start();
        }
    }
    /**
     * Removes children depth first and stops at the first one that fails, returning false without
     * deleting the rest or the folder. dir.list() returns null for a folder it cannot read, and
     * the exception this causes in the loop is caught.
     */
    private boolean deleteDirectory(File dir) {
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDirectory(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // fall through and try to delete the entry itself
        }
        return dir.delete();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_none, R.anim.zoom_exit);
    }
    public void setCurrentFragment(final Fragment fragment){
        currentFragment = fragment;
    }





    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the answer from requestPermissions: result 1 closes this screen and result 0
        // goes on to initViews. Other codes change nothing.
        if (requestCode == 0 && resultCode == 1){
            finish();
        }else if (requestCode == 0 && resultCode == 0){
            initViews();
        }
    }

}
