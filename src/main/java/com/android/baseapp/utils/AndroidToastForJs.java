/*
 * Gives JavaScript in a WebView a fixed string: page scripts can call jsontohtml, which logs the
 * call and returns the contents passed to the constructor.
 */
package com.android.baseapp.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zalvonix.commons.tools.Logger;

public class AndroidToastForJs {
    private Context mContext;
    private String contents;

    public AndroidToastForJs(Context mContext,String contents) {
        this.mContext = mContext;
        this.contents=contents;
    }

    @JavascriptInterface
    public String jsontohtml() {
        Logger.logChunked("@@@@@  web調用了！！！");
        return contents;
    }
}
