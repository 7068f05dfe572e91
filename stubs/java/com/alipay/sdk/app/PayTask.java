/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry): a payment service that is not
 * rebuilt. Every payment answers unpaid (resultStatus 6001, cancelled by the user) unless a test sets
 * resultStatus itself; a paid answer ("9000") also sends the service's notice of the payment
 * (out_trade_no) to the notify_url of the order string, as the service does for the shop's server.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    /** The status the next payments answer; only a test may change it. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        // Always empty here; for a paid order the Alipay SDK puts the signed payment answer here.
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户取消");
        if ("9000".equals(resultStatus)) {
            notifyPaid(orderInfo);
        }
        return result;
    }

    private static String field(String orderInfo, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(orderInfo == null ? "" : orderInfo);
        return m.find() ? m.group(1) : null;
    }

    private static void notifyPaid(String orderInfo) {
        String url = field(orderInfo, "notify_url");
        String tradeNo = field(orderInfo, "out_trade_no");
        if (url == null || tradeNo == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // Only two fields and no sign are sent, while Alipay's own notice is signed and
                // carries more, such as the amount.
                out.write(("out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8") + "&trade_status=TRADE_SUCCESS")
                        .getBytes("UTF-8"));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
