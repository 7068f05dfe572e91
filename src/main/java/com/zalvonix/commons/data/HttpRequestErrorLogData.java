/*
 * Data holder for one failed HTTP request: the error code, URL, message and two integer timing
 * values. Its toString turns it into JSON through JsonUtil, so a logged instance shows every
 * field.
 */
package com.zalvonix.commons.data;

import com.zalvonix.commons.util.JsonInterface;
import com.zalvonix.commons.util.JsonUtil;

public class HttpRequestErrorLogData implements JsonInterface {
    private int errorCode;
    private String url;
    private String errorMsg;
    /**
     * The units of this value and of startTime are set by callers. This class does not convert or
     * check them.
     */
    private int requestTime;
    private int startTime;

    public HttpRequestErrorLogData(int errorCode, String url, String errorMsg, int requestTime, int startTime) {
        this.errorCode = errorCode;
        this.url = url;
        this.errorMsg = errorMsg;
        this.requestTime = requestTime;
        this.startTime = startTime;
    }

    public String getUrl() {
        return url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRequestTime(int requestTime) {
        this.requestTime = requestTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The runtime class is passed, so a subclass serializes with its own type. The leading ""
        // turns a null result into the text "null".
        return "" + JsonUtil.objectToJsonString(this, this.getClass());
    }
}
