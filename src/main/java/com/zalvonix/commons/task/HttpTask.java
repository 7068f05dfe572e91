/*
 * Narrows the listener setter's return type to HttpTask so chained calls stay typed; storing the
 * listener is left to the superclass.
 */
package com.zalvonix.commons.task;

import android.support.annotation.NonNull;

/**
 * The name the later screens give HttpRequestTask; setHttpRequestListener returns the HttpTask.
 */
public class HttpTask extends HttpRequestTask {

    @NonNull
    @Override
    public HttpTask setHttpRequestListener(TaskListener listener) {
        super.setHttpRequestListener(listener);
        return this;
    }
}
