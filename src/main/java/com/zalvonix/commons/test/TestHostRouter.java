/*
 * Rewrites request URLs so that hosts matching configured wildcard patterns point elsewhere, gated
 * by a shared-preference switch. resolveUrl checks the switch, then gets the host list from
 * loadConfigs. loadConfigs reads a JSON array from a private app file; when the file is missing,
 * it writes two default entries back through saveConfigs. The first enabled entry whose pattern
 * matches the URL's host yields a RedirectResult; otherwise the result is null.
 */
package com.zalvonix.commons.test;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zalvonix.commons.BaseApplication;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.Utility;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TestHostRouter {

    /**
     * Returns null when the switch is off, no configs exist, the URL has no host, parsing fails,
     * or no enabled pattern matches; entries are tried in list order, so the earliest match wins.
     */
    public static RedirectResult resolveUrl(String url) {
        if (!isConfigEnabled()) {
            return null;
        }
        List<HostConfig> configs = loadConfigs();
        if (configs.isEmpty()) {
            return null;
        }
        try {
            URL u = new URL(url);
            String host = u.getHost();
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            for (HostConfig config : configs) {
                // Turn the wildcard host pattern into a regular expression
                String rule = config.host
                        .replace(".", "\\.")
                        .replace("*", ".*");
                // For example, *.mediahost.example becomes .*\.mediahost\.example, which matches
                // img1.mediahost.example because String.matches requires the whole host to match.
                if (config.enable && host.matches(rule)) {
                    RedirectResult result = new RedirectResult();
                    result.host = host;
                    result.originalUrl = url;
                    // String.replace swaps every occurrence of the host text anywhere in the URL,
                    // not only in the authority part.
                    result.redirectedUrl = url.replace(host, config.getIpHost());
                    return result;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static List<HostConfig> loadConfigs() {
        List result;
        try {
            String json = Utility.streamToString(BaseApplication.getInstance().openFileInput("test_config.ini"));
            result = JsonUtil.jsonArrayStringToList(json, HostConfig.class);

        } catch (FileNotFoundException e) {
            result = new ArrayList();
            HostConfig host = new HostConfig();
            host.host = "*.mediahost.example";
            host.ip = "192.168.1.243";
            result.add(host);
            host = new HostConfig();
            host.host = "*.apphost.example";
            host.ip = "192.168.1.243";
            result.add(host);
            saveConfigs(result);
        }
        return result;
    }

    public static boolean saveConfigs(List<HostConfig> configs) {
        String json = JsonUtil.objectToJsonString(configs, new TypeToken<List<HostConfig>>() {
        }.getType());
        boolean b = false;
        try {
            b = Utility.stringToStream(json, BaseApplication.getInstance().openFileOutput("test_config.ini", Context.MODE_PRIVATE));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Defaults to false when the preference was never set, so redirection is off until it is
     * turned on.
     */
    public static boolean isConfigEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).getBoolean("PREF_ENABLE_CONFIG", false);
    }
}
