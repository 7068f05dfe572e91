/*
 * Runs an HTTP request that may need login, holding its Context weakly so a finished screen is not
 * kept alive by the task.
 */
package com.android.baseapp.utils;

import android.content.Context;

import com.android.baseapp.activity.LoginActivity;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Adds login parameters to the request map before sending, and opens the login screen when the
 * response status is the login-required code.
 */
public class LoginCheckRequestTask extends HttpRequestTask {

    private WeakReference<Context> mContext;

    public LoginCheckRequestTask(Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    protected HttpJSONData doInBackground(Object... params) {
        // Only a HashMap in the second parameter slot is passed on for login parameters; other
        // parameter shapes are sent unchanged.
        if ((params.length > 1) && (params[1] instanceof HashMap)) {
            LoginUtil.fillLoginParams(mContext.get(), (HashMap)params[1]);
        }
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(HttpJSONData httpData) {
        super.onPostExecute(httpData);
        // mContext.get() may be null after collection; showLoginDialogOrNot then returns false, so
        // no redirect happens.
        if (httpData != null && LoginUtil.showLoginDialogOrNot(mContext.get(), httpData.getStatus())) {
            IntentUtil.redirect(mContext.get(), LoginActivity.class, null);
        }
    }

}
