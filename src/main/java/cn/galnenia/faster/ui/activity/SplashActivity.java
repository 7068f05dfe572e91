/*
 * Full-screen splash screen that decides what opens next: an ad landing page after a tap on a
 * shown ad, a cached splash link after a tap on a cached splash image, or MainActivity when a
 * timer runs out. onCreate shows a channel logo and any cached splash image inside its time
 * window, asks for phone-state and location permissions, and fetches an IP location. Once the
 * permission answer is in, nextActivity runs requestSplashAd at most once, which fetches an ad and
 * starts the timers. The ad callback fills mAdModel, which both the timers and the touch listener
 * read, and isNext lets a tap keep the timer from also opening MainActivity.
 */
package cn.galnenia.faster.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.toolsfinal.AppCacheUtils;
import cn.finalteam.toolsfinal.CountDownTimer;
import cn.finalteam.toolsfinal.DeviceUtils;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.BuildConfig;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.http.model.LocationInfoResponse;
import cn.galnenia.faster.model.SplashModel;
import cn.galnenia.faster.task.VoiceAdsTask;
import cn.galnenia.faster.utils.ImageUtils;
import cn.galnenia.faster.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import okhttp3.Headers;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @Bind(R.id.iv_market_logo)
    ImageView mIvMarketLogo;
    @Bind(R.id.iv_ad_cover)
    ImageView mIvAdCover;
    SplashModel splashModel;

    /**
     * Touch coordinates in view pixels, taken on press and on release, then written into the ad's
     * click and landing URLs.
     */
    float downX = 0;
    float downY = 0;
    float upX = 0;
    float upY = 0;

    /**
     * Null until the ad request succeeds; while it is null, a tap falls back to the cached splash
     * and the first timer keeps waiting.
     */
    AdResponse.AdModel mAdModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView, so the splash is
        // laid out without a status bar from its first frame.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding has to come first: checkMarket and the cache lookup use the bound image views,
        // and requestPermission can reach requestSplashAd at once when the permissions are already
        // held.
        ButterKnife.bind(this);
        checkMarket();
        requestPermission();
        requestLocation();
        // A missing cache entry under "splash" leaves splashModel null, so only an ad can make the
        // cover clickable.
        splashModel = (SplashModel) AppCacheUtils.getInstance(this).getObject("splash");
        if (splashModel != null) {
            long curTime = System.currentTimeMillis();
            // The window is inclusive at both ends: with start 1000 and end 2000, times 1000
            // through 2000 show the image and 2001 drops it. Outside the window the field is
            // nulled so a tap cannot open its jump URL.
            if (curTime >= splashModel.getStartTime() && curTime <= splashModel.getEndTime()) {
                DisplayImageOptions displayOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.splish_logo).showImageOnFail(R.drawable.splish_logo).showImageOnLoading(R.drawable.splish_logo).build();
                ImageUtils.displayImage(splashModel.getCoverUrl(), mIvAdCover, displayOption);
            } else {
                splashModel = null;
            }
        }
        // Returning true for every event keeps the gesture with this view, so the release is
        // delivered after the press. A cancel is handled like a release, so a gesture taken over
        // by the system still acts as a tap.
        mIvAdCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    upX = event.getX();
                    upY = event.getY();
                    if (mAdModel != null) {
                        String[] clickUrlsArray = mAdModel.getClickUrls();
                        if (clickUrlsArray != null && clickUrlsArray.length > 0) {
                            for (int i = 0; i < clickUrlsArray.length; i++) {
                                // hasContains records each URL in the shared list the first time
                                // it is seen, so a click URL is requested at most once while that
                                // list keeps its entries, even over repeated taps.
                                boolean has = hasContains(Global.mClikedList, clickUrlsArray[i]);
                                if (!has && !StringUtils.isEmpty(clickUrlsArray[i])) {
                                    // Placeholders become the float coordinates as text: a press
                                    // at 120.5, 300.0 and a release at 121.0, 301.5 put 120.5,
                                    // 300.0, 121.0 and 301.5 in place of the four markers.
                                    String url = clickUrlsArray[i].replace("IT_CLK_PNT_DOWN_X", downX + "").replace("IT_CLK_PNT_DOWN_Y", downY + "").replace("IT_CLK_PNT_UP_X", upX + "").replace("IT_CLK_PNT_UP_Y", upY + "");
                                    HttpRequest.get(url);
                                    if (BuildConfig.DEBUG) {
                                        System.out.println("执行点击:" + url);
                                    }
                                }
                            }
                        }
                        // The landing page opens only when the ad has a loading URL. Without one
                        // the click URLs still fire, but the splash stays and the timers go on to
                        // MainActivity.
                        String url = mAdModel.getLoadingUrl();
                        if (!StringUtils.isEmpty(url)) {
                            String finalUrl = url.replace("IT_CLK_PNT_DOWN_X", downX + "").replace("IT_CLK_PNT_DOWN_Y", downY + "").replace("IT_CLK_PNT_UP_X", upX + "").replace("IT_CLK_PNT_UP_Y", upY + "");
                            // isNext is set first, so the second timer's check skips starting
                            // MainActivity once this tap has opened the landing page.
                            isNext = true;
                            WebActivity.openActivity(SplashActivity.this, finalUrl, "", true);
                            SplashActivity.this.finish();
                        }
                    } else if (splashModel != null) {
                        isNext = true;
                        String url = splashModel.getJumpUrl();
                        WebActivity.openActivity(SplashActivity.this, url, "", true);
                        SplashActivity.this.finish();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Shows the logo for Global.CHANNEL_NO when it matches one of three channels, and hides the
     * view for any other value, including null.
     */
    private void checkMarket() {
        mIvMarketLogo.setVisibility(View.VISIBLE);
        if (TextUtils.equals(Global.CHANNEL_NO, "vmall")) {
            mIvMarketLogo.setImageResource(R.drawable.ic_market_vmall);
        } else if (TextUtils.equals(Global.CHANNEL_NO, "360")) {
            mIvMarketLogo.setImageResource(R.drawable.ic_market_360);
        } else if (TextUtils.equals(Global.CHANNEL_NO, "baidu")) {
            mIvMarketLogo.setImageResource(R.drawable.ic_market_baidu);
        } else {
            mIvMarketLogo.setVisibility(View.GONE);
        }
    }

    /**
     * EasyPermissions calls this method again once every listed permission is granted under
     * request code 123. initGlobal can therefore be reached both from here and from
     * onPermissionsGranted.
     */
    @AfterPermissionGranted(123)
    private void requestPermission() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initGlobal();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.app_name) + "需要获取你设备信息", 123, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which sorts it into the granted and denied
        // callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only the phone-state permission leads to initGlobal here. A grant of location alone waits
     * for the denied callback to move the splash on.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 成功获得权限
        if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            initGlobal();
        }
    }

    /**
     * When only some permissions are refused, both this method and onPermissionsGranted can run
     * for one answer; nextActivity lets only the first through.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Without the device details the ad and the timers still run, so the splash moves on.
        nextActivity();
    }


    /**
     * Copies device and network details into Global for later use, then moves on. It is reached
     * only on paths where the phone-state permission is held.
     */
    private void initGlobal() {
        Global.IMEI = DeviceUtils.getIMEI(this);
        Global.MAC = DeviceUtils.getMac(this);
        Global.OPERATOR = Utils.getSimOperator(this);
        Global.NET_TYPE = Utils.getNetType(this);
        Global.SSID = Utils.getSSID(this);
        nextActivity();
    }


    /**
     * Set once the ad and the timers have started. A permission answer can arrive by two paths (the
     * callbacks and the @AfterPermissionGranted method), and the timers must start MainActivity once.
     */
    private boolean mNextStarted;

    private void nextActivity() {
        if (mNextStarted) {
            return;
        }
        mNextStarted = true;
        requestSplashAd();
    }

    /**
     * Looks up the device's location from its public IP. The result does not affect the splash
     * flow; it only updates Global and the cache.
     */
    private void requestLocation() {
        String url = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
        HttpRequest.get(url, new BaseHttpRequestCallback<LocationInfoResponse>() {
            @Override
            protected void onSuccess(Headers headers, LocationInfoResponse locationInfoResponse) {
                super.onSuccess(headers, locationInfoResponse);
                if (locationInfoResponse != null) {
                    // Only a response code of 0 is stored; other codes and a null body leave
                    // Global.locationData as it was.
                    if (locationInfoResponse.getCode() == 0) {
                        Global.locationData = locationInfoResponse.getData();
                        // A failure to write the cache is ignored, because Global.locationData has
                        // already been set for this run.
                        try {
                            AppCacheUtils.getInstance(getApplication()).put("locationData", Global.locationData);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Set when a tap has opened a web page and finished this activity; the second timer checks it
     * before starting MainActivity.
     */
    boolean isNext;

    private void requestSplashAd() {
        VoiceAdsTask.requestV2(this, 12, new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                // 请求广告成功。
                mAdModel = adModel;
                // 加载图片
                DisplayImageOptions displayOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.splish_logo).showImageOnFail(R.drawable.splish_logo).showImageOnLoading(R.drawable.splish_logo).build();
                // The ad image replaces any cached splash image already on the cover.
                ImageUtils.displayImage(mAdModel.getImage(), mIvAdCover, displayOption);

                // 执行曝光
                String[] imprUrlsArray = mAdModel.getImprUrls();
                if (imprUrlsArray != null && imprUrlsArray.length > 0) {
                    for (int i = 0; i < imprUrlsArray.length; i++) {
                        // 列表中包含曝光下发地址，就不发曝光了。
                        boolean has = hasContains(Global.mImprList, imprUrlsArray[i]);
                        if (!has && !StringUtils.isEmpty(imprUrlsArray[i])) {
                            HttpRequest.get(imprUrlsArray[i]);
                            if (BuildConfig.DEBUG) {
                                System.out.println("执行曝光:" + imprUrlsArray[i]);
                            }
                        }
                    }
                }
                System.out.println("adModel=" + adModel.toString());
            }
        });

        // Polls every 50 ms for up to 5 s and stops ticking as soon as an ad has arrived; the ad
        // then shows for the 3 s of the second timer.
        new CountDownTimer(5000, 50) {
            // An ad that arrives early ends the wait: cancel stops further ticks, and onFinish is
            // called by hand to start the display timer. With no ad, onFinish comes from the timer
            // after 5 s, for at most 8 s before MainActivity opens.
            @Override
            public void onTick(long millisUntilFinished) {
                if (mAdModel != null) {
                    cancel();
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                new CountDownTimer(3000, 3000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Skipped when a tap has already opened a web page, so this timer does not
                        // start MainActivity after the landing page.
                        if (!isNext) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }.start();
            }
        }.start();

    }


    /**
     * Checks and records in one step: it returns true when an equal string (null-safe) is already
     * listed, and otherwise appends compareStr and returns false. Empty strings are recorded too,
     * because callers test for emptiness after this call.
     */
    private boolean hasContains(List<String> list, String compareStr) {
        for (String str : list) {
            if (TextUtils.equals(str, compareStr)) {
                return true;
            }
        }
        list.add(compareStr);
        return false;
    }
}
