/*
 * Sets up app-wide services when the process starts: the event bus, the image loader, the image
 * picker and the HTTP client. It then records the distribution channel and starts a background
 * thread. That thread restores the cached user and location and preloads the cached splash image.
 * Finally it fires two asynchronous requests: one saves a fresh splash model to the cache, the
 * other refreshes Global.locationData. The image loader must be initialized before the background
 * thread calls loadImageSync.
 */
package cn.galnenia.faster;

import android.app.Application;
import android.graphics.Color;
import android.util.DisplayMetrics;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import cn.finalteam.okhttpfinal.Part;
import cn.finalteam.toolsfinal.ApkUtils;
import cn.finalteam.toolsfinal.AppCacheUtils;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.http.model.LocationInfoResponse;
import cn.galnenia.faster.http.model.SplashResponse;
import cn.galnenia.faster.model.SplashModel;
import cn.galnenia.faster.model.User;
import cn.galnenia.faster.utils.UILImageLoader;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;

public class IApplicatiion extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // The bus is created first, so any code that calls getBus afterwards gets a non-null
        // instance.
        AppService.getInstance().initService();

        initUIL();

        initGalleryFinal();

        initOkHttpFinal();


        // Reads the channel name from the installed APK using the prefix "channel-". When none is
        // found it falls back to "default", and the same value goes to Global.CHANNEL_NO and to
        // the analytics SDK.
        String channel = ApkUtils.getChannelFromApk(this, "channel-");
        if (StringUtils.isEmpty(channel)) {
            channel = "default";
        }
        Global.CHANNEL_NO = channel;

        AnalyticsConfig.setChannel(channel);

        // The cache reads run off the main thread, so code that reads Global.user or
        // Global.locationData right after startup can still see null until this thread has
        // finished.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {

                    // Any exception from reading or casting the cached user or location is caught
                    // and ignored, so the Global fields keep their previous values.
                    Global.user = (User) AppCacheUtils.getInstance(IApplicatiion.this).getObject(Constants.Cache.USER);
                    Global.locationData = (LocationInfoResponse.LocationData) AppCacheUtils.getInstance(IApplicatiion.this).getObject("locationData");

                } catch (Exception ex) {

                }

                // This is normally a model that requestSplash saved during an earlier run, because
                // the request issued below finishes asynchronously.
                SplashModel model = (SplashModel) AppCacheUtils.getInstance(IApplicatiion.this).getObject("splash");

                if (model != null) {
                    String imagePath = model.getCoverUrl();
                    if (!StringUtils.isEmpty(imagePath)) {
                        // The cached cover URL is a path, so the server base URL is put in front
                        // of it before loading.
                        imagePath = "http://203.0.113.1:8080" + imagePath;
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .build();

                        // 得到屏幕dm对象
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        // Loads the image synchronously at full screen size with memory and disk
                        // caching turned on, so a later load of the same URL can be served from
                        // the cache.
                        ImageLoader.getInstance().loadImageSync(imagePath, new ImageSize(dm.widthPixels, dm.heightPixels), options);

                    }
                }
            }
        }.start();


        requestSplash();

        requestLocation();
    }

    /**
     * The memory cache is a 2 MB LRU and the disk cache is capped at 50 MB or 100 files; only one
     * size of each image is kept in memory.
     */
    private void initUIL() {
        //初始化图片库的相关配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(IApplicatiion.this)
                .denyCacheImageMultipleSizesInMemory()                  //拒绝缓存多个图片
                //当使用LruCache内在缓存来实现内存缓存时，配置该机制
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100) // 缓存一百张图片
                .build();

        // This must run before any ImageLoader call, including the splash preload on the
        // background thread.
        ImageLoader.getInstance().init(config);
    }

    private void initGalleryFinal() {

        // One red tone is used for the title bar, the button, the checkmarks and the crop
        // controls, with a darker red for the pressed button.
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(229, 57, 53))
                .setFabNornalColor(Color.rgb(229, 57, 53))
                .setFabPressedColor(Color.rgb(211, 47, 47))
                .setCheckSelectedColor(Color.rgb(229, 57, 53))
                .setCropControlColor(Color.rgb(229, 57, 53))
                .build();
        // Turns on the camera, editing, rotation, preview and square cropping for the picker.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();
        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }

    private void initOkHttpFinal() {
        //通用参数--公共参数
        List<Part> commomParams = new ArrayList<Part>();
        //通用头部
        Headers commonHeaders = new Headers.Builder().build();
        //全局拦截器
        List<Interceptor> interceptorList = new ArrayList<>();
        // Applies empty common params, empty headers, no interceptors, a timeout of 20 * 1000 and
        // debug mode to every request made through OkHttpFinal.
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder()
                .setCommenParams(commomParams)
                .setCommenHeaders(commonHeaders)
                .setTimeout(20 * 1000)
                .setInterceptors(interceptorList)
                .setDebug(true);

        OkHttpFinal.getInstance().init(builder.build());
    }

    /**
     * Fetches location info from a fixed external endpoint. Only a non-null response with code 0
     * replaces Global.locationData; otherwise the value restored from the cache stays.
     */
    private void requestLocation(){
        String api = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
        HttpRequest.get(api, new BaseHttpRequestCallback<LocationInfoResponse>() {

            @Override
            protected void onSuccess(Headers headers, LocationInfoResponse locationInfoResponse) {
                super.onSuccess(headers, locationInfoResponse);
                if(locationInfoResponse  != null){

                    // The success value checked here is 0, not HttpCode.SUCCESS, because this
                    // callback extends the library class directly.
                    if(locationInfoResponse.getCode() == 0){

                        Global.locationData = locationInfoResponse.getData();

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Saves the returned splash model in the app cache under "splash", where the startup thread of
     * a later launch reads it. A null data field leaves the old cached model in place.
     */
    private void requestSplash() {
        HttpRequest.get("http://203.0.113.1:8080/faster/index/splash", new BaseHttpRequestCallback<SplashResponse>() {

            @Override
            protected void onSuccess(SplashResponse splashResponse) {
                super.onSuccess(splashResponse);

                SplashModel model = splashResponse.getData();

                if (model != null) {

                    try {
                        // A failure while writing the cache is only printed, and the old cached
                        // model stays in place.
                        AppCacheUtils.getInstance(getApplicationContext()).put("splash", model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
