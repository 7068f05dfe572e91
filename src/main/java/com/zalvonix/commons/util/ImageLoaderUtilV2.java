/*
 * Loads images into Android views from a memory cache, a disk cache or the network, keyed by URL
 * plus requested decode size. setImage checks the memory cache first. On a miss it submits a
 * disk-decode or network-download Runnable to a three-thread pool kept per context string. The
 * Runnables decode with downsampling, store results in both caches, and post the bitmap back
 * through a Handler that applies it only while the view's tag still equals the URL. Instance flags
 * for pausing, network type, connectivity and storage gate this path, and clean releases one
 * context's pool, callbacks and exclusively owned URLs.
 */
package com.zalvonix.commons.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Size;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvonix.commons.BaseApplication;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.data.HttpRequestErrorLogData;
import com.zalvonix.commons.http.HttpTraceData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.test.RedirectResult;
import com.zalvonix.commons.test.TestHostRouter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two constants are declared. Each has its own pools, maps and flags, while CACHE, SEARCH_PATH and
 * the trace hook are static and shared by both.
 */
public enum ImageLoaderUtilV2 {
    instance,
    ImageLoaderUtilV2;

    /**
     * A URL starting with either prefix goes through disk-cache lookup or download; any other
     * non-empty string is treated as a local file path.
     */
    private static final String HTTP_PFX = "http://";

    private static final String HTTPS_PFX = "https://";

    /**
     * Chunk size for network reads and buffer size for the stream that writes cache files.
     */
    private static final int BUFF_SIZE = 8192;

    /**
     * Evaluated once, when the enum class initializes, from the application's cache directory.
     * setSearchPath passes it to FileUtil.parentFolder, and saveErrorLog appends JSON lines to it.
     */
    public static final String IMAGE_LOAD_ERROR_LOG = BaseApplication.getInstance().getCacheDir().getPath() + "/logs/image.log";

    /**
     * Cap of 204800 bytes. The size is checked before each append, so the last line written may
     * take the file past the cap; after that nothing more is written.
     */
    private static final int IMAGE_ERROR_LOG_FILE_SIZE = 200 * 1024;

    /**
     * Codes 1001 to 1006 are what generateCodeFromException maps exceptions to; they are logged in
     * place of an HTTP status.
     */
    private static final int ERROR_CODE_1001 = 1001;

    private static final int ERROR_CODE_1002 = 1002;

    private static final int ERROR_CODE_1003 = 1003;

    private static final int ERROR_CODE_1004 = 1004;

    private static final int ERROR_CODE_1005 = 1005;

    private static final int ERROR_CODE_1006 = 1006;

    /**
     * Each context string gets its own fixed pool of this many threads in submitTask.
     */
    private static final int THREAD_POOL_SIZE = 3;

    /**
     * Directories searched in order for cached files. Each entry is concatenated directly with the
     * MD5 name, so an entry needs a trailing separator. Only the first entry receives new files.
     */
    private static ArrayList<String> SEARCH_PATH = new ArrayList<String>();

    /**
     * Set by setTraceHook so that a hook can be installed only once per process.
     */
    private static boolean HAS_TRACE_HOOK;

    /**
     * Receives the HttpTraceData of every download that was not cancelled.
     */
    private static HttpRequestTask.TraceHook TRACE_HOOK;

    /**
     * Default decode bounds, 720 by 1280, used whenever the scale width and height are not both
     * positive.
     */
    static final int W = 720;

    static final int H = 1280;

    /**
     * Turns seconds into milliseconds for the timeouts and turns the request start time into
     * seconds for the log.
     */
    private static final int THOUSAND = 1000;

    File mErrorLogFile;

    /**
     * Keyed by context.toString(). submitTask fills it lazily; clean shuts down one key and
     * forceStopLoading shuts down all keys.
     */
    private HashMap<String, ExecutorService> mThreadPoolMap = new HashMap<>();

    /**
     * Same key as the pool map. It holds callbacks strongly while the Runnables keep only weak
     * references, which keeps each callback reachable until done removes it.
     */
    private HashMap<String, List<ImageLoaderCallBack>> mCallBackMap = new HashMap<String, List<ImageLoaderCallBack>>();

    /**
     * Maps a context string to the URLs requested from it. clean uses it to find the URLs that no
     * other context also wants.
     */
    private HashMap<String, ArrayList<String>> mActivityUrl = new HashMap<>();

    /**
     * URLs still wanted. A queued Runnable skips its work once its URL leaves this set, which is
     * how clean cancels tasks that are already queued.
     */
    HashSet<String> mLeftUrl = new HashSet<>();

    /**
     * Set true by an UnknownHostException and cleared only by setDNStatus(false) or reset. While
     * it is true, every request swaps its host for an IP, sends a Host header and writes an
     * error-log line.
     */
    private volatile boolean mImageLoadErrorStatus;// 图片下载失败状态，主要对图片下载失败处理

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * When false, Runnables block on mLock before starting. stopLoading clears it; restartLoad
     * sets it and wakes the waiters.
     */
    volatile boolean mLoadStatus = true;

    /**
     * Monitor that the Runnables wait on while loading is paused.
     */
    final Object mLock = new Object();

    /**
     * Serializes disk-cache decodes in DiskImageRunable with cache-file writes after a download,
     * so a file is not decoded while it is being written.
     */
    final Object mDecodeImageLock = new Object();

    /**
     * When false, diskImageCacheHit reports a miss and saveImage2Disk writes nothing.
     */
    boolean mSDCardMountStatus = true;

    /**
     * When false, setImage reports failure at once instead of downloading; images already in the
     * disk cache still load.
     */
    boolean mNetStatus = true;// 网络连接状态

    /**
     * Any value other than WIFI hands the decision to mImageShowStatus in shouldShowImage and
     * resetNetworkStatus.
     */
    NET_TYPE mNetType = NET_TYPE.WIFI;// 网络类型

    /**
     * Consulted only off WIFI. There, false makes setImage show just the default bitmap and causes
     * every pool to be stopped.
     */
    boolean mImageShowStatus = true;// 是否显示图片

    /**
     * Lets callers bind a bitmap to any View. When no attach is given, only ImageView targets are
     * changed.
     */
    public interface ImageAttach {
        void setImageBitmap(View v, Bitmap bm);
    }

    /**
     * In-memory cache shared by both constants, keyed by the same MD5 name as the disk file, so
     * one key covers the URL plus the scale size.
     */
    private static final BitmapCache CACHE = new BitmapLruCache();

