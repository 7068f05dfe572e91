/* Stand-in for the Sina Weibo SDK (the served 11.x lacks this 3.x API): a sign-in and share service that is not rebuilt; with no Weibo app on the device nothing is sent. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
