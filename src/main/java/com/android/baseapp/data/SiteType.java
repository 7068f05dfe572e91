/*
 * Lists share and action targets, each with an id, a name string resource and an icon resource in
 * public final fields. Every id is distinct, so a lookup by id matches at most one constant.
 */
package com.android.baseapp.data;

import com.android.baseapp.R;

public enum SiteType {

    /**
     * These four reuse their small id as nameRes and iconRes, so those values are not R resources
     * and must not be loaded as text or images.
     */
    ALL(0, 0, 0),
    TOPIC_ALL(1, 1, 1),
    TOPIC_TOP(2, 2, 2),
    TOPIC_BUTTOM(3, 3, 3),
    SINA_WEIBO(1005, R.string.site_sina_weibo, R.mipmap.share_sina),
    TENCENT_QZONE(1007, R.string.qzone, R.mipmap.share_qqzhone),
    WEIXIN(1003, R.string.site_weixin_circle, R.mipmap.share_circle),
    WEIXIN_FRIEND(1002, R.string.site_weixin_friend, R.mipmap.share_wechat),
    QQ_FRIEND(1004, R.string.site_qq_friend, R.mipmap.share_qq),
    SYSTEM_SHARE(1009, R.string.system_share, R.mipmap.share_system),
    COMPLAINT(10010, R.string.complaint, R.mipmap.more_complain),

    URL(1008, R.string.copy_url, R.mipmap.share_link),

    EMAIL(10011, R.string.emila, R.mipmap.share_mail),

    SMS(10012, R.string.SMS, R.mipmap.share_message);
    public final int id;
    public final int nameRes;
    public final int iconRes;

    private SiteType(int id, int resString, int resIcon) {
        this.id = id;
        this.nameRes = resString;
        this.iconRes = resIcon;
    }
}
