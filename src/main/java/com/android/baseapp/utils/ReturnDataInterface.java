/*
 * Callback pair that reports a request's JSON data as either success or failure.
 */
package com.android.baseapp.utils;

import com.zalvonix.commons.task.HttpJSONData;

public interface ReturnDataInterface {

    void success(HttpJSONData data, String result);

    void fail(HttpJSONData data, String error);

}
