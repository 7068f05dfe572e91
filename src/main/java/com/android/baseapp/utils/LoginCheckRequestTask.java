package com.android.baseapp.utils;

import android.content.Context;

import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Adds login parameters to the request map before sending, and checks the response status for a
 * login-required code.
 */
public class LoginCheckRequestTask extends HttpRequestTask {

    /**
     * Weak, so a pending request does not keep the context alive. get() may return null.
     */
    private WeakReference<Context> mContext;

    public LoginCheckRequestTask(Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    protected HttpJSONData doInBackground(Object... params) {
        // Only a HashMap in the second parameter slot is filled in.
        if ((params.length > 1) && (params[1] instanceof HashMap)) {
            LoginUtil.fillLoginParams(mContext.get(), (HashMap)params[1]);
        }
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(HttpJSONData httpData) {
        if (httpData != null) {
            LoginUtil.showLoginDialogOrNot(mContext.get(), httpData.getStatus());
        }
    }

}
