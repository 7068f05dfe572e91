/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; the served 6.x lacks IWXAPI.isWXAppSupportAPI):
 * sign-in, share and pay through a WeChat app, which is not rebuilt. There is no WeChat app unless a test
 * sets appSupportApi; a sign-in or share request answers nothing, and a payment leaves the order unpaid
 * unless a test sets payNotifyUrl: then it is paid, and the service's notice of the payment (the prepay id)
 * goes to that address, which the shop's server gives the real service.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class WXAPIFactory {
    /** The API level of the WeChat app on the device; 0 = none is installed. Only a test may change it. */
    public static int appSupportApi = 0;
    /** A sign-in's answer as the WeChat app would bring it to the app's callback screen (see handleIntent). */
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_CODE = "wx_code";
    /** Where paid payments are noticed; null = every payment is left unpaid. Only a test may set it. */
    public static String payNotifyUrl = null;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean isWXAppInstalled() {
                return appSupportApi > 0;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public int getWXAppSupportAPI() {
                return appSupportApi;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof PayReq && payNotifyUrl != null) {
                    final String url = payNotifyUrl;
                    final String prepayId = ((PayReq) req).prepayId;
                    new Thread(() -> notifyPaid(url, prepayId)).start();
                    return true;
                }
                return isWXAppInstalled();
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }

    private static void notifyPaid(String url, String prepayId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("prepay_id=" + URLEncoder.encode(prepayId, "UTF-8") + "&result_code=SUCCESS").getBytes("UTF-8"));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
