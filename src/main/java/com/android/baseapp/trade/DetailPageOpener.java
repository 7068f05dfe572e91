/*
 * Opens a product detail page built from detailParam through the Baichuan trade SDK, shown from
 * the given activity.
 */
package com.android.baseapp.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里百川，打开商品详情页
 */
public class DetailPageOpener {


    public void openDetail(Activity activity, String detailParam) {
        AlibcDetailPage detailPage = new AlibcDetailPage(detailParam);
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        // This uses the native open type with the flag off, plus an isv_code extra parameter.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
        // Both callbacks are empty, so success or failure of the page has no effect in the app.
        AlibcTrade.show(activity, detailPage, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult result) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
