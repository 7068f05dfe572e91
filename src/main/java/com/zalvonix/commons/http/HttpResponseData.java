/*
 * Carries the result of an HTTP call: the status code, content type, body InputStream and,
 * optionally, the connection. Fields are package-private, so same-package code can fill them
 * directly. The no-arg constructor leaves code at 0 and the other fields null.
 */
package com.zalvonix.commons.http;

import com.zalvonix.commons.util.NoProguard;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponseData implements NoProguard {
    int code;
    String contentType;
    InputStream is;
    /**
     * Set only through setConnection. The three-argument constructor leaves it null.
     */
    HttpURLConnection connection;

    public HttpResponseData() {
    }

    public HttpResponseData(int code, InputStream is, String contentType) {
        this.code = code;
        this.is = is;
        this.contentType = contentType;
    }

    public int getCode() {
        return code;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public String getContentType() {
        return contentType;
    }

    public InputStream getIs() {
        return is;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setIs(InputStream is) {
        this.is = is;
    }
}
