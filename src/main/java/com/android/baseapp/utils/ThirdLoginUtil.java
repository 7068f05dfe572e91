/*
 * Drives QQ, Weibo and WeChat sign-in through their SDKs from one eagerly created singleton, and
 * reports a successful sign-in by posting a QuadStringHolder on the default EventBus. Each login
 * method first checks that the platform app is present, shows the shared progress dialog, then
 * hands control to the SDK. Every SDK callback dismisses that dialog before doing anything else.
 * QQ and Weibo deliver their results through the host Activity, which must forward
 * onActivityResult here so that the stored qqListener and mSsoHandler receive them. The WeChat
 * request is only sent from here; its response is handled outside this class.
 */
package com.android.baseapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.QuadStringHolder;
import com.zalvonix.commons.tools.Logger;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 */

public class ThirdLoginUtil {

    /**
     * Guards loginWithWeixin against sending a second request while one is pending; it is set just
     * before the request goes out, and nothing in this class sets it back to false.
     */
    public boolean isWxLogining = false;//是否正在登录中

    private IWXAPI weChatApi;
    /**
     * Kept after loginWithQQ returns because onActivityResult needs it to route the QQ result; it
     * is replaced on each QQ login, and release leaves it as it is.
     */
    private IUiListener qqListener;
    private Tencent mTencent;
    /**
     * Held so onActivityResult can pass the Weibo result to authorizeCallBack; it stays null until
     * the first loginWithSina.
     */
    private SsoHandler mSsoHandler;
    /**
     * Only one progress dialog exists at a time; showDialog creates it and dismissDialog drops it.
     */
    private MyProgressDialog mDialog;

    public static ThirdLoginUtil getInstance() {
        return instance;
    }

    /**
     * Created when the class loads, so getInstance never returns null and all callers share the
     * same dialog, listeners and flag.
     */
    private static ThirdLoginUtil instance = new ThirdLoginUtil();

    private ThirdLoginUtil() {
    }

    /**
     * 检测QQ是否安装
     */
    public static boolean isQQInstall(Context context) {
        // 获取packageManager
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Scans the whole installed-package list for the QQ package name; a null list counts as
        // not installed.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the field only when the dialog is showing; a dialog the user already closed stays
     * referenced until showDialog replaces it.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * The Activity hosts the dialog and the SDK login screen, while the Tencent instance is built
     * on JiaHeApp.instance2.
     */
    public void loginWithQQ(Activity mContext) {
        if (!isQQInstall(mContext)) {
            ToastUtil.showToast("请安装最新版本QQ");
        } else {
            showDialog(mContext);

            String mAppid = AppConfig.ThirdPartyConfig.qqAppId;
            mTencent = Tencent.createInstance(mAppid, JiaHeApp.instance2);
            // Any existing valid session is logged out first, so the check below passes and the
            // user always goes through a fresh login.
            if (mTencent.isSessionValid()) {
                mTencent.logout(mContext);
            }

            if (!mTencent.isSessionValid()) {
                // A new listener is created for each login and stored in qqListener;
                // onActivityResult uses whichever listener is current.
                qqListener = new IUiListener() {

                    @Override
                    public void onCancel() {
                        dismissDialog();
                    }

                    @Override
                    public void onComplete(Object object) {
                        dismissDialog();
                        Logger.logChunked("login qq = " + object.toString());
                        try {
                            // The SDK result is read through its string form; if access_token,
                            // openid or expires_in is missing, getString throws, the catch below
                            // only prints the error, and no event is posted.
                            JSONObject jsonObject = new JSONObject(object.toString());

                            String access_token = jsonObject.getString("access_token");
                            String openId = jsonObject.getString("openid");
                            String expires = jsonObject.getString("expires_in");

                            QuadStringHolder quadStringHolder = new QuadStringHolder();
                            // Receivers tell platforms apart by first, which is "2" here for QQ
                            // and "1" in loginWithSina; second holds the user id, third the access
                            // token and fourth the expiry.
                            quadStringHolder.setSecond(openId);
                            quadStringHolder.setFirst("2");
                            quadStringHolder.setThird(access_token);
                            quadStringHolder.setFourth(expires);

                            EventBus.getDefault().post(quadStringHolder);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(UiError e) {
                        dismissDialog();
                    }
                };
                // 发起QQ登录，结果在 qqListener 中处理
                mTencent.login(mContext, AppConfig.ThirdPartyConfig.qqAppKey, qqListener);
            }

        }
    }

    public void loginWithSina(final Activity context) {
        // 创建授权认证信息
        AuthInfo mAuthInfo = new AuthInfo(context, AppConfig.ThirdPartyConfig.sinaAppId, AppConfig.ThirdPartyConfig.loginCallbackUrl, AppConfig.ThirdPartyConfig.authScope);
        // Stored in the field before authorize is called, so that onActivityResult delivers the
        // result to this same handler.
        mSsoHandler = new SsoHandler(context, mAuthInfo);
        // 检查微博客户端是否安装
        if (!mSsoHandler.isWeiboAppInstalled()) {
            ToastUtil.showToast("请安装最新版本微博");
        } else {
            showDialog(context);
            mSsoHandler.authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    dismissDialog();
                    // 从 Bundle 中解析 Token
                    Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                    // A token that parses but is not session-valid posts nothing; the dialog is
                    // already gone, so the caller simply gets no event.
                    if (token.isSessionValid()) {
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(context, token);

                        QuadStringHolder quadStringHolder = new QuadStringHolder();
                        quadStringHolder.setSecond(token.getUid());
                        quadStringHolder.setFirst("1");
                        quadStringHolder.setThird(token.getToken());
                        // The expiry is turned into its decimal string because the holder carries
                        // only strings.
                        quadStringHolder.setFourth(token.getExpiresTime() + "");

                        EventBus.getDefault().post(quadStringHolder);
                    } else {
                        // 授权未成功时读取返回的 code
                        String code = values.getString("code", "");
                    }

                }

                @Override
                public void onCancel() {
                    dismissDialog();
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    dismissDialog();
                }
            });
        }

    }

