/*
 * Runs one HTTP GET or URL-encoded/multipart POST on the AsyncTask background thread, turns the
 * reply into an HttpJSONData and hands it to a TaskListener on the main thread. doInBackground
 * calls httpRequest, which maps transport codes to fixed error payloads and parses the
 * Status/Result body. It also saves successful results to a per-request cache file and records
 * server clock skew in SERVER_TIME_DIFF. Cache files are named by getCacheFile and shared by
 * readCache and saveCache. When preview is enabled and setPreExecuteParams was given the execute
 * arguments, onPreExecute schedules a delayed cached result on the main looper. doInBackground
 * withdraws that message once the network answer is in.
 */
package com.zalvonix.commons.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zalvonix.commons.BaseApplication;
import com.zalvonix.commons.http.HttpRequest;
import com.zalvonix.commons.http.HttpResponseData;
import com.zalvonix.commons.http.HttpTraceData;
import com.zalvonix.commons.log.KLog;
import com.zalvonix.commons.util.Md5Util;
import com.zalvonix.commons.util.SignUtil;
import com.zalvonix.commons.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Arguments to execute are positional: the url String, then an optional Map of post fields, an
 * optional attachment field name and an optional List of file paths. Missing trailing entries
 * count as null.
 */
public class HttpRequestTask extends AsyncTask<Object, Integer, HttpJSONData> {
    private static final boolean DEBUG = true;
    private static final String TAG = "HttpRequestTask";

    private static final String PARAM_APPID = "appid";
    private static final String PARAM_TIMESTAMP = "timestamp";
    private static final String PARAM_V = "v";
    private static final String PARAM_APPSIGN = "appsign";
    private static final String PARAM_FORMAT = "format";

    private static final String PARAM_METHOD = "method";
    private static final String PARAM_SIGNMETHOD = "signmethod";
    private static final String PARAM_NONCE = "nonce";

    private static final String URL = "url";
    private static final String PARAMS = "params";
    private static final String NOTHING = "nothing";// 无效参数的占位符.

    /**
     * Delay in milliseconds before a cached preview is delivered; a request that finishes sooner
     * removes the message, so only slower requests show the cache first.
     */
    private static final long SEND_CACHE_DELAY = 3000;
    private static final int MSG_SEND_CACHE = 1;
    /**
     * Fixed fallback payloads parsed by createHttpJSONData; org.json accepts the single-quoted
     * keys, so each yields an HttpJSONData with the shown Status and an ErrorMsg inside Result.
     */
    private static final String NETWORK_IOERROR = "{'Status':405,'Result':{'ErrorMsg':'连接服务器失败，请检查网络设置'}}";
    private static final String NETWORK_TIME_OUT = "{'Status':408,'Result':{'ErrorMsg':'连接超时，请稍后重试'}}";
    private static final String SERVER_ERROR = "{'Status':500,'Result':{'ErrorMsg':'内部服务器错误'}}";
    private static final String REDIRECT_ERROR = "{'Status':300,'Result':{'ErrorMsg':'您的请求被运营商跳转了，请稍后重试'}}";
    /**
     * Rewraps a cached Result string into a full reply; a cache file holding {"a":1} becomes
     * {'Status':200,'Result':{"a":1}}.
     */
    private static final String NETWORK_CACHE_FORMAT = "{'Status':200,'Result':%s}";

    /**
     * Bound to the main looper, so preview callbacks run on the UI thread like AsyncTask's own
     * onPostExecute; each task owns its handler, so removeSendCacheMsg clears only this task's
     * message.
     */
    private final CacheHandler mHandler = new CacheHandler(Looper.getMainLooper());

    /**
     * Server clock minus local clock in seconds, written on the background thread when a 513 reply
     * arrives; volatile makes the latest value visible to other threads.
     */
    public static volatile long SERVER_TIME_DIFF;

    /**
     * Cache is on by default, while preview stays off until setCachePreviewEnable(true), and a
     * preview also needs the cache on.
     */
    private boolean mEnableCache = true;
    private boolean mEnableCachePreview;
    private HttpTraceData mTraceData = new HttpTraceData();
    private int mTimeOut;

    @Nullable
    private TaskListener mHttpRequestListener;
    /**
     * Used only by onPreExecute to schedule the preview; while it is null no preview is scheduled.
     */
    private Object[] mPreExecuteParams;

    /**
     * The handler is static, so the task travels in msg.obj and the url and copied field map
     * travel in the message bundle.
     */
    private static class CacheHandler extends Handler {

