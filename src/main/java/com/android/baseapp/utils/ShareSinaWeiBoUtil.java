/*
 * Shares a ShareItem to Sina Weibo as one message combining text and a thumbnail image. The
 * constructor creates and registers the Weibo API object. shareSinaWeibo checks that the installed
 * Weibo app supports the needed API level, then builds and sends the message, or shows a toast if
 * the level is too low. The thumbnail must be set before sharing, because the image object is
 * built from whatever bitmap is held at that moment.
 */
package com.android.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ShareItem;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class ShareSinaWeiBoUtil {
    private Bitmap thumbBitmap;
    private Context mContext;
    private IWeiboShareAPI mWeiboShareAPI;
    private ShareItem mShareItem;

    /**
     * mContext must be an Activity, since sendMultiMessage casts it to one when sending the
     * request.
     */
    public ShareSinaWeiBoUtil(Context mContext, ShareItem mShareItem) {
        this.mContext = mContext;
        this.mShareItem =mShareItem;
        this.mWeiboShareAPI = initWeiboShareAPI();
    }

    @NonNull
    private ImageObject getImageObject() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(thumbBitmap);
        return imageObject;
    }

    @NonNull
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();

        // Description and share URL are joined with no separator.
        textObject.text = mShareItem.getDescription() + mShareItem.getShareUrl();
        return textObject;
    }

    /**
     * Creates and registers the API only when none is held yet. Called from the constructor, the
     * field is still null, so each instance registers once.
     */
    private IWeiboShareAPI initWeiboShareAPI() {
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, AppConfig.ThirdPartyConfig.sinaAppId);
            mWeiboShareAPI.registerApp();
        }
        return mWeiboShareAPI;
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @param hasText   分享的内容是否有文本
     * @param hasImage  分享的内容是否有图片
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.imageObject = getImageObject();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest((Activity) mContext, request);
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    public void setmShareItem(ShareItem mShareItem) {
        this.mShareItem = mShareItem;
    }

    public void shareSinaWeibo(){
        // 判断当前微博版本是否支持高于 10351 的多媒体消息类型
        if (mWeiboShareAPI.isWeiboAppSupportAPI() && (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351)) {
            // Text and image are both requested here, even when no thumbnail has been set.
            sendMultiMessage(true, true);
        } else {
            // No request is sent in this branch; the user only sees the toast.
            Toast.makeText(mContext, R.string.weibosdk_not_support_api_hint, Toast.LENGTH_SHORT).show();
        }
    }
}
