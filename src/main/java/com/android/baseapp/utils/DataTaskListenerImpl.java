/*
 * Adapts HttpRequestTask callbacks to a page's ReturnDataInterface, tagging each result so one
 * page can tell several requests apart. success forwards to the listener's success and cancel to
 * its fail. Every other callback keeps the inherited behaviour, and nothing is sent when the
 * listener is null. The request fields only hold what callers pass in.
 */
package com.android.baseapp.utils;

import android.content.Context;

import com.android.baseapp.config.AppConfig;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import java.util.HashMap;

/**
 * 把请求结果交给页面：服务器的回复（任何Status）走success，请求被取消或网络失败走fail，并带上页面给的tag
 */
public class DataTaskListenerImpl extends HttpRequestTask.NoOpTaskListener {
    private final Context context;
    private final ReturnDataInterface listener;
    private final String tag;
    /**
     * The request this listener answers, as its callers describe it (may be null).
     */
    private final HashMap<String, String> params;
    private final AppConfig.HttpType type;
    private final String action;

    public DataTaskListenerImpl(Context context, ReturnDataInterface listener, String tag) {
        // Short form for callers that have no request description, so params, type and action stay
        // null.
        this(context, null, null, null, listener, tag);
    }

    public DataTaskListenerImpl(Context context, HashMap<String, String> params, AppConfig.HttpType type,
                                String action, ReturnDataInterface listener, String tag) {
        this.context = context;
        this.params = params;
        this.type = type;
        this.action = action;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void success(HttpJSONData result) {
        if (listener != null) {
            listener.success(result, tag);
        }
    }

    @Override
    public void cancel(HttpJSONData result) {
        if (listener != null) {
            listener.fail(result, tag);
        }
    }
}
