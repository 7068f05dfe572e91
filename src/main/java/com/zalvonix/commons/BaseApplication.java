/*
 * Exposes the application object through a static accessor so code without a Context can reach it.
 * getInstance returns null until onCreate has run.
 */
package com.zalvonix.commons;

import android.app.Application;

public abstract class BaseApplication extends Application {
    static BaseApplication instance;
    public static String appTag;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the first instance to reach onCreate is kept. Later ones do not replace it.
        if (instance == null) {
            instance = this;
        }
    }
}
