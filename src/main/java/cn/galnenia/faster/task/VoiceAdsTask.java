/*
 * Requests one ad by posting device, network, screen and app details, plus the caller's slot
 * index, as form fields to a fixed HTTP endpoint. The values come from Build, from the caller's
 * activity and from static fields on Global, so those fields must be filled before the call.
 * BaseActivity.onCreate fills Global.WIDTH and Global.HEIGHT. The parsed AdResponse is handed to
 * the caller only when both it and its data are non-null. No other outcome reaches the callback.
 */
package cn.galnenia.faster.task;

import android.os.Build;
import android.webkit.WebView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.toolsfinal.DeviceUtils;
import cn.finalteam.toolsfinal.ManifestUtils;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.http.IHttpCycleContent;
import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.utils.Utils;

public class VoiceAdsTask {

    /**
     * Receives the ad data from a successful response; requestV2 never calls it with null.
     */
    public interface AdRequestCallback {
        void adSuccess(AdResponse.AdModel adModel);
    }

    public static void requestV2(IHttpCycleContent iHttpCycleContent, int adIndex, final AdRequestCallback adRequestCallback) {
        // A throwaway WebView is built only to read the platform's default user agent string; it
        // needs the caller's activity as its context.
        WebView myWebView = new WebView(iHttpCycleContent.getActivity());
        String ua = myWebView.getSettings().getUserAgentString();

        RequestParams params = new RequestParams(iHttpCycleContent);
        params.addFormDataPart("devicetype", "0");
        params.addFormDataPart("os", "Android");
        params.addFormDataPart("osv", Build.VERSION.RELEASE);
        params.addFormDataPart("adid", DeviceUtils.getUDID(iHttpCycleContent.getActivity()));
        params.addFormDataPart("imei", Global.IMEI);
        params.addFormDataPart("mac", Global.MAC);
        params.addFormDataPart("density", iHttpCycleContent.getActivity().getResources().getDisplayMetrics().density);

        params.addFormDataPart("simOperator", Utils.getSimOperatorV3(iHttpCycleContent.getActivity()));
        // The carrier comes from the location lookup's ISP when Global.locationData exists;
        // otherwise the prefilled Global.OPERATOR is sent.
        if(Global.locationData != null){
            params.addFormDataPart("operator", Utils.getSimOperatorV2(Global.locationData.getIsp()));
        }else {
            params.addFormDataPart("operator", Global.OPERATOR);
        }
        params.addFormDataPart("net", Global.NET_TYPE);
        params.addFormDataPart("ua", ua);
        // The timestamp is sent in whole seconds: 12345678 ms divided by 1000 gives 12345.
        params.addFormDataPart("ts", System.currentTimeMillis() / 1000L);
        // The requested ad size is fixed at 320 by 50, while dvw and dvh report the whole screen
        // in pixels.
        params.addFormDataPart("adw", 320);
        params.addFormDataPart("adh", 50);
        params.addFormDataPart("dvw", Global.WIDTH);
        params.addFormDataPart("dvh", Global.HEIGHT);
        params.addFormDataPart("orientation", 0);
        params.addFormDataPart("vendor", Build.PRODUCT);
        params.addFormDataPart("model", Build.MODEL);
        params.addFormDataPart("lan", "zh-CN");
        // The geo field is omitted when there is no location; when present it is
        // "longitude,latitude", longitude first.
        if (Global.LOCATION != null) {
            params.addFormDataPart("geo", Global.LOCATION.getLongitude() + "," + Global.LOCATION.getLatitude());
        }
        params.addFormDataPart("ssid", Global.SSID);
        params.addFormDataPart("appVersionCode", ManifestUtils.getVersionCode(iHttpCycleContent.getActivity()));
        params.addFormDataPart("appVersionName", ManifestUtils.getVersionName(iHttpCycleContent.getActivity()));
        params.addFormDataPart("adIndex", adIndex);
        params.addFormDataPart("manufacturer", Build.MANUFACTURER);
        params.addFormDataPart("brand", Build.BRAND);

        HttpRequest.post("http://203.0.113.10:8080/faster/ads/requestAd", params, new BaseHttpRequestCallback<AdResponse>() {
            @Override
            protected void onSuccess(AdResponse adResponse) {
                super.onSuccess(adResponse);
                // A null response or null data is dropped silently, and failures are not
                // overridden, so the caller hears nothing in those cases.
                if (adResponse != null) {
                    if (adResponse.getData() != null) {
                        adRequestCallback.adSuccess(adResponse.getData());
                    }
                }
            }
        });
    }
}
