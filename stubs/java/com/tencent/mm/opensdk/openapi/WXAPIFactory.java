/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; the served 6.x lacks IWXAPI.isWXAppSupportAPI):
 * sign-in, share and pay through a WeChat app, which is not rebuilt. There is no WeChat app unless a test
 * sets appSupportApi; a sign-in or share request answers nothing, and a payment leaves the order unpaid
 * unless a test sets payNotifyUrl: then it is paid, and the service's notice of the payment (the prepay id)
 * goes to that address, which the shop's server gives the real service.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class WXAPIFactory {
    /** The API level of the WeChat app on the device; 0 = none is installed. Only a test may change it. */
    public static int appSupportApi = 0;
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
