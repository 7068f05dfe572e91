/*
 * Performs one HTTP GET or POST over HttpURLConnection and leaves the status, content type and
 * body stream in an HttpResponseData that callers read through getResponse. Each request method
 * loops up to retryCount times. Every attempt calls prepareRequest, which picks the URL (the
 * redirected one when TestHostRouter resolved one), opens a fresh connection and sets timeouts and
 * headers; the attempt then connects, writes any body and hands off to readResponse. Each stage is
 * stamped on the shared HttpTraceData. Timeouts set 408 and retry, other interrupted IO stops at
 * once, and other IO errors set 404 and retry only while no status has been read.
 */
package com.zalvonix.commons.http;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalvonix.commons.BaseApplication;
import com.zalvonix.commons.tools.AuthPrefs;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.test.RedirectResult;
import com.zalvonix.commons.test.TestHostRouter;
import com.zalvonix.commons.util.PhoneInfoUtil;
import com.zalvonix.commons.util.Utility;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public class HttpRequest {

    /**
     * Last upload percentage, 0 to 100. Only the multipart path computes it and pushes it to
     * progressListener.
     */
    private int progress;
    /**
     * Milliseconds, used as both the connect and the read timeout by configureTimeouts.
     */
    private int timeout = 30000;
    /**
     * Number of attempts per request, not extra retries after the first; setRetryCount keeps it at
     * least 1.
     */
    private int retryCount = 3;

    /**
     * When non-null and non-empty, these replace the default headers entirely; null or empty falls
     * back to applyDefaultHeaders.
     */
    private Map<String, String> headers;

    /**
     * One result object shared by all attempts, so a later attempt overwrites the code set by an
     * earlier failed one.
     */
    private HttpResponseData response = new HttpResponseData();

    /**
     * Replaced by openConnection on each attempt, so it refers to the latest attempt's connection.
     */
    private HttpURLConnection connection;
    private HttpRequestTask progressListener;
    private String url;
    private HttpTraceData trace;
    /**
     * Stays null when the constructor cannot parse the URL.
     */
    private String host; // 原始host
    /**
     * Set by readResponse once a status code is read and cleared by prepareRequest; the retry
     * loops stop retrying once the server has answered.
     */
    private boolean statusReceived;
    /**
     * Null when TestHostRouter gives no redirect for the URL; prepareRequest then uses url
     * unchanged.
     */
    @Nullable
    private RedirectResult urlInfo; // 重定向URL

    public HttpRequest(String url, Map<String, String> headers, HttpTraceData trace) {
        this(url, headers, null, trace);
    }

    public HttpRequest(String url, Map<String, String> headers, String spdy, HttpTraceData trace) {
        super();

        this.trace = trace;
        this.url = url;
        // Resolved once here, so every attempt of this request goes to the same target.
        this.urlInfo = TestHostRouter.resolveUrl(url);
        this.headers = headers;

        try {
            this.host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    //region 计算body总长度
    private int countBodyLength(String paramName, List<String> imgPaths) {
        // Counts what each file part adds: the boundary line, the part header and its blank line,
        // the file's length and the trailing CRLF. A null list gives 0.
        int count = 0;
        // file
        if (imgPaths != null) {
            for (String imageFile : imgPaths) {
                File f = new File(imageFile);

                // Mirrors what postMultipart writes before each file, so total and the running
                // count are measured the same way.
                count += ("-----------formboundary\r\n" + formPartHeader(paramName, f.getName()) + "\r\n").length();
                // The long length is cast to int; a missing file counts as 0 because File.length()
                // returns 0 for it.
                count += (int) f.length();
                count += "\r\n".length();
            }
        }
        return count;
    }
    //endregion

    private String formPartHeader(String paramName, String filename) {
        // Without a filename the part is a plain field: one Content-Disposition line and CRLF,
        // e.g. name "a" gives Content-Disposition: form-data; name="a" then CRLF. With a filename,
        // a filename attribute and an octet-stream Content-Type line are added. Callers append the
        // extra CRLF that ends the header block.
        StringBuilder header = new StringBuilder();
        header.append("Content-Disposition: form-data; name=\"" + paramName + "\"");
        if (!TextUtils.isEmpty(filename)) {
            header.append("; filename=\"" + filename + "\"\r\n");
            header.append("Content-Type: application/octet-stream");
        }
        header.append("\r\n");

        return header.toString();
    }

    //region http header拼接辅助方法
    private void applyHeaders(String url) {
        // Caller-supplied headers replace all defaults, so Accept-Encoding, User-Agent and AUTH
        // are not sent in that case.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                connection.setRequestProperty(key, value);
            }
        } else {
            applyDefaultHeaders(url);
        }
        // Set after the map's headers, so it overrides any Connection header from the map on API
        // 14 and up; postMultipart later sets Keep-Alive over it.
        if (Build.VERSION.SDK_INT >= 14) {
            connection.setRequestProperty("Connection", "close");
        }
    }

    private void applyDefaultHeaders(String url) {
        // Accept-Encoding gzip pairs with readResponse, which unwraps gzip bodies.
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
        connection.setRequestProperty("User-Agent", BaseApplication.appTag);
        // The test is a substring match on the whole final URL; matching URLs also get the stored
        // AUTH token and X-UA.
        if (url.contains(".appserver.example")) {
            AuthPrefs authPrefs = new AuthPrefs(BaseApplication.getInstance());
            connection.setRequestProperty("AUTH", authPrefs.getAuth());
            connection.setRequestProperty("X-UA", PhoneInfoUtil.getUserAgent());
        }
    }
    //endregion

    //region POST application/x-www-form-urlencoded请求
    private void postUrlEncoded(Map<String, String> multipleParams) {
        // Built once and resent unchanged on every attempt.
        String body = encodeParams(multipleParams);

        PrintWriter writer = null;
        for (int i = 0; i < retryCount; i++) {
            try {
                prepareRequest();
                trace.setTcpStart();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Fixed-length mode needs the UTF-8 byte count rather than the char count, because
                // the writer below emits UTF-8 bytes and the stream expects exactly this many.
                connection.setFixedLengthStreamingMode(body.getBytes("UTF-8").length);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.connect();
                trace.setTcpEnd();

                trace.setRequestStart();
                // PrintWriter never throws IOException on write, so a failed send surfaces later
                // from readResponse instead of here.
                writer = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                writer.print(body);
                writer.close();
                trace.setRequestEnd();

                // readResponse throws for error statuses after setting statusReceived, which ends
                // the loop without resending.
                readResponse();
                break;

            } catch (IOException e) {
                trace.setError(e);

                // 超时和其他IO异常会重试，被中断则直接结束
                if (e instanceof InterruptedIOException) {
                    // timed out
                    if (e instanceof SocketTimeoutException) {
                        e.printStackTrace();
                        // This 408 remains in response if every attempt times out.
                        response.setCode(408);

                    } else {
                        Logger.logChunked("IIIIIIIIIIIIIIIIIIIIIIIIInterruptedIOException, post method="
                                + Utility.getParamValue(url, "method"));
                        break;
                    }
                } else {
                    e.printStackTrace();
                    response.setCode(404);
                    // Without a status the failure came before or during sending, so the loop
                    // tries again.
                    if (statusReceived) {
                        break;
                    }
                }
            } finally {
                // Also closes the writer when an exception skipped the close above; closing a
                // PrintWriter twice has no effect.
                Utility.close(writer);
            }
        }
    }
    //endregion

    //region POST multipart/form-data请求
    private String buildMultipartBody(Map<String, String> multipleParams) {
        // Each text field becomes a part: boundary line, Content-Disposition header, blank line,
        // value, CRLF. Example: {a=1} gives the boundary line, Content-Disposition: form-data;
        // name="a", an empty line, then 1, each ended by CRLF.
        StringBuilder body = new StringBuilder();

        for (Map.Entry<String, String> entry : multipleParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            body.append("-----------formboundary\r\n");
            // A null filename makes formPartHeader emit a field part without a Content-Type line.
            String f = null;
            body.append(formPartHeader(key, f));
            body.append("\r\n");
            body.append(value);
            body.append("\r\n");
        }

        return body.toString();
    }

    private void postMultipart(Map<String, String> multipleParams,
                               String imageParam, List<String> pathList) {
        InputStream localInputStream = null;

        DataOutputStream dos = null;

        String body = buildMultipartBody(multipleParams);

        int count = 0; // 准备已发送的字节
        // total uses the same units as count: body chars plus countBodyLength. Example: a 200-char
        // body and one file whose part adds 1100 give 1300, so after the body progress is
        // 200*100/1300 = 15.
        int total = count + body.length() + countBodyLength(imageParam, pathList);

        int times = 0;
        while (times < retryCount) {
            try {
                prepareRequest();
                trace.setTcpStart();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // The declared boundary has two fewer dashes than the lines written in the body,
                // because each multipart delimiter line is two dashes followed by the boundary.
                String requestProperty = "multipart/form-data; boundary=---------formboundary";
                connection.setRequestProperty("Content-Type", requestProperty);
                // Replaces the Connection: close set by applyHeaders.
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.connect();
                trace.setTcpEnd();

                trace.setRequestStart();
                dos = new DataOutputStream(connection.getOutputStream());
                dos.write(body.getBytes("UTF-8"));
                count += body.length();

                if (total != 0) {
                    // count * 100 is int arithmetic, so the percentage is correct only while count
                    // stays below Integer.MAX_VALUE / 100, about 21 million.
                    progress = (count * 100) / total;
                    if (progressListener != null) {
                        progressListener.setProgress(progress);
                    }
                }

                // Same condition postUrlEncodedOrMultipart uses to choose this path, so files are
                // sent whenever this method is reached from there.
                if (imageParam != null && pathList != null) {
                    for (String imageFile : pathList) {
                        File f = new File(imageFile);

                        StringBuilder builder = new StringBuilder();
                        builder.append("-----------formboundary\r\n");
                        builder.append(formPartHeader(imageParam, f.getName()));
                        builder.append("\r\n");
                        String s = builder.toString();
                        dos.write(s.getBytes("UTF-8"));

                        count += builder.toString().length();

                        if (total != 0) {
                            progress = (count * 100) / total;
                            if (progressListener != null) {
                                progressListener.setProgress(progress);
                            }
                        }

                        // The file is read and written in 8192-byte chunks, with progress reported
                        // after each chunk.
                        localInputStream = new FileInputStream(f);
                        byte[] arrayOfByte = new byte[8192];
                        int j = 0;

                        while ((j = localInputStream.read(arrayOfByte)) != -1) {
                            // Thread.interrupted() clears the interrupt flag as it checks it.
                            if (Thread.interrupted()) {
                                IOException interruptedIOException = new IOException("task cancel");
                                throw interruptedIOException;
                            }

                            dos.write(arrayOfByte, 0, j);
                            count += j;

                            if (total != 0) {
                                progress = (count * 100) / total;
                                if (progressListener != null) {
                                    progressListener.setProgress(progress);
                                }
                            }
                        }
                        // Closed per file; the finally closes it again if an exception skips this
                        // line.
                        Utility.close(localInputStream);

                        dos.writeBytes("\r\n");
                    }
                }

                // The boundary line with two trailing dashes closes the whole multipart body.
                dos.writeBytes("-----------formboundary--\r\n");

                dos.flush();
                trace.setRequestEnd();
                readResponse();
                break;
            } catch (NullPointerException e) {
                // Null pointer failures end the upload at once without retrying and leave the
                // response code as it was.
                trace.setError(e);
                e.printStackTrace();

                break;
            } catch (IOException e0) {
                trace.setError(e0);

                // 超时和其他IO异常会重试，被中断则直接结束
                if (e0 instanceof InterruptedIOException) {
                    // timed out
                    if (e0 instanceof SocketTimeoutException) {
                        e0.printStackTrace();
                        response.setCode(408);
                    } else {
                        Logger.logChunked("IIIIIIIIIIIIIIIIIIIIIIIIInterruptedIOException, upload method="
                                + Utility.getParamValue(url, "method"));
                        break;
                    }
                } else {
                    e0.printStackTrace();
                    response.setCode(404);
                    if (statusReceived) {
                        break;
                    }
                }
                // Only failures that fall through reach here; success and every break leave the
                // loop first.
                times++;
            } finally {
                // Both streams are closed on every attempt, so a retry opens new ones.
                Utility.close(localInputStream);
                Utility.close(dos);
            }
        }
    }
    //endregion

    //region 请求参数拼接及编码方法
    private static String encodeParams(Map<String, String> params) {
        // Joins pairs as key=value with '&' between them; a null or empty value gives "key=", and
        // null params give "". URLEncoder.encode without a charset uses the platform default,
        // UTF-8 on Android. Example: {q=a b, n=} gives q=a+b&n=.
        StringBuilder encodedParams = new StringBuilder();
        if (params != null) {
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!isFirst) {
                    encodedParams.append('&');
                }

                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    value = URLEncoder.encode(value);
                } else {
                    value = "";
                }
                String k = URLEncoder.encode(key);
                encodedParams.append(k).append('=').append(value);
                isFirst = false;
            }
        }
        return encodedParams.toString();
    }
    //endregion

    //region 设置读写超时
    private void configureTimeouts() {
        // Applied to both connect and read, so a stalled read fails after the same time as a
        // stalled connect.
        int timeout = getTimeout();
        connection.setDoInput(true);
        connection.setReadTimeout(timeout);
        connection.setConnectTimeout(timeout);
    }
    //endregion

    private void openConnection(String url) throws HttpRequestException {
        try {
            // Only http and https are accepted and other schemes throw; a malformed URL is an
            // IOException, so it also becomes an HttpRequestException.
            URL parsedUrl = new URL(url);

            String protocol = parsedUrl.getProtocol();
            switch (protocol) {
                case "http": {
                    connection = (HttpURLConnection) parsedUrl.openConnection();
                    break;
                }

                case "https": {
                    // 使用系统默认的证书校验
                    try {
                        SSLContext sslContext = SSLContext.getInstance("TLS");
                        sslContext.init(null, null, null);
                        connection = (HttpsURLConnection) parsedUrl.openConnection();
                        HttpsURLConnection httpConn = ((HttpsURLConnection) (connection));
                        httpConn.setSSLSocketFactory(sslContext.getSocketFactory());
                    } catch (Exception e) {
                        break;
                    }

                    break;
                }

                default: {
                    throw new HttpRequestException("not support protocol");
                }
            }
        } catch (IOException e) {
            throw new HttpRequestException(e.getMessage());
        }
    }

    //region 读取响应
    private void readResponse() throws IOException {
        try {
            InputStream localInputStream = null;

            // getResponseCode below waits for the server's answer, so this mark starts the wait
            // for the response.
            trace.setResponseStart();
            // Get the response code
            int status = connection.getResponseCode();
            String contentType = connection.getContentType();
            String contentEncoding = connection.getContentEncoding();

            trace.setCode(status);
            response.setCode(status);
            // Must be set before the stream is opened below; setting it later would let error
            // statuses be retried.
            statusReceived = true;
            response.setContentType(contentType);

            // Only an exact "gzip" encoding is unwrapped; any other encoding, including deflate,
            // is handed over as received.
            if (contentEncoding != null && contentEncoding.equals("gzip")) {
                InputStream is = connection.getInputStream();
                if (is != null) {
                    GZIPInputStream gis = new GZIPInputStream(is);
                    localInputStream = gis;
                }
            } else {
                // HttpURLConnection throws here for error statuses. The status is in the trace by
                // then; the caller answers 404 and does not send again.
                localInputStream = connection.getInputStream();
            }

            trace.setResponseEnd();

            // The stream is left open in response; nothing in this class reads or closes it.
            response.setIs(localInputStream);
        } catch (IOException t) {
            trace.setError(t);
            throw t;
        }
    }
    //endregion

    private void prepareRequest() throws HttpRequestException {
        // Cleared first so a status from an earlier attempt cannot stop retries for this one.
        statusReceived = false;
        String finalUrl;
        if (urlInfo != null) {
            finalUrl = urlInfo.redirectedUrl;
        } else {
            finalUrl = url;
        }

        trace.setUrl(finalUrl);

        try {
            trace.setDnsStart();
            openConnection(finalUrl);
            trace.setDnsEnd();

            configureTimeouts();
            applyHeaders(finalUrl);
        } catch (HttpRequestException e) {
            trace.setError(e);
            throw e;
        }
    }

    private int getTimeout() {
        return timeout;
    }

    //region 请求方式
    public void get() {
        trace.setType("GET");

        int i = 0;
        while (i < retryCount) {
            try {
                prepareRequest();
                trace.setTcpStart();
                connection.setRequestMethod("GET");
                // Lets HttpURLConnection use an installed response cache, if one is present.
                connection.setUseCaches(true); // 需增加缓存

                connection.connect();
                trace.setTcpEnd();

                // GET sends no body, so request start and end are stamped back to back.
                trace.setRequestStart();
                trace.setRequestEnd();
                readResponse();
                break;

            } catch (IOException e) {
                trace.setError(e);

                // 超时和其他IO异常会重试，被中断则直接结束
                if (e instanceof InterruptedIOException) {
                    // timed out
                    if (e instanceof SocketTimeoutException) {
                        e.printStackTrace();
                        response.setCode(408);

                    } else {
                        Logger.logChunked("IIIIIIIIIIIIIIIIIIIIIIIIInterruptedIOException, get method="
                                + Utility.getParamValue(url, "method"));

                        break;
                    }
                } else {
                    e.printStackTrace();
                    response.setCode(404);
                    if (statusReceived) {
                        break;
                    }
                }
                // Only reached after a failure that did not break the loop.
                i++;
            }
        }
    }

    /**
     * Milliseconds, applied to connections opened after the call; HttpURLConnection treats 0 as no
     * timeout.
     */
    public void setTimeout(int value) {
        timeout = value;
    }

    /**
     * Only postMultipart reports progress to this listener.
     */
    public void setProgressListener(HttpRequestTask progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 上传/post请求, 有文件时使用multipart上传, 否则使用application/x-www-form-urlencoded
     */
    public void postUrlEncodedOrMultipart(Map<String, String> multipleParams,
                                          String imgParam, List<String> imgPaths) {
        // Files are sent only when both imgParam and imgPaths are non-null; an empty path list
        // still takes the multipart path and sends only the text fields.
        trace.setType("POST");
        trace.setParams(multipleParams);

        if (imgParam != null && imgPaths != null) {
            postMultipart(multipleParams, imgParam, imgPaths);
        } else {
            postUrlEncoded(multipleParams);
        }
    }


    //endregion

    public HttpResponseData getResponse() {
        // The same object for the whole request; its fields reflect the last attempt once get or
        // postUrlEncodedOrMultipart returns.
        return response;
    }

    public void setRetryCount(int retryCount) {
        // Values of 1 or less, including 0 and negatives, become 1 so each request makes at least
        // one attempt.
        if (retryCount <= 1) {
            retryCount = 1;
        }
        this.retryCount = retryCount;
    }

    public class TrustAllManager implements X509TrustManager {
        // Create a trust manager that does not validate certificate chains
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

}