        public CacheHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SEND_CACHE: {
                    HttpRequestTask task = (HttpRequestTask) msg.obj;
                    String url = msg.getData().getString(URL);
                    //noinspection unchecked
                    Map<String, String> params = (Map<String, String>) msg.getData().getSerializable(PARAMS);
                    // Cancelled tasks get nothing, and so does an empty or missing cache file or
                    // cache text that is not a valid JSON object.
                    if (task != null && !task.isCancelled()) {
                        String cacheStr = readCache(url, params);
                        if (!TextUtils.isEmpty(cacheStr)) {
                            String fullCache = String.format(NETWORK_CACHE_FORMAT, cacheStr);

                            HttpJSONData cacheData = createHttpJSONData(fullCache);
                            if (cacheData != null) {
                                // The flag lets a listener tell the preview apart from the real
                                // reply, which later arrives through the same onPostExecute.
                                cacheData.setIsCachePreview(true);
                                task.onPostExecute(cacheData);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * A missing Status becomes 0 and a missing or non-object Result becomes null, while text that
     * is not a JSON object yields null instead of an object.
     */
    private static HttpJSONData createHttpJSONData(String json) {
        HttpJSONData ret = null;
        try {
            JSONObject httpResponseJson = new JSONObject(json);

            ret = new HttpJSONData();
            ret.setStatus(httpResponseJson.optInt("Status"));
            ret.setResult(httpResponseJson.optJSONObject("Result"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Performs one request and reports through the returned object: IO and JSON failures while
     * reading the body become fixed error payloads. serverTimeUpdated[0] is set to true when a 513
     * reply carries a time, which tells the caller to retry.
     */
    private @Nullable HttpJSONData httpRequest(String url, @Nullable Map<String, String> postParams,
                                               @Nullable String attachmentName, @Nullable List<String> files,
                                               @NonNull HttpTraceData traceData, boolean[] serverTimeUpdated) {
        HttpJSONData httpData = null;
        InputStream is = null;
        HttpResponseData responseData = null;
        BufferedReader br = null;
        HttpRequest request = new HttpRequest(url, null, traceData);
        if (mTimeOut != 0) {
            request.setTimeout(mTimeOut);
        }
        request.setProgressListener(this);

        try {
            if (postParams != null) {
                request.postUrlEncodedOrMultipart(postParams, attachmentName, files);
            } else {
                request.get();
            }

            // An attachment counts only when both the field name and the file list are non-null;
            // such requests are never cached or served from cache.
            boolean hasAttach = attachmentName != null && files != null;

            httpData = new HttpJSONData();
            responseData = request.getResponse();
            KLog.e("response code is  = " + responseData.getCode()+url);


            // Only 200 falls through to reading the body, and every other code returns early with
            // the finally block still disconnecting. For 404 with caching on, a cached Result
            // comes back as Status 200 without the preview flag.
            switch (responseData.getCode()) {
                case HttpURLConnection.HTTP_OK: {// 成功
                    is = responseData.getIs();
                    break;
                }
                case HttpURLConnection.HTTP_MOVED_TEMP:// 302
                case HttpURLConnection.HTTP_MOVED_PERM: {//301
                    httpData = createHttpJSONData(REDIRECT_ERROR);
                    return httpData;
                }
                case HttpURLConnection.HTTP_NOT_FOUND:// 404
                {//网络层返回错误
                    if (mEnableCache && !hasAttach) {// 如有缓存则走缓存.但暂时不支持带附件的缓存
                        String cache = readCache(url, postParams);
                        if (!TextUtils.isEmpty(cache)) {
                            String fullCache = String.format(NETWORK_CACHE_FORMAT, cache);
                            httpData = createHttpJSONData(fullCache);
                            // 不主动回调,只是放到httpData里面,默认都会回调
                        } else {
                            httpData = createHttpJSONData(NETWORK_IOERROR);
                        }
                    } else {
                        httpData = createHttpJSONData(NETWORK_IOERROR);
                    }
                    return httpData;
                }
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT: // 408
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT: { // 504
                    httpData = createHttpJSONData(NETWORK_TIME_OUT);
                    return httpData;
                }
                default: {
                    httpData = createHttpJSONData(SERVER_ERROR);
                    return httpData;
                }
            }

            // The body is read whole as UTF-8 lines and must hold an integer Status and an object
            // Result; otherwise getInt or getJSONObject throws and SERVER_ERROR is returned.
            try {
                traceData.setInputStart();
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append('\n');
                }

                traceData.setInputEnd();

                if (DEBUG) {
                    KLog.e("http result = " + sb.toString());
                }
                JSONObject json = new JSONObject(sb.toString());
                httpData.setStatus(json.getInt("Status"));
                httpData.setResult(json.getJSONObject("Result"));

                switch (httpData.getStatus()) {
                    case 200: {//成功，更新缓存
                        if (mEnableCache && !hasAttach) {// 如须缓存且不带附件,则更新缓存.附件暂不支持缓存.
                            // Only the Result object is stored, so readers rewrap it with
                            // NETWORK_CACHE_FORMAT.
                            if (httpData.getResult() != null) {
                                saveCache(url, postParams, httpData.getResult().toString());
                            }
                        }
                        break;
                    }
                    case 513: {//服务器时间错误,更新差值后再操作.
                        JSONObject resultObject = httpData.getResult();
                        if (resultObject != null) {
                            if (resultObject.has("time")) {
                                serverTimeUpdated[0] = true;
                                // The server time is in seconds. Example: server time 1005 with a
                                // local clock of 1000999 ms gives 1000 s, so the difference is 5.
                                SERVER_TIME_DIFF = resultObject.optLong("time") - (System.currentTimeMillis() / 1000);
                            }
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                httpData = createHttpJSONData(NETWORK_IOERROR);
                // Interrupted reads, such as socket timeouts, still map to NETWORK_IOERROR but are
                // not printed.
                if (!(e instanceof InterruptedIOException)) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                httpData = createHttpJSONData(SERVER_ERROR);
                e.printStackTrace();
            }
        } finally {
            // Also runs after the early returns, where br and is are still null.
            Utility.close(br);
            Utility.close(is);
            if (responseData != null) {
                HttpURLConnection connection = responseData.getConnection();
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return httpData;
    }

    private void addGetParam(@NonNull Map<String, String> params, String url, String key) {
        String value = Utility.getParamValue(url, key);
        if (value != null) {
            params.put(key, value);
        }
    }

    private String getAppSign(String url, @Nullable Map<String, String> postParams) {
        HashMap<String, String> getParams = new HashMap<>();

        addGetParam(getParams, url, PARAM_APPID);
        addGetParam(getParams, url, PARAM_TIMESTAMP);
        addGetParam(getParams, url, PARAM_V);
        addGetParam(getParams, url, PARAM_FORMAT);

        addGetParam(getParams, url, PARAM_METHOD);
        addGetParam(getParams, url, PARAM_SIGNMETHOD);
        addGetParam(getParams, url, PARAM_NONCE);

        if (postParams != null) {
            getParams.putAll(postParams);
        }

        String appsign = "";
        try {
            appsign = SignUtil.getAppSign(getParams);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return appsign;
    }

    /**
     * Names one cache file in the app cache directory per url plus post fields, using the MD5 of a
     * built-up url. Fields are sorted by key first, so {b=2, a=1} and {a=1, b=2} give the same
     * file.
     */
    @NonNull
    private static File getCacheFile(final String url, @Nullable final Map<String, String> postParams) {
        File cacheDir = BaseApplication.getInstance().getCacheDir();
        // HttpRequestTask的缓存，以参数方式传递.
        String sessionid = NOTHING;
        String timestamp = NOTHING;
        String nonce = NOTHING;
        String appsign = NOTHING;

        // Each of the four names is handed to Utility.addParam with the NOTHING placeholder before
        // any post field is appended.
        String fullUrl = url;

        // GET参数提取成参数表示方式
        for (String param : new String[]{"sessionid", PARAM_TIMESTAMP, PARAM_NONCE, PARAM_APPSIGN}) {
            String value;
            switch (param) {
                case "sessionid":
                    value = sessionid;
                    break;
                case PARAM_TIMESTAMP:
                    value = timestamp;
                    break;
                case PARAM_NONCE:
                    value = nonce;
                    break;
                case PARAM_APPSIGN:
                    value = appsign;
                    break;
                default:
                    value = NOTHING;
            }
            fullUrl = Utility.addParam(fullUrl, param, value);
        }

        if (postParams != null) {
            List<Map.Entry<String, String>> entries = new ArrayList<>();
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                entries.add(entry);
            }

            // Sorting makes the name independent of the map's iteration order; a null key would
            // make compareTo throw.
            Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(@NonNull Map.Entry<String, String> lhs,
                                   @NonNull Map.Entry<String, String> rhs) {
                    return lhs.getKey().compareTo(rhs.getKey());
                }
            });

            for (Map.Entry<String, String> param : entries) {
                fullUrl = Utility.addParam(fullUrl, param.getKey(), param.getValue());
            }
        }

        // The digest of the whole built url is the file name, so equal urls and equal field sets
        // reuse one file.
        String fileName = Md5Util.MD5Encode(fullUrl);

        return new File(cacheDir, fileName);
    }


    public static String readCachee(String url, Map<String, String> postParams) {
        final File cacheFile = getCacheFile(url, postParams);
        return Utility.fileToString(cacheFile);
    }

    private static String readCache(String url, Map<String, String> postParams) {
        return Utility.fileToString(getCacheFile(url, postParams));
    }

    /**
     * 需要注意线程安全问题.
     */
    private static void saveCache(String url, Map<String, String> postParams, String content) {
        // Written from the background thread while CacheHandler may read the same file on the main
        // thread.
        Utility.stringToFile(content, getCacheFile(url, postParams));
    }

    /**
     * Sends at most two requests: the first, and a retry only when that first reply was a 513
     * carrying a server time.
     */
    @Override
    @Nullable
    protected HttpJSONData doInBackground(@Nullable Object... params) {
        HttpJSONData jsonData = null;
        // A null argument array skips the request and the tracing and returns null.
        if (params != null) {
            mTraceData.setRealStart();

            String url = (String) params[0];

            @SuppressWarnings("unchecked")
            Map<String, String> postDatas = params.length > 1 ? (Map<String, String>) params[1] : null;
            String attachmentName = params.length > 2 ? (String) params[2] : null;
            @SuppressWarnings("unchecked")
            List<String> files = params.length > 3 ? (List<String>) params[3] : null;

            boolean[] serverTimeUpdated = new boolean[1];

            // Example: the first reply is 513 with a time, so the flag is set and retry 0
            // continues; at retry 1 the loop breaks and the second reply is returned, whatever its
            // status.
            for (int retry = 0; ; retry++) {
                if (DEBUG) {
                    KLog.e("url = " + url);
                    KLog.e("post params = " + postDatas);
                }

                jsonData = httpRequest(url, postDatas, attachmentName, files, mTraceData, serverTimeUpdated);
                // 服务器时间被校正后重试一次
                if (!serverTimeUpdated[0] || retry >= 1) {
                    break;
                }
            }

            // 请求发出, 从队列中取消预览消息
            removeSendCacheMsg();

            // The end time is taken after any retry, so the trace covers both attempts.
            mTraceData.setEnd();

            trace(mTraceData);

        }
        return jsonData;
    }

    /**
     * Runs the whole lifecycle on the calling thread, which waits for the request; a preview
     * scheduled by onPreExecute is still posted to the main looper.
     */
    @Nullable
    public HttpJSONData executeSync(Object... params) {
        onPreExecute();
        HttpJSONData ret = doInBackground(params);
        onPostExecute(ret);
        return ret;
    }

    private void addKeysOrder(@NonNull JSONObject jresult, @NonNull String rawString) {
        SortedMap<Integer, String> orderMap = new TreeMap<>();
        for (Iterator it = jresult.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            int pos = rawString.indexOf('\"' + key + '\"');
            if (pos == -1) {
                pos = rawString.indexOf('\'' + key + '\'');
            }
            orderMap.put(pos, key);
        }
        JSONArray jorderedkeys = new JSONArray();
        for (String key : orderMap.values()) {
            jorderedkeys.put(key);
        }
        try {
            jresult.put(RAW_ORDERED_KEYS, jorderedkeys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        mHttpRequestListener = null;
    }

    /**
     * Passes the cancelled task's result, possibly null, to the listener and then drops the
     * listener so no later success call reaches it.
     */
    @Override
    protected void onCancelled(HttpJSONData httpJSONData) {
        if (mHttpRequestListener != null) {
            mHttpRequestListener.cancel(httpJSONData);
        }

        mHttpRequestListener = null;
    }

    /**
     * Called by AsyncTask, by executeSync and by CacheHandler for previews. A listener may
     * therefore get success twice, first a preview and then the real reply, and the result may be
     * null.
     */
    @Override
    protected void onPostExecute(HttpJSONData result) {
        super.onPostExecute(result);
        KLog.e("onPostExecute mHttpRequestListener = " + mHttpRequestListener);
        TaskListener listener = mHttpRequestListener;
        KLog.e("onPostExecute listener = " + listener);
        if (listener != null) {
            listener.success(result);
        }
    }

    /**
     * Schedules the preview before the start time is stamped and the listener's start runs;
     * subclasses must call super to keep both.
     */
    @Override
    @CallSuper
    protected void onPreExecute() {
        if (mPreExecuteParams != null) {

            // 提前发送预览缓存，后再正常请求.
            sendCacheIfNeed(
                    (String) mPreExecuteParams[0],
                    (Map<String, String>) (mPreExecuteParams.length > 1 ? (Map<String, String>) mPreExecuteParams[1] : null),
                    (String) (mPreExecuteParams.length > 2 ? (String) mPreExecuteParams[2] : null),
                    (List<String>) (mPreExecuteParams.length > 3 ? (List<String>) mPreExecuteParams[3] : null)
            );


        }

        mTraceData.setStart();
        TaskListener listener = mHttpRequestListener;
        if (listener != null) {
            listener.start();
        }
    }

    /**
     * Posts a delayed MSG_SEND_CACHE carrying the url and a HashMap copy of the fields, stored as
     * a Serializable in the bundle. Attachment requests, a disabled cache or a disabled preview
     * post nothing.
     */
    public void sendCacheIfNeed(String url, @Nullable Map<String, String> postDatas,
                                @Nullable String attachmentName, @Nullable List<String> files) {
        boolean hasAttach = attachmentName != null && files != null;

        // 预览缓存
        if (mEnableCache && mEnableCachePreview && !hasAttach) {
            Message msg = mHandler.obtainMessage(MSG_SEND_CACHE, this);
            msg.getData().putString(URL, url);
            if (postDatas != null) {
                msg.getData().putSerializable(PARAMS, new HashMap<>(postDatas));
            }

            mHandler.sendMessageDelayed(msg, SEND_CACHE_DELAY);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        TaskListener listener = mHttpRequestListener;
        if (listener != null) {
            listener.progress(values[0]);
        }
    }

    public void removeSendCacheMsg() {
        mHandler.removeMessages(MSG_SEND_CACHE);
    }

    public void setCacheEnable(boolean enable) {
        mEnableCache = enable;
    }

    public void setCachePreviewEnable(boolean enable) {
        mEnableCachePreview = enable;
    }

    @NonNull
    public HttpRequestTask setHttpRequestListener(TaskListener listener) {
        mHttpRequestListener = listener;
        return this;
    }

    public void setPreExecuteParams(Object... preExecuteParams) {
        this.mPreExecuteParams = preExecuteParams;
    }

    /**
     * Meant for the background thread; the value reaches the listener through onProgressUpdate on
     * the main thread.
     */
    public void setProgress(int value) {
        publishProgress(value);
    }

    /**
     * HTTP请求的超时设置，为0时不设置.
     */
    public void setTimeOut(int timeOut) {
        mTimeOut = timeOut;
    }

    /**
     * Skipped for cancelled tasks. Example: a start at 1000 ms and an end at 4200 ms give 3200,
     * which is at least SLOW_HTTP_TIME, so details are logged; the hook runs for every uncancelled
     * request.
     */
    private void trace(HttpTraceData traceData) {
        if (!isCancelled()) {
            long consume = traceData.getEndLong() - traceData.getStartLong();
            if (consume >= SLOW_HTTP_TIME) {
                Log.e(TAG, "Http request consume too much time!");
                Log.e(TAG, "Http request start = " + traceData.getStart() + ", real = " + traceData.getRealStart() + ", end = " + traceData.getEnd());
                Log.e(TAG, "Http request url = " + traceData.getUrl());
                Log.e(TAG, "Http request method = " + Utility.getParamValue(traceData.getUrl(), HttpRequestTask.PARAM_METHOD));
                Log.e(TAG, "Http request params = " + traceData.getParams());
            }

            if (TRACE_HOOK != null) {
                TRACE_HOOK.onTrace(traceData);
            }
        }
    }

    public interface TaskListener {

        void cancel(HttpJSONData result);

        void progress(int percent);

        void start();

        void success(HttpJSONData result);
    }

    /**
     * Empty implementations, for callers that want no callbacks or override only some of them.
     */
    public static class NoOpTaskListener implements TaskListener {

        @Override
        public void cancel(HttpJSONData result) {
        }

        @Override
        public void progress(int percent) {
        }

        @Override
        public void start() {
        }

        @Override
        public void success(HttpJSONData result) {
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // static areas

    public static final String RAW_ORDERED_KEYS = "RAW_ORDERED_KEYS";

    /**
     * 单次调用HTTP耗时超过3000ms时，会被打印消耗日志
     */
    public static final long SLOW_HTTP_TIME = 3000;

    private static TraceHook TRACE_HOOK = null;
    private static boolean HAS_TRACE_HOOK = false;

    /**
     * A second call throws, even when the first one passed null.
     */
    public static synchronized void setTraceHook(TraceHook traceHook) {
        if (HAS_TRACE_HOOK) {
            throw new RuntimeException("Trace hook can be set only once!");
        } else {
            HAS_TRACE_HOOK = true;
            TRACE_HOOK = traceHook;
        }
    }

    public interface TraceHook {
        void onTrace(HttpTraceData traceData);
    }
}
