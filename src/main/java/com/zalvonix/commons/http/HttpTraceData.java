/*
 * Records when each phase of one HTTP request happens, plus its code, error, parameters, type and
 * URL. Each no-arg setter stamps the current time of day as an "HH:mm:ss.SSS" string, and a later
 * call overwrites the earlier stamp. setStart and setEnd also store epoch milliseconds, so elapsed
 * time is endLong minus startLong; for example, 1000 and 1250 give 250 ms. Phases that are never
 * stamped read as null, and the two long fields read as 0.
 */
package com.zalvonix.commons.http;

import android.support.annotation.Nullable;

import com.zalvonix.commons.util.JsonInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class HttpTraceData implements JsonInterface {
    /**
     * Static and so shared by every instance. The pattern holds only the time of day, so the
     * strings cannot be compared across midnight, while the long fields can.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);

    int code;
    String error;
    /**
     * Stored by reference in setParams, so later changes to the caller's map show up here.
     */
    Map<String, String> params;
    String type;
    String url;
    String z00Start;
    String z01RealStart;
    String z02End;
    long z03StartLong;
    long z04EndLong;
    String z10DnsStart;
    String z11DnsEnd;
    String z20TcpStart;
    String z21TcpEnd;
    String z30RequestStart;
    String z31RequestEnd;
    String z40ResponseStart;
    String z41ResponseEnd;
    String z50InputStart;
    String z51InputEnd;

    /**
     * Used by every phase setter. Its resolution is one millisecond.
     */
    private String current() {
        return FORMAT.format(new Date());
    }

    public int getCode() {
        return code;
    }

    public String getDnsEnd() {
        return z11DnsEnd;
    }

    public String getDnsStart() {
        return z10DnsStart;
    }

    public String getEnd() {
        return z02End;
    }

    public long getEndLong() {
        return z04EndLong;
    }

    public String getError() {
        return error;
    }

    public String getInputEnd() {
        return z51InputEnd;
    }

    public String getInputStart() {
        return z50InputStart;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getRealStart() {
        return z01RealStart;
    }

    public String getRequestEnd() {
        return z31RequestEnd;
    }

    public String getRequestStart() {
        return z30RequestStart;
    }

    public String getResponseEnd() {
        return z41ResponseEnd;
    }

    public String getResponseStart() {
        return z40ResponseStart;
    }

    public String getStart() {
        return z00Start;
    }

    public long getStartLong() {
        return z03StartLong;
    }

    public String getTcpEnd() {
        return z21TcpEnd;
    }

    public String getTcpStart() {
        return z20TcpStart;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDnsEnd() {
        this.z11DnsEnd = current();
    }

    public void setDnsStart() {
        this.z10DnsStart = current();
    }

    public void setEnd() {
        this.z02End = current();
        this.z04EndLong = System.currentTimeMillis();
    }

    /**
     * Keeps Throwable.toString, the class name followed by any message, rather than the exception
     * itself. A null argument clears the error.
     */
    public void setError(@Nullable Throwable e) {
        this.error = e != null ? e.toString() : null;
    }

    public void setInputEnd() {
        this.z51InputEnd = current();
    }

    public void setInputStart() {
        this.z50InputStart = current();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * This stamp is separate from setStart and does not touch the long fields used for durations.
     */
    public void setRealStart() {
        this.z01RealStart = current();
    }

    public void setRequestEnd() {
        this.z31RequestEnd = current();
    }

    public void setRequestStart() {
        this.z30RequestStart = current();
    }

    public void setResponseEnd() {
        this.z41ResponseEnd = current();
    }

    public void setResponseStart() {
        this.z40ResponseStart = current();
    }

    /**
     * The string and the millisecond value come from two separate clock reads, so they can differ
     * by a millisecond.
     */
    public void setStart() {
        this.z00Start = current();
        this.z03StartLong = System.currentTimeMillis();
    }

    public void setTcpEnd() {
        this.z21TcpEnd = current();
    }

    public void setTcpStart() {
        this.z20TcpStart = current();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
