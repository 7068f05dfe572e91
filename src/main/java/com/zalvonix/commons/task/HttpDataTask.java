/*
 * Overrides only the listener setter, narrowing its return type so chained calls keep the
 * HttpDataTask type; storing the listener is left to the superclass.
 */
package com.zalvonix.commons.task;

import android.support.annotation.NonNull;

/**
 * The name the phone login screen gives HttpRequestTask; setHttpRequestListener returns the
 * HttpDataTask.
 */
public class HttpDataTask extends HttpRequestTask {

    @NonNull
    @Override
    public HttpDataTask setHttpRequestListener(TaskListener listener) {
        super.setHttpRequestListener(listener);
        return this;
    }
}