    public enum NET_TYPE {
        WIFI, GPRS
    }

    /**
     * Shows the default bitmap and returns true for a null or empty URL; the callback is not
     * invoked in that case.
     */
    private boolean checkNullUrl(View view, ImageAttach attach, Bitmap defaultBitmap, String url, ImageLoaderCallBack callback) {
        boolean e = false;
        if (TextUtils.isEmpty(url)) {
            setImageBitmap(view, attach, defaultBitmap);
            e = true;
        }
        return e;
    }

    /**
     * Runs the completion on the main thread: directly if already there, otherwise through
     * mMainHandler. The callback fires only while the view is still reachable. It is then removed
     * from the list for view.getContext().toString(), which matches the submitTask key when that
     * same context was passed in.
     */
    private void done(ImageLoaderCallBack callback, final boolean status, final WeakReference<View> ref, final String url) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                View view = null;
                if (ref != null) {
                    view = ref.get();
                }

                if (callback != null && view != null) {
                    callback.onLoadingComplete(status, view, url);
                    List<ImageLoaderCallBack> list = mCallBackMap.get(view.getContext().toString());
                    if (list != null) {
                        list.remove(callback);
                    }
                }

            }
        };

        if (Utility.isMain()) {
            r.run();// 如果是主线程，直接运行
        } else {
            mMainHandler.post(r);// 否则提交到主线程进行处理
        }
    }

    /**
     * Variant with no callback, used by GetBitmapRunable, so no progress is reported.
     */
    private Bitmap downloadImage(String url, final int width, final int height) {
        return downloadImage(url, width, height, null);
    }

    /**
     * Fetches the bytes, decodes them with a sample size computed against the scale size, then
     * writes the decoded bitmap to the disk cache under mDecodeImageLock. Returns null for an
     * empty URL, for no data, or after any Throwable, including OutOfMemoryError.
     */
    private Bitmap downloadImage(String url, final int width, final int height, ImageLoaderCallBack callback) {
        Bitmap bm = null;

        if (!TextUtils.isEmpty(url)) {
            // Trace timing starts before routing, so DNS work is included.
            HttpTraceData httpTraceData = new HttpTraceData();
            httpTraceData.setStart();

            boolean isCancel = false;// 任务是否被取消
            try {
                String[] contentType = new String[1];
                byte[] rawData = getRawDataFromHttp(url, httpTraceData, contentType, callback);
                if (rawData != null) {
                    BitmapFactory.Options bo = null;

                    // Both scale dimensions must be positive; a single positive value falls back
                    // to the W by H bounds.
                    if (width > 0 && height > 0) {
                        bo = getBitmapOption(rawData, width, height);
                    } else {
                        bo = getBitmapOption(rawData, W, H);
                    }
                    // getBitmapOption returns null when the bounds could not be read, so the bytes
                    // are then decoded without options.
                    if (bo == null) {
                        bm = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
                    } else {
                        bm = BitmapFactory.decodeByteArray(rawData, 0, rawData.length, bo);
                    }

                    // The downsampled bitmap, re-encoded, is what lands on disk, not the original
                    // bytes.
                    synchronized (mDecodeImageLock) {
                        saveImage2Disk(url, width, height, contentType[0], bm);
                    }
                }
            } catch (Throwable e) {
                // An InterruptedIOException comes from cancellation (shutdownNow interrupts the
                // worker) or from a timeout. Either way it is not recorded as an error, and the
                // trace hook is skipped.
                if (e instanceof InterruptedIOException) {
                    isCancel = true;
                } else {
                    e.printStackTrace();
                    httpTraceData.setError(e);
                }
            }
            httpTraceData.setEnd();
            if (TRACE_HOOK != null && !isCancel) {
                TRACE_HOOK.onTrace(httpTraceData);
            }
        }
        return bm;
    }

    /**
     * Subclasses are tested before IOException because UnknownHostException,
     * SocketTimeoutException, MalformedURLException and ProtocolException all extend it. Any
     * exception that is not an IOException gets 1006.
     */
    private int generateCodeFromException(Exception e) {
        int code = 0;
        if (e instanceof UnknownHostException) {
            code = ERROR_CODE_1001;
        } else if (e instanceof SocketTimeoutException) {
            code = ERROR_CODE_1002;
        } else if (e instanceof MalformedURLException) {
            code = ERROR_CODE_1003;
        } else if (e instanceof ProtocolException) {
            code = ERROR_CODE_1004;
        } else if (e instanceof IOException) {
            code = ERROR_CODE_1005;
        } else {
            code = ERROR_CODE_1006;
        }
        return code;
    }

    /**
     * Reads only the file's bounds, then sets inSampleSize to the larger of the two ceiling
     * ratios. A 1440x2560 file against 720x1280 gives 2 and 2, so 2. A 1000x500 file gives
     * ceil(1.39)=2 and ceil(0.39)=1, so 2. If the bounds fail, outWidth is -1, both ratios become
     * 0 and null is returned.
     */
    private static BitmapFactory.Options getBitmapOption(String path, final int width, final int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeFile(path, options);

        int destWidth = options.outWidth;
        int destHeight = options.outHeight;

        int scale = 1;
        int widthScale = (int) Math.ceil((float) destWidth / width);
        int heightScale = (int) Math.ceil((float) destHeight / height);

        scale = Math.max(widthScale, heightScale);
        if (scale > 0) {
            options.inSampleSize = scale;
            // inJustDecodeBounds is cleared so the same options object can then decode pixels.
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
        } else {
            options = null;
        }

        return options;
    }

    /**
     * Same computation as the path variant, with the bounds read from the byte array through a
     * ByteArrayInputStream.
     */
    private static BitmapFactory.Options getBitmapOption(byte[] rawData, final int width, final int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;

        InputStream in = new ByteArrayInputStream(rawData);

        BitmapFactory.decodeStream(in, null, options);

        int destWidth = options.outWidth;
        int destHeight = options.outHeight;

        int scale = 1;
        int widthScale = (int) Math.ceil((float) destWidth / width);
        int heightScale = (int) Math.ceil((float) destHeight / height);

        scale = Math.max(widthScale, heightScale);
        if (scale > 0) {
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
        } else {
            options = null;
        }

        return options;
    }

    /**
     * Appends "&w=" and "&h=" only for positive sizes, then hashes with MD5. A URL with 200 and 0
     * hashes url+"&w=200". With 0 and 0 it hashes the bare URL, so all non-positive sizes share
     * one name.
     */
    public static String getDiskCacheImageName(String url, int width, int height) {
        StringBuilder sb = new StringBuilder(url);
        if (width > 0) {
            sb.append("&w=" + width);
        }

        if (height > 0) {
            sb.append("&h=" + height);
        }
        return Md5Util.MD5Encode(sb.toString());
    }

    /**
     * Returns the first existing file across SEARCH_PATH, in list order, or an empty string.
     * Unlike diskImageCacheHit, it does not look at mSDCardMountStatus.
     */
    public static String getDiskImageCacheFilePath(final String url, int width, int height) {
        String path = "";
        if (SEARCH_PATH != null) {
            for (String searchPath : SEARCH_PATH) {
                path = searchPath + getDiskCacheImageName(url, width, height);
                File file = new File(path);
                if (file.exists()) {
                    return path;
                }
            }

            path = "";
        }

        return path;
    }

    /**
     * Returns null when the bitmap or the params are null. If both sizes are positive they are
     * used as given. If one is positive, the other follows the bitmap's aspect ratio through a
     * truncated integer percentage: width 300 on a 400x200 bitmap gives 200*100/400=50, so height
     * 150; on 333x100 the ratio truncates to 30, giving 90. If neither is positive, the params
     * come back unchanged.
     */
    private static ViewGroup.LayoutParams getImageLayoutParams(ViewGroup.LayoutParams params, Bitmap bm, int width, int height) {
        if (bm == null) {
            return null;
        }

        if (params == null) {
            return null;
        }

        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();

        if (width > 0 && height > 0) {
            params.height = height;
            params.width = width;
        } else {
            if (width > 0 && height <= 0) {
                params.height = width * (bmHeight * 100 / bmWidth) / 100;
                params.width = width;
            } else if (width <= 0 && height > 0) {
                params.width = height * (bmWidth * 100 / bmHeight) / 100;
                params.height = height;
            }
        }

        return params;
    }

    /**
     * A TestHostRouter redirect wins. Otherwise the host is looked up, and on failure, or while
     * mImageLoadErrorStatus is set, it is replaced by an IP from DNSUtil, with the original host
     * sent as a Host header. contentType receives the response's Content-Type for saveImage2Disk.
     * Every outcome except an empty URL, an empty host or a rethrown InterruptedIOException
     * reaches saveErrorLog.
     */
    private byte[] getRawDataFromHttp(final String url, HttpTraceData httpTraceData, @Size(value = 1) String[] contentType, ImageLoaderCallBack callback) throws InterruptedIOException {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        HttpURLConnection con = null;

        String e = "";

        boolean hasError = false;
        boolean hostFailed = false;

        byte[] data = null;

        if (TextUtils.isEmpty(url)) {
            return data;
        }

        int code;
        long time = System.currentTimeMillis();
        String tmpUrl = url;

        try {
            httpTraceData.setDnsStart();
            // A null result means the URL is used as given and resolved normally.
            RedirectResult lastResult = TestHostRouter.resolveUrl(url);
            URL uri = null;
            String host = null;
            if (lastResult != null) {
                tmpUrl = lastResult.redirectedUrl;
                uri = new URL(tmpUrl);
                host = lastResult.host;
            } else {
                uri = new URL(tmpUrl);
                host = uri.getHost();
                if (host != null && host.length() != 0) {
                    try {
                        InetAddress.getByName(host);
                    } catch (UnknownHostException e1) {
                        e1.printStackTrace();
                        hostFailed = true;
                    }
                    if (hostFailed || mImageLoadErrorStatus) {
                        // 域名解析失败时改用IP直连
                        tmpUrl = tmpUrl.replace(host, DNSUtil.getIpByHost(host).ip);
                        uri = new URL(tmpUrl);
                    }
                } else {
                    // 没有host，不发请求也不记录日志
                    return null;
                }
            }

            httpTraceData.setUrl(tmpUrl);
            con = (HttpURLConnection) uri.openConnection();
            httpTraceData.setDnsEnd();
            httpTraceData.setTcpStart();
            con.setDoOutput(false);
            con.setRequestMethod("GET");
            httpTraceData.setType("GET");
            con.setUseCaches(true);
            con.setConnectTimeout(30 * THOUSAND);
            con.setReadTimeout(30 * THOUSAND);
            // These are exactly the cases where the connection URL may carry a different host from
            // the logical one, so the Host header restores it.
            if (lastResult != null || hostFailed || mImageLoadErrorStatus) {
                con.setRequestProperty("Host", host);
                HashMap<String, String> params = new HashMap<>();
                params.put("Host", host);
                httpTraceData.setParams(params);
            }
            httpTraceData.setTcpEnd();
            httpTraceData.setRequestStart();
            httpTraceData.setRequestEnd();
            // Request start and end are marked back to back, because HttpURLConnection sends the
            // request lazily when getResponseCode is called.
            httpTraceData.setResponseStart();
            code = con.getResponseCode();
            httpTraceData.setCode(code);
            contentType[0] = con.getContentType();
            httpTraceData.setResponseEnd();
            // The length is -1 when the server sends none, which turns off progress reporting.
            int length = con.getContentLength();

            in = con.getInputStream();
            out = new ByteArrayOutputStream();
            httpTraceData.setInputStart();
            data = inputStreamToData(in, out, callback, length);
            // The finally block closes the streams again and disconnects, which covers the error
            // path as well.
            out.close();
            in.close();
            httpTraceData.setInputEnd();
            con.disconnect();
        } catch (Exception ex) {
            if (ex instanceof UnknownHostException) {
                // Makes later requests take the IP route until the flag is cleared.
                mImageLoadErrorStatus = true;
            } else if (ex instanceof InterruptedIOException) {
                // SocketTimeoutException extends InterruptedIOException, so timeouts also take
                // this path: they are rethrown without an error-log line or a trace error.
                throw (InterruptedIOException) ex;
            }

            httpTraceData.setError(ex);
            e = ex.toString();
            // On success, code holds the HTTP response code instead.
            code = generateCodeFromException(ex);
            hasError = true;
            ex.printStackTrace();
        } finally {
            Utility.close(out);
            Utility.close(in);
            if (con != null) {
                con.disconnect();
            }
        }

        // Runs on success too; saveErrorLog itself decides whether anything is written.
        saveErrorLog(tmpUrl, e, code, hasError, time, System.currentTimeMillis(), hostFailed);

        return data;
    }

    /**
     * Copies the stream into out in 8 KB chunks. Progress is readLen*100/length, so 40960 of
     * 102400 bytes reports 40. Thread.interrupted() clears the interrupt flag as it checks it, so
     * a cancellation surfaces only as the InterruptedIOException thrown here.
     */
    private byte[] inputStreamToData(InputStream in, ByteArrayOutputStream out, ImageLoaderCallBack callback, int length) throws IOException {
        byte[] buffer = new byte[BUFF_SIZE];
        int len = 0;
        int readLen = 0;
        while ((len = in.read(buffer)) != -1) {
            if (Thread.interrupted()) {
                throw new InterruptedIOException("task cancel");
            }

            readLen += len;
                if (callback != null && length > 0) {
                    callback.onLoadingProgress(readLen * 100 / length);
                }
                out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * Off WIFI with image display turned off, every pool is shut down. On WIFI nothing changes.
     */
    private void resetNetworkStatus() {
        if (mNetType == NET_TYPE.WIFI) {
            return;
        }

        if (!mImageShowStatus) {
            forceStopLoading();
        }
    }

    /**
     * Writes one JSON line when any of these holds: there was an exception, the status was not
     * 200, the request took over 10000 ms, the host lookup failed, or the error flag is set. The
     * start time is logged in seconds.
     */
    private void saveErrorLog(String url, String e, int status, boolean hasError, long s, long enz, boolean hostFailed) {
        // 大于10S 则认为网络太慢了
        int delay = (int) (enz - s);
        if (hasError || status != HttpURLConnection.HTTP_OK || delay > 10000 || hostFailed || mImageLoadErrorStatus) {
            File file = new File(IMAGE_LOAD_ERROR_LOG);
            if (!file.exists() || file.length() < IMAGE_ERROR_LOG_FILE_SIZE) {
                HttpRequestErrorLogData logData = new HttpRequestErrorLogData(status, url, e, delay, (int) (s / THOUSAND));
                String json = JsonUtil.objectToJsonString(logData, logData.getClass());
                json += '\n';
                Utility.stringToFile(json, new File(IMAGE_LOAD_ERROR_LOG), true);
            }
        }
    }

    /**
     * Writes only into the first SEARCH_PATH entry, and only if that directory is writable and no
     * file of that name exists, so the first write for a key is kept. PNG is used only when the
     * content type is exactly "image/png"; otherwise JPEG at quality 100.
     */
    private synchronized void saveImage2Disk(String url, int w, int h, String type, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (mSDCardMountStatus && SEARCH_PATH != null) {
            String path = "";
            if (SEARCH_PATH.size() > 0) {
                path = SEARCH_PATH.get(0);
            }

            File dir = new File(path);
            if (!dir.canWrite()) {
                return;
            }

            String imagePath = path + getDiskCacheImageName(url, w, h);
            File file = new File(imagePath);
            if (!file.exists()) {
                BufferedOutputStream out = null;
                try {
                    out = new BufferedOutputStream(new FileOutputStream(file), BUFF_SIZE);
                    if (TextUtils.equals(type, "image/png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }

                    out.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    Utility.close(out);
                }
            }
        }
    }

    /**
     * Registers the URL as still wanted and records it under the context's string key; duplicates
     * are ignored in both places.
     */
    private void setActivityUrl(Context context, String url) {
        if (!mLeftUrl.contains(url)) {
            mLeftUrl.add(url);
        }

        // context.toString() is the key that ties URLs, pools and callbacks together, here and in
        // submitTask, done and clean.
        String contextString = context.toString();
        ArrayList<String> list = mActivityUrl.get(contextString);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(url)) {
            list.add(url);
        }
        mActivityUrl.put(contextString, list);
    }

    /**
     * An attach, when given, handles everything, null bitmaps included. Otherwise only an
     * ImageView is changed, and a null bitmap clears its drawable.
     */
    private static void setImageBitmap(View view,
                                       ImageAttach attach,
                                       Bitmap bm) {

        if (attach != null) {
            attach.setImageBitmap(view, bm);
        } else {
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                if (bm != null) {
                    iv.setImageBitmap(bm);
                } else {
                    iv.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * Looks up the memory cache by the scale-size key. On a hit it resizes the layout params when
     * width or height is positive, shows the bitmap, reports success and returns true.
     */
    private boolean setImageCache(View view,
                                  ImageAttach attach,
                                  String url,
                                  int width,
                                  int height,
                                  int scaleWidth,
                                  int scaleHeight,
                                  ImageLoaderCallBack callback) {

        boolean r = false;
        if (!TextUtils.isEmpty(url)) {
            String name = getDiskCacheImageName(url, scaleWidth, scaleHeight);
            Bitmap bitmap = CACHE.get(name);
            if (bitmap != null) {
                Logger.logChunked("命中缓存");
                if (width > 0 || height > 0) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params = getImageLayoutParams(params, bitmap, width, height);
                    if (params != null) {
                        view.setLayoutParams(params);
                    }
                }

                setImageBitmap(view, attach, bitmap);

                // done runs the callback synchronously when called on the main thread.
                done(callback, true, new WeakReference<View>(view), url);
                r = true;
            } else {
                Logger.logChunked("没命中");
            }
        }
        return r;
    }

    /**
     * Static and synchronized, so two threads cannot both pass the check. A second call throws
     * even with the same hook.
     */
    public static synchronized void setTraceHook(HttpRequestTask.TraceHook hook) {
        if (HAS_TRACE_HOOK) {
            throw new RuntimeException("Trace hook can be set only once!");
        }

        HAS_TRACE_HOOK = true;
        TRACE_HOOK = hook;
    }

    /**
     * A pool is created on first use for each context string and is not shared, so clean can shut
     * one down without touching the others.
     */
    private void submitTask(Context context, Runnable r, ImageLoaderCallBack callback) {
        String contextString = context.toString();
        ExecutorService service = mThreadPoolMap.get(contextString);
        if (service == null) {
            service = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
            mThreadPoolMap.put(contextString, service);
        }
        service.execute(r);

        // The callback is held strongly here because the Runnables keep only a weak reference to
        // it.
        if (callback != null) {
            List<ImageLoaderCallBack> callbackList = mCallBackMap.get(contextString);
            if (callbackList == null) {
                callbackList = new ArrayList<ImageLoaderCallBack>();
                mCallBackMap.put(contextString, callbackList);
            }
            callbackList.add(callback);
        }
    }

    /**
     * Network task. It waits while loading is paused, skips work if clean dropped its URL,
     * downloads, stores the bitmap in the memory cache, hands it to mHandle, then reports
     * completion through done.
     */
    public class NetImageRunble implements Runnable {
        String mUrl;

        WeakReference<View> mView;

        ImageAttach mAttach;

        WeakReference<ImageLoaderCallBack> mCallBack;

        int mWidth;

        int mHeight;

        int mScaleWidth;

        int mScaleHeight;

        /**
         * Built with the no-argument constructor, so it binds to the Looper of the thread that
         * constructs the Runnable. The tag comparison drops results for views that have since been
         * bound to another URL, such as recycled list rows. The Bundle is filled by the sender,
         * but only msg.obj is read.
         */
        Handler mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mView != null) {
                    View view = mView.get();
                    if (view != null) {
                        Bitmap bitmap = (Bitmap) msg.obj;
                        String url = (String) view.getTag();
                        if (bitmap != null && TextUtils.equals(url, mUrl)) {
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            params = getImageLayoutParams(params, bitmap, mWidth, mHeight);
                            if (params != null) {
                                view.setLayoutParams(params);
                            }
                            setImageBitmap(view, mAttach, bitmap);
                        }
                    }
                }
            }
        };

        public NetImageRunble(View view,
                              ImageAttach attach,
                              String url,
                              int width,
                              int height,
                              int scaleWidth,
                              int scaleHeight,
                              ImageLoaderCallBack callback) {
            mUrl = url;
            mWidth = width;
            mHeight = height;
            mView = new WeakReference<View>(view);
            mAttach = attach;
            mCallBack = new WeakReference<ImageLoaderCallBack>(callback);
            mScaleWidth = scaleWidth;
            mScaleHeight = scaleHeight;
        }

        @Override
        public void run() {
            synchronized (mLock) {
                try {
                    // The loop re-checks the flag after each wake-up. An interrupt while waiting,
                    // such as from shutdownNow, ends the task without calling done.
                    while (!mLoadStatus) {
                        mLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }

            Bitmap bitmap = null;
            // If the URL was removed from mLeftUrl, the download is skipped, but done still runs
            // and reports failure.
            if (mLoadStatus && mLeftUrl.contains(mUrl)) {
                bitmap = downloadImage(mUrl, mScaleWidth, mScaleHeight, mCallBack.get());
                if (bitmap != null) {
                    CACHE.put(getDiskCacheImageName(mUrl, mScaleWidth, mScaleHeight), bitmap);
                }

                Message toHandleImageMsg = Message.obtain();
                toHandleImageMsg.obj = bitmap;
                Bundle data = new Bundle();
                data.putString("url", mUrl);
                data.putInt("w", mWidth);
                data.putInt("h", mHeight);
                toHandleImageMsg.setData(data);
                mHandle.sendMessage(toHandleImageMsg); // 发出图片下载完成的消息
            }
            // Success means only a non-null bitmap, whether or not the view still showed this URL.
            done(mCallBack.get(), bitmap == null ? false : true, mView, mUrl);
        }
    }

    /**
     * Disk task. For http(s) URLs it decodes the cached file found under the scale key; any other
     * URL is treated as a local file path. Successful decodes go to the memory cache and then to
     * the view.
     */
    public class DiskImageRunable implements Runnable {
        int mWidth;

        int mHeight;

        int mScaleWidth;

        int mScaleHeigh;

        String mUrl;

        WeakReference<View> mView;

        ImageAttach mAttach;

        WeakReference<ImageLoaderCallBack> mCallBack;

        /**
         * Unlike the network task's handler, this one does not null-check mView; the constructor
         * always sets it.
         */
        Handler mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                View view = mView.get();
                if (view != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    String url = (String) view.getTag();
                    if (bitmap != null && TextUtils.equals(url, mUrl)) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params = getImageLayoutParams(params, bitmap, mWidth, mHeight);
                        if (params != null) {
                            view.setLayoutParams(params);
                        }
                        setImageBitmap(view, mAttach, bitmap);
                    }
                }
            }
        };

        public DiskImageRunable(View view,
                                ImageAttach attach,
                                String url,
                                int width,
                                int height,
                                int scaleWidth,
                                int scaleHeight,
                                ImageLoaderCallBack callback) {
            mWidth = width;
            mHeight = height;
            mUrl = url;
            mView = new WeakReference<View>(view);
            mAttach = attach;
            mCallBack = new WeakReference<ImageLoaderCallBack>(callback);
            mScaleWidth = scaleWidth;
            mScaleHeigh = scaleHeight;
        }

        @Override
        public void run() {
            Logger.logChunked("load run");
            synchronized (mLock) {
                try {
                    while (!mLoadStatus) {
                        mLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }

            Logger.logChunked("load lock");

            Bitmap bitmap = null;
            if (mLoadStatus && mLeftUrl.contains(mUrl)) {
                Message toHandleImageMsg;
                synchronized (mDecodeImageLock) {
                    try {
                        String path = mUrl;
                        if (mUrl.startsWith(HTTP_PFX) || mUrl.startsWith(HTTPS_PFX)) {
                            // 路径是http类型
                            path = getDiskImageCacheFilePath(mUrl, mScaleWidth, mScaleHeigh);
                        }

                        if (!TextUtils.isEmpty(path)) {
                            // Scale options apply only when both scale sizes are positive;
                            // otherwise the W by H bounds are used.
                            bitmap = BitmapFactory.decodeFile(path, (mScaleWidth > 0 && mScaleHeigh > 0) ? getBitmapOption(path, mScaleWidth, mScaleHeigh) : getBitmapOption(path, W, H));
                            if (bitmap != null) {
                                Logger.logChunked("load  put cache");
                                CACHE.put(getDiskCacheImageName(mUrl, mScaleWidth, mScaleHeigh), bitmap);
                            } else {
                                File file = new File(path);
                                // A cache file that will not decode is deleted, so the next request
                                // misses the disk cache and downloads again.
                                if (!TextUtils.equals(path, mUrl) && !file.delete()) {
                                }
                            }
                        }
                        toHandleImageMsg = Message.obtain();
                        Bundle data = new Bundle();
                        data.putString("url", mUrl);
                        data.putInt("w", mWidth);
                        data.putInt("h", mHeight);
                        toHandleImageMsg.setData(data);
                        toHandleImageMsg.obj = bitmap;
                        mHandle.sendMessage(toHandleImageMsg);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }

            done(mCallBack.get(), bitmap == null ? false : true, mView, mUrl);
        }
    }

    /**
     * Loads a bitmap for a caller that has no view: a disk decode on a cache hit, otherwise a
     * download without progress. The result, possibly null, goes to the callback on the UI thread.
     * mContext must be an Activity or the cast throws ClassCastException. The memory cache is not
     * filled here, though a download still writes the disk cache.
     */
    public class GetBitmapRunable implements Runnable {

        private Context mContext;

        private String mLoadUrl;

        private int mScaleWidth;

        private int mScaleHeight;

        private LoadBitmapCallback mLoadBitmapCallback;

        public GetBitmapRunable(Context context,
                                String loadUrl,
                                int scaleWidth,
                                int scaleHeight,
                                LoadBitmapCallback loadBitmapCallback) {
            mContext = context;
            mLoadUrl = loadUrl;
            mScaleWidth = scaleWidth;
            mScaleHeight = scaleHeight;
            mLoadBitmapCallback = loadBitmapCallback;
        }

        /**
         * Written on the worker thread and read by the Runnable posted to the UI thread.
         */
        private Bitmap bmp;

        @Override
        public void run() {
            // The hit check respects mSDCardMountStatus, but the path lookup after it does not.
            boolean hit = diskImageCacheHit(mLoadUrl, mScaleWidth, mScaleHeight);
            if (hit) {
                String path = getDiskImageCacheFilePath(mLoadUrl, mScaleWidth, mScaleHeight);
                bmp = BitmapFactory.decodeFile(path, (mScaleWidth > 0 && mScaleHeight > 0) ? getBitmapOption(path, mScaleWidth, mScaleHeight) : getBitmapOption(path, W, H));
            } else {
                bmp = downloadImage(mLoadUrl, mScaleWidth, mScaleHeight);
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadBitmapCallback.onLoadedSuccess(bmp);
                }
            });
        }
    }

    /**
     * Shuts down the context's pool, which interrupts its running tasks, and drops its callbacks.
     * It then removes from mLeftUrl only the URLs no other context requested. If A asked for u1
     * and u2 and B for u2, clean(A) builds room [u1,u2] and otherUrls [u2], so u1 is removed and
     * u2 stays wanted.
     */
    public synchronized void clean(Context context) {
        String contextString = context.toString();

        if (mThreadPoolMap.containsKey(contextString)) {
            ExecutorService service = mThreadPoolMap.get(contextString);
            service.shutdownNow();
            mThreadPoolMap.remove(contextString);
        }

        if (mCallBackMap.containsKey(contextString)) {
            List<ImageLoaderCallBack> list = mCallBackMap.get(contextString);
            list.clear();
            mCallBackMap.remove(contextString);
        }

        ArrayList<String> otherUrls = new ArrayList<>();
        ArrayList<String> room = new ArrayList<>();
        Set<Map.Entry<String, ArrayList<String>>> entry = mActivityUrl.entrySet();
        for (Map.Entry<String, ArrayList<String>> mapEntry : entry) {
            String key = mapEntry.getKey();
            ArrayList<String> value = mapEntry.getValue();
            if (!contextString.equals(key)) {
                for (String string : value) {
                    if (!otherUrls.contains(string)) {
                        otherUrls.add(string);
                    }
                }
            } else {
                for (String string : value) {
                    if (!room.contains(string)) {
                        room.add(string);
                    }
                }
            }
        }

        Iterator<String> iterator = room.iterator();
        while (iterator.hasNext()) {
            String string = iterator.next();
            if (otherUrls.contains(string)) {
                iterator.remove();
            } else {
                mLeftUrl.remove(string);
            }
        }

        // The flag is set without notifying mLock; only restartLoad wakes threads already waiting.
        mLoadStatus = true;

        room.clear();
        otherUrls.clear();

        mActivityUrl.remove(contextString);
    }

    /**
     * Clears only the memory cache, after Utility.checkMain; files on disk stay.
     */
    public void clearAllCache() {
        Utility.checkMain();
        CACHE.clear();
    }

    /**
     * Returns false for an empty URL, for unmounted storage, or when no search path holds the
     * file.
     */
    public boolean diskImageCacheHit(final String url, int width, int height) {
        boolean r = false;
        if (!TextUtils.isEmpty(url)) {
            if (mSDCardMountStatus && SEARCH_PATH != null) {
                for (String searchPath : SEARCH_PATH) {
                    String path = searchPath + getDiskCacheImageName(url, width, height);
                    File f = new File(path);
                    if (f.exists()) {
                        r = true;
                        break;
                    }
                }
            }
        }
        return r;
    }

    /**
     * shutdownNow interrupts running tasks and discards queued ones. Clearing the map makes the
     * next submitTask build fresh pools. mCallBackMap and mLoadStatus are left as they are.
     */
    public void forceStopLoading() {
        Iterator<Map.Entry<String, ExecutorService>> iterator = mThreadPoolMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ExecutorService> entry = iterator.next();
            ExecutorService service = entry.getValue();
            service.shutdownNow();
        }

        mThreadPoolMap.clear();
    }

    public void getBitmap(Context context, String url, int scaleWidth, int scaleHeight, LoadBitmapCallback loadBitmapCallback) {
        // No callback is registered in mCallBackMap for this task.
        submitTask(context, new GetBitmapRunable(context, url, scaleWidth, scaleHeight, loadBitmapCallback), null);
    }

    /**
     * Returns a copy, so callers cannot change the list through it.
     */
    public String[] getSearchPath() {
        return SEARCH_PATH.toArray(new String[SEARCH_PATH.size()]);
    }

    /**
     * Restores the default flags, stops all pools and empties the memory cache. Search paths,
     * wanted URLs and the per-context maps are kept.
     */
    public void reset() {
        forceStopLoading();
        CACHE.clear();
        mLoadStatus = true;
        mNetStatus = true;
        mNetType = NET_TYPE.WIFI;
        mSDCardMountStatus = true;
        mImageShowStatus = true;
        mImageLoadErrorStatus = false;
    }

    public void restartLoad() {
        // The flag is set before notifyAll, so threads that wake see true on their loop check.
        mLoadStatus = true;
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    /**
     * true forces IP routing and logging on every request; false returns to normal DNS.
     */
    public void setDNStatus(boolean status) {
        mImageLoadErrorStatus = status;
    }

    /**
     * Steps run in a fixed order: the display check, the tag, the empty-URL check, URL
     * registration, the memory cache, the placeholder, then a disk, network or local-file task.
     * Zero sizes mean no layout change and decoding against the W by H bounds.
     */
    public void setImage(Context context, View view, ImageAttach attach, Bitmap defaultBitmap, String url, int width, int height, int scaleWidth, int scaleHeight, boolean ignoreCache, ImageLoaderCallBack callback) {
        if (!shouldShowImage()) {
            setImageBitmap(view, attach, defaultBitmap);
            return;
        }

        // The tag is set before any async work so the handlers can tell whether the view still
        // wants this URL. The display-off return above leaves the old tag.
        view.setTag(url);

        boolean nullUrl = checkNullUrl(view, attach, defaultBitmap, url, callback);
        if (nullUrl) {
            return;
        }
        setActivityUrl(context, url);

        if (!ignoreCache) {
            boolean cacheHit = setImageCache(view, attach, url, width, height, scaleWidth, scaleHeight, callback);
            if (cacheHit) {
                return;
            }
        }

        // A null default leaves whatever the view already shows, unlike setImagePerformance.
        if (defaultBitmap != null) {
            setImageBitmap(view, attach, defaultBitmap);
        }

        if (url.startsWith(HTTP_PFX) || url.startsWith(HTTPS_PFX)) {
            // 路径是http类型
            if (!ignoreCache && diskImageCacheHit(url, scaleWidth, scaleHeight)) {
                if (mNetType == NET_TYPE.WIFI) {
                    submitTask(context, new DiskImageRunable(view, attach, url, width, height, scaleWidth, scaleHeight, callback), callback); // 允许开启线程
                } else {
                    if (mImageShowStatus) {
                        submitTask(context, new DiskImageRunable(view, attach, url, width, height, scaleWidth, scaleHeight, callback), callback); // 允许开启线程
                    }
                }
            } else if (!mNetStatus) {
                // Without network, failure is reported at once and no task is submitted.
                done(callback, false, new WeakReference<View>(view), url);// 网络出错，直接回调。
            } else {
                if (mNetType == NET_TYPE.WIFI) {
                    submitTask(context, new NetImageRunble(view, attach, url, width, height, scaleWidth, scaleHeight, callback), callback); // 允许开启线程
                } else {
                    if (mImageShowStatus) {
                        submitTask(context, new NetImageRunble(view, attach, url, width, height, scaleWidth, scaleHeight, callback), callback); // 允许开启线程
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(url)) {
                // The string is decoded as a local file path; ignoreCache has no effect on this
                // branch.
                submitTask(context, new DiskImageRunable(view, attach, url, width, height, scaleWidth, scaleHeight, callback), callback);
            }
        }
    }

    public void setImage(View view,
                         ImageAttach attach,
                         int resId,
                         String url) {

        // The drawable is cast to BitmapDrawable, so any other drawable type throws
        // ClassCastException.
        BitmapDrawable dr = (BitmapDrawable) view.getResources().getDrawable(resId);
        setImage(view.getContext(), view, attach, dr != null ? dr.getBitmap() : null, url, 0, 0, 0, 0, false, null);
    }

    public void setImage(View view,
                         ImageAttach attach,
                         int resId,
                         String url,
                         ImageLoaderCallBack callback) {

        BitmapDrawable dr = (BitmapDrawable) view.getResources().getDrawable(resId);
        setImage(view.getContext(), view, attach, dr != null ? dr.getBitmap() : null, url, 0, 0, 0, 0, false, callback);
    }

    public void setImage(View view,
                         ImageAttach attach,
                         Bitmap dr,
                         String url) {

        setImage(view.getContext(), view, attach, dr, url, 0, 0, 0, 0, false, null);
    }

    public void setImage(View view,
                         ImageAttach attach,
                         Bitmap dr,
                         String url,
                         ImageLoaderCallBack callback) {

        setImage(view.getContext(), view, attach, dr, url, 0, 0, 0, 0, false, callback);
    }

    public void setImage(ImageView iv,
                         int resId,
                         String url) {

        BitmapDrawable dr = (BitmapDrawable) iv.getResources().getDrawable(resId);

        // Delegates to the ImageView overload, which passes a null attach.
        setImage(iv, dr != null ? dr.getBitmap() : null, url, 0, 0, 0, 0, false, null);
    }

    public void setImage(ImageView iv,
                         int resId,
                         String url,
                         int scaleWidth,
                         int scaleHeight) {

        BitmapDrawable dr = (BitmapDrawable) iv.getResources().getDrawable(resId);

        setImage(iv, dr != null ? dr.getBitmap() : null, url, 0, 0, scaleWidth, scaleHeight, false, null);
    }

    public void setImage(ImageView iv,
                         int resId,
                         String url,
                         int width,
                         int height,
                         int scaleWidth,
                         int scaleHeight) {

        BitmapDrawable dr = (BitmapDrawable) iv.getResources().getDrawable(resId);

        setImage(iv, dr != null ? dr.getBitmap() : null, url, width, height, scaleWidth, scaleHeight, false, null);
    }

    public void setImage(ImageView iv,
                         Bitmap dr,
                         String url) {

        setImage(iv, dr, url, 0, 0, 0, 0, false, null);
    }

    public void setImage(ImageView iv,
                         Bitmap dr,
                         String url,
                         int width,
                         int height,
                         int scaleWidth,
                         int scaleHeight,
                         boolean ignoreCache,
                         ImageLoaderCallBack callback) {

        setImage(iv.getContext(), iv, null, dr, url, width, height, scaleWidth, scaleHeight, ignoreCache, callback);
    }

    public void setImage(ImageView iv,
                         Bitmap dr,
                         String url,
                         ImageLoaderCallBack callback) {

        setImage(iv.getContext(), iv, null, dr, url, 0, 0, 0, 0, false, callback);
    }

    public void setImage(ImageView iv,
                         String url,
                         int width,
                         int height,
                         int scaleWidth,
                         int scaleHeight) {

        setImage(iv,
                null, // dr
                url,
                width,
                height,
                scaleWidth,
                scaleHeight,
                false, // ignoreCache
                null //callback
        );
    }

    public void setImagePerformance(View view,
                                    ImageAttach attach,
                                    int resId,
                                    String url,
                                    boolean skipLoad) {

        // Same BitmapDrawable cast as the setImage overloads.
        BitmapDrawable dr = (BitmapDrawable) view.getContext().getResources().getDrawable(resId);
        setImagePerformance(view, attach, dr != null ? dr.getBitmap() : null, url, 0, 0, 0, 0, false, null, skipLoad);
    }

    /**
     * Built for lists. With skipLoad, it shows the default and stops without updating the tag. A
     * row bound to u1 during a fling keeps its old tag u0. Bound to u1 again with skipLoad false,
     * the tag differs, so setImage loads u1 in the background. A later rebind to u1 finds the tag
     * equal and uses the disk cache only, on the calling thread.
     */
    public void setImagePerformance(final View view,
                                    final ImageAttach attach,
                                    final Bitmap defaultBitmap,
                                    String url,
                                    int width,
                                    int height,
                                    int scaleWidth,
                                    int scaleHeight,
                                    boolean ignoreCache,
                                    ImageLoaderCallBack callback,
                                    boolean skipLoad) {

        if (!shouldShowImage()) {
            setImageBitmap(view, attach, defaultBitmap);
            return;
        }

        if (checkNullUrl(view, attach, defaultBitmap, url, callback)) {
            // The null or empty URL becomes the tag, so a later call for a real URL sees a
            // different tag.
            view.setTag(url);
            return;
        }

        if (!ignoreCache) {
            boolean cacheHit = setImageCache(view, attach, url, width, height, scaleWidth, scaleHeight, callback);
            if (cacheHit) {
                view.setTag(url);
                return;
            }
        }

        // The default is applied unconditionally, so a null default clears an ImageView, unlike
        // setImage.
        setImageBitmap(view, attach, defaultBitmap);
        String currentUrl = (String) view.getTag();

        if (!skipLoad && !TextUtils.isEmpty(url)) {
            // 如果列表在忙着滑动,不加载图片
            if (!ignoreCache && TextUtils.equals(url, currentUrl)) {
                // This branch never downloads. A missing disk file means nothing further happens
                // and no callback fires.
                if (diskImageCacheHit(url, scaleWidth, scaleHeight)) {
                    String path = getDiskImageCacheFilePath(url, scaleWidth, scaleHeight);
                    // The decode runs synchronously on the calling thread.
                    Bitmap bitmap = BitmapFactory.decodeFile(path, (scaleWidth > 0 && scaleHeight > 0) ? getBitmapOption(path, scaleWidth, scaleHeight) : getBitmapOption(path, W, H));
                    if (bitmap != null) {
                        setImageBitmap(view, attach, bitmap);
                        CACHE.put(getDiskCacheImageName(url, scaleWidth, scaleHeight), bitmap);
                    }

                    done(callback, bitmap == null ? false : true, new WeakReference<View>(view), url);
                }
            } else {
                setImage(view.getContext(), view, attach, defaultBitmap, url, width, height, scaleWidth, scaleHeight, ignoreCache, callback);
            }
        }
    }

    public void setImagePerformance(View view,
                                    ImageAttach attach,
                                    Bitmap dr,
                                    String url,
                                    ImageLoaderCallBack callback,
                                    boolean skipLoad) {

        setImagePerformance(view, attach, dr, url, 0, 0, 0, 0, false, callback, skipLoad);
    }

    public void setImagePerformance(View view,
                                    ImageAttach attach,
                                    Bitmap dr,
                                    String url,
                                    boolean skipLoad) {

        setImagePerformance(view, attach, dr, url, 0, 0, 0, 0, false, null, skipLoad);
    }

    public void setImagePerformance(ImageView iv,
                                    int resId,
                                    String url,
                                    int scaleWidth,
                                    int scaleHeight,
                                    boolean skipLoad) {
        BitmapDrawable dr = (BitmapDrawable) iv.getResources().getDrawable(resId);

        setImagePerformance(iv, dr != null ? dr.getBitmap() : null, url, 0, 0, scaleWidth, scaleHeight, false, null, skipLoad);
    }

    public void setImagePerformance(ImageView iv,
                                    int resId,
                                    String url,
                                    boolean skipLoad) {

        BitmapDrawable dr = (BitmapDrawable) iv.getContext().getResources().getDrawable(resId);

        setImagePerformance(iv, dr != null ? dr.getBitmap() : null, url, 0, 0, 0, 0, false, null, skipLoad);
    }

    public void setImagePerformance(ImageView iv,
                                    Bitmap dr,
                                    String url,
                                    int width,
                                    int height,
                                    int scaleWidth,
                                    int scaleHeight,
                                    boolean ignoreCache,
                                    ImageLoaderCallBack callback,
                                    boolean skipLoad) {

        setImagePerformance(iv,
                null, // ImageAttach
                dr,
                url,
                width,
                height,
                scaleWidth,
                scaleHeight,
                ignoreCache,
                callback,
                skipLoad);
    }

    public void setImagePerformance(ImageView iv,
                                    Bitmap dr,
                                    String url,
                                    ImageLoaderCallBack callback,
                                    boolean skipLoad) {

        setImagePerformance(iv, dr, url, 0, 0, 0, 0, false, callback, skipLoad);
    }

    public void setImagePerformance(ImageView iv,
                                    Bitmap dr,
                                    String url,
                                    boolean skipLoad) {

        setImagePerformance(iv, dr, url, 0, 0, 0, 0, false, null, skipLoad);
    }

    /**
     * Affects later setImage calls. Turning display off while not on WIFI also stops every pool
     * through resetNetworkStatus.
     */
    public void setImageShowStatus(boolean show) {
        mImageShowStatus = show;
        resetNetworkStatus();
    }

    public void setMountStatus(boolean status) {
        mSDCardMountStatus = status;
    }

    /**
     * Switching to a non-WIFI type while display is off stops every pool.
     */
    public void setNetType(NET_TYPE type) {
        mNetType = type;
        resetNetworkStatus();
    }

    public void setNetworkStatus(boolean status) {
        mNetStatus = status;
    }

    /**
     * Replaces the list rather than appending. The error-log path is passed to
     * FileUtil.parentFolder here.
     */
    public void setSearchPath(final String[] paths) {
        SEARCH_PATH.clear();
        SEARCH_PATH.addAll(Arrays.asList(paths));
        FileUtil.parentFolder(IMAGE_LOAD_ERROR_LOG);
        mErrorLogFile = new File(IMAGE_LOAD_ERROR_LOG);
    }

    public boolean shouldShowImage() {
        // Off WIFI, the user's display setting decides.
        return mNetType == NET_TYPE.WIFI || mImageShowStatus;
    }

    public void stopLoading() {
        // Tasks already past their wait keep running; only tasks that reach the wait afterward
        // block until restartLoad.
        mLoadStatus = false;
    }

    ImageLoaderUtilV2() {
    }
}