    /**
     * Only sends the authorization request; the response arrives through the WeChat SDK elsewhere,
     * so the dialog shown here stays up until other code calls dismissDialog.
     */
    public void loginWithWeixin(Context context) {

        if (isWxLogining) {
            return;
        }

        String appId = AppConfig.ThirdPartyConfig.wxAppId;
        // Built on JiaHeApp.instance2 and registered with the app id on every call; each call's
        // instance replaces any earlier one.
        weChatApi = WXAPIFactory.createWXAPI(JiaHeApp.instance2, appId);

        // 将appId注册到微信
        weChatApi.registerApp(appId);

        // 检查是否安装了微信或版本
        if (!(weChatApi.isWXAppInstalled() && weChatApi.isWXAppSupportAPI())) {
            // Returns before isWxLogining is set, so a missing or unsupported WeChat app does not
            // block later attempts.
            ToastUtil.showToast("请安装最新版本微信");
            return;
        }
        // Set only after the checks pass and before the request is sent, so a repeated tap while
        // waiting returns at the top.
        isWxLogining = true;
        showDialog(context);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        weChatApi.sendReq(req);
    }

    /**
     * 显示
     */
    public void showDialog(Context context) {
        // Reuses a dialog that is already showing and otherwise builds a new one, so the context
        // must be able to host a window, such as an Activity.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new MyProgressDialog(context, R.style.CommitCustomDialog);
            // MyProgressDialog.onCreate runs on the first show, after these setters, and its init
            // sets cancelable to false; that later value is the one that takes effect.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    /**
     * Must be called from the host Activity's onActivityResult; both SDKs are given every result,
     * whichever login started it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        /**
         * 微博授权回调了
         */
        if (mSsoHandler != null) {
            //微博回调
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Drops the Weibo handler and the WeChat API and closes the dialog; qqListener and
     * isWxLogining are not touched.
     */
    public void release() {
        if (mSsoHandler != null) {
            mSsoHandler = null;
        }
        if (weChatApi != null) {
            weChatApi = null;
        }
        dismissDialog();
    }

    /**
     * A progress dialog whose content is replaced by a custom loading layout, with the window
     * sized to wrap that layout.
     */
    private static class MyProgressDialog extends ProgressDialog {
        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Runs inside onCreate, after the window exists, so setContentView and getWindow here
            // act on the real dialog window.
            init(getContext());

        }

        public MyProgressDialog(Context context) {
            super(context);
        }

        public MyProgressDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * 初始化
         */
        private void init(Context context) {
            // 点击屏幕时不能关闭
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
            this.setContentView(R.layout.commit_load_dialog);
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            // WRAP_CONTENT in both directions keeps the window only as large as the loading
            // layout, instead of the theme's default size.
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(attributes);
        }

        int totalWeight, lastProgress;
    }
}
