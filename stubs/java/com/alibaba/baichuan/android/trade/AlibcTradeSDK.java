/* Stand-in for the Alibaba Baichuan trade SDK (not served by any registry): opens no Taobao page; it lets the shop run. */
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    /** Releases the SDK (the name is the SDK's own); the stand-in holds nothing. */
    public static void destory() {
    }
}
