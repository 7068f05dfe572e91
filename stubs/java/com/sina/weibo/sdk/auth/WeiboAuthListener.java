/* Stand-in for the Sina Weibo SDK (not served by any registry): a sign-in and share service that is not rebuilt; with no Weibo app on the device, sign-in ends in onCancel. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
