/*
 * Stores and reads one auth string under the key "auth" through the PfUtil singleton. Each
 * constructor first initializes PfUtil with a preferences name, which is "BaseAppPrefsFile" unless
 * one is given.
 */
package com.zalvonix.commons.tools;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalvonix.commons.util.PfUtil;

public class AuthPrefs {
    private final String key = "auth";

    public AuthPrefs(@NonNull Context application) {
        PfUtil.getInstance().init(application, "BaseAppPrefsFile");
    }

    public AuthPrefs(@NonNull Context application, String name) {
        PfUtil.getInstance().init(application, name);
    }

    public void setAuth(String value) {
        PfUtil.getInstance().putString("auth", value);
    }

    public String getAuth() {
        // Passes "" as the default for when nothing has been stored.
        return PfUtil.getInstance().getString("auth", "");
    }
}
