/*
 * Builds a full HTML page around a fragment by joining HEAD, a per-use style string and the body;
 * each public method only picks the extra style.
 */
package com.android.baseapp.utils;

/**
 * 把接口给的HTML片段包成完整页面：适配手机宽度，图片不超出屏幕
 */
public class WebViewStyleUtil {
    /**
     * Left with the style block open so that page can append rules before closing it.
     */
    private static final String HEAD = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
            + "<style>body{margin:0;padding:8px;color:#333;font-size:15px;line-height:1.6;word-wrap:break-word}"
            + "img{max-width:100%;height:auto}";

    private static String page(String extraStyle, String content) {
        // Extra rules come after the base ones, so for the same selector they win:
        // getHtmlQAContent ends with 14px text and no padding. A null fragment gives an empty
        // body.
        return HEAD + extraStyle + "</style></head><body>" + (content == null ? "" : content) + "</body></html>";
    }

    /**
     * 商品详情：图片铺满宽度、上下无间隙
     */
    public static String getMeiJiaShopHtmlContent(String content) {
        return page("body{padding:0}img{display:block;width:100%}", content);
    }

    /**
     * 商品图文介绍
     */
    public static String getHtmlContent(String content) {
        return page("", content);
    }

    /**
     * 问答的回答正文
     */
    public static String getHtmlQAContent(String content) {
        return page("body{font-size:14px;padding:0}", content);
    }
}
