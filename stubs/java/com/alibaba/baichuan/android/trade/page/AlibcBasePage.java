/* Stand-in for the Alibaba Baichuan trade SDK (not served by any registry): opens no Taobao page; it lets the shop run. */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
