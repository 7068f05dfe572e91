/*
 * Shows a bottom grid dialog of share targets and, when one is tapped, sends the current
 * ShareItem's title, description, link and image to that target: a WeChat chat or timeline, QQ,
 * QZone, Sina Weibo, email, SMS, the clipboard, the system share sheet, or a report callback.
 * share builds the target list, and the item click dismisses the dialog and hands the chosen
 * SiteType to shareProgress, which dispatches it. The WeChat and Weibo targets first load a
 * thumbnail through downloadBitmap, and its callback finishes the send later. The ShareItem must
 * be set, through the constructor or setmShareItem, before a target is picked. QQ and QZone
 * results reach mQQUIListener only if the host forwards onActivityResult.
 */
package com.android.baseapp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ShareItem;
import com.android.baseapp.data.SiteType;
import com.zalvonix.commons.util.ImageLoaderUtilV2;
import com.zalvonix.commons.util.LoadBitmapCallback;
import com.zalvonix.commons.util.PhoneInfoUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    /**
     * One listener instance is passed to both QQ and QZone shares and to the result handling in
     * onActivityResult.
     */
    private BaseUiListener mQQUIListener = new BaseUiListener();
    /**
     * Taken from the application object in the constructor, so the application context must be a
     * JiaHeApp or the cast throws.
     */
    private Tencent mTencent;
    /**
     * Content read by every send path; null until given through the two-argument constructor or
     * setmShareItem.
     */
    private ShareItem mShareItem;
    private Context mContext;
    /**
     * Created and registered on demand, either by shareProgress for WeChat targets or by
     * shareWeiXin, and kept so that release can unregister it.
     */
    private IWXAPI weChatApi;

    /**
     * Built on the first Weibo share and reused afterwards; its share item and thumbnail are reset
     * on each share.
     */
    private ShareSinaWeiBoUtil mSinaWeiBoUtil;

    /**
     * Called only for the COMPLAINT target; when it is unset, choosing that target does nothing.
     */
    private ReportClickListener mReportListener;

    public ShareUtil(@NonNull Context context) {
        mContext = context;
        mTencent = ((JiaHeApp) context.getApplicationContext()).getTencent();
    }

    public ShareUtil(@NonNull Context context, ShareItem shareItem) {
        this(context);
        mShareItem = shareItem;
    }

    /**
     * Loads mShareItem's image at the given size and finishes the share inside the callback, so
     * the actual send happens asynchronously once the image arrives. Weibo passes 0 x 0, and
     * WeChat passes 120 x 120. Only SINA_WEIBO, WEIXIN and WEIXIN_FRIEND act on the result; any
     * other type loads the image and then does nothing.
     */
    private void downloadBitmap(@NonNull final SiteType siteType, int width, int height) {
        ImageLoaderUtilV2.instance.getBitmap(mContext, mShareItem.getImageUrl(), width, height, new LoadBitmapCallback() {
            @Override
            public void onLoadedSuccess(@Nullable Bitmap bitmap) {
                Bitmap thumbBitmap = null;
                // With no bitmap from the loader, the launcher icon is used instead, so the share
                // still carries a thumbnail.
                if (bitmap == null) {
                    BitmapDrawable drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.ic_launcher);
                    if (drawable != null) {
                        thumbBitmap = drawable.getBitmap();
                    }
                } else {
                    thumbBitmap = bitmap;
                }
                switch (siteType) {
                    case SINA_WEIBO:
                        if (mSinaWeiBoUtil == null) {
                            mSinaWeiBoUtil = new ShareSinaWeiBoUtil(mContext, mShareItem);
                        }
                        mSinaWeiBoUtil.setThumbBitmap(thumbBitmap);
                        mSinaWeiBoUtil.setmShareItem(mShareItem);
                        mSinaWeiBoUtil.shareSinaWeibo();
                        break;
                    case WEIXIN:
                        // WEIXIN passes isFriend false, which shareWeiXin turns into a timeline
                        // post; WEIXIN_FRIEND passes true and stays in a chat session.
                        shareWeiXin(siteType.id, false, thumbBitmap);
                        break;
                    case WEIXIN_FRIEND:
                        shareWeiXin(siteType.id, true, thumbBitmap);
                        break;
                }
            }
        });
    }

    /**
     * 发送邮件
     */
    private void sendMail() {
        // Without a share item, nothing happens and no chooser opens.
        if (mShareItem != null) {

            Uri uri = Uri.parse("mailto:");
            // The CC list holds one empty address.
            String[] emails = new String[]{""};
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_CC, emails); // 抄送人
            intent.putExtra(Intent.EXTRA_SUBJECT, mShareItem.getTitle()); // 主题
            // 正文
            intent.putExtra(Intent.EXTRA_TEXT, mShareItem.getDescription() + mShareItem.getShareUrl());
            mContext.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        }
    }

    /**
     * 发送短信
     */
    private void sendSMS() {
        if (mShareItem != null) {

            // Same body layout as email: description immediately followed by the URL.
            String smsBody = mShareItem.getDescription() + mShareItem.getShareUrl();
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
            intent.putExtra("sms_body", smsBody);
            intent.setType("vnd.android-dir/mms-sms");
            mContext.startActivity(intent);
        }
    }

    /**
     * Routes one chosen target to its send path. Targets that need no image run at once; WeChat
     * and Weibo go through downloadBitmap first.
     */
    private void shareProgress(@NonNull final SiteType siteType) {
        switch (siteType) {
            case TENCENT_QZONE:
                shareToQZone();
                break;
            case SINA_WEIBO:
                downloadBitmap(siteType, 0, 0);
                break;
            case WEIXIN:
            case WEIXIN_FRIEND:
                // The API object is recreated and registered on each WeChat choice, replacing any
                // earlier one, before the install check.
                weChatApi = WXAPIFactory.createWXAPI(mContext, AppConfig.ThirdPartyConfig.wxAppId, true);
                weChatApi.registerApp(AppConfig.ThirdPartyConfig.wxAppId);
                if (weChatApi.isWXAppInstalled()) {
                    downloadBitmap(siteType, SHARE_THUMB_WIDTH, SHARE_THUMB_HEIDTH);
                } else {
                    // With WeChat missing, only a toast is shown and no image is loaded.
                    ToastUtil.showToast("请先安装微信");
                }
                break;
            case QQ_FRIEND:
                shareToQQ();
                break;
            case COMPLAINT:
                if (mReportListener != null) {
                    mReportListener.reportClickListener();
                }
                break;
            case URL:
                ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Clipboard text is the title directly followed by the URL, with no separator.
                ClipData myClip = ClipData.newPlainText("text", mShareItem.getTitle() + mShareItem.getShareUrl());
                myClipboard.setPrimaryClip(myClip);
                ToastUtil.showToast("复制成功");
                break;
            case SYSTEM_SHARE:
                shareSystem();
                break;
            case EMAIL:
                sendMail();
                break;
            case SMS:
                sendSMS();
                break;
        }
    }

    private void shareSystem() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, mShareItem.getTitle() + "  " + mShareItem.getDescription() + "  " + mShareItem.getShareUrl());
        intent.setType("text/plain");
        mContext.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Builds the QQ share bundle; an empty image URL falls back to a fixed icon address. mContext
     * is cast to Activity for the SDK call, so this path needs an Activity context.
     */
    private void shareToQQ() {
        String appName = mContext.getString(R.string.app_name);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareItem.getTitle());
        String imgUrl = mShareItem.getImageUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http://www.recipes.example/public/images3/icon_96.jpg";
        }

        params.putString("imageUrl", imgUrl);
        params.putString("targetUrl", mShareItem.getShareUrl());
        params.putString("summary", mShareItem.getDescription());
        params.putString("appName", appName);
        mTencent.shareToQQ((Activity) mContext, params, mQQUIListener);
    }

    private void shareToQZone() {
        String appName = mContext.getString(R.string.app_name);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareItem.getTitle());
        String imgUrl = mShareItem.getImageUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http://www.recipes.example/public/images3/icon_96.jpg";
        }
        // QZone takes its image as a list, so the single URL is wrapped in an ArrayList under the
        // same "imageUrl" key that QQ fills with a plain string.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        params.putString("targetUrl", mShareItem.getShareUrl());
        params.putString("summary", mShareItem.getDescription());
        params.putString("appName", appName);
        mTencent.shareToQzone((Activity) mContext, params, mQQUIListener);

    }

    /**
     * Thumbnail size in pixels requested for WeChat shares.
     */
    public static final int SHARE_THUMB_WIDTH = 120, SHARE_THUMB_HEIDTH = 120;
    /**
     * Same address as the fallback image in shareToQQ and shareToQZone, which repeat it as a
     * literal.
     */
    public static final String APP_IMAGE_URL = "http://www.recipes.example/public/images3/icon_96.jpg";

    /**
     * 微信分享
     *
     * @param siteId 微信朋友圈或者好友
     */
    private void shareWeiXin(int siteId, boolean isFriend, Bitmap thumbBitmap) {
        // Covers a call that arrives without shareProgress having created the API.
        if (weChatApi == null) {
            weChatApi = WXAPIFactory.createWXAPI(mContext, AppConfig.ThirdPartyConfig.wxAppId, true);
            weChatApi.registerApp(AppConfig.ThirdPartyConfig.wxAppId);
        }

        WXMediaMessage msg = new WXMediaMessage();

        WXWebpageObject weChatWebPage = new WXWebpageObject();
        weChatWebPage.webpageUrl = mShareItem.getShareUrl();
        msg.mediaObject = weChatWebPage;

        // The current time makes each request's transaction tag distinct.
        String transaction = "video" + System.currentTimeMillis();

        msg.title = mShareItem.getTitle();
        msg.description = mShareItem.getDescription();
        msg.setThumbImage(thumbBitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;//分享到好友会话
        // A timeline post needs a client that reports at least the timeline-supported API level;
        // an older client gets a warning toast and the request is not sent.
        if (!isFriend) {
            if (weChatApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
                Toast.makeText(mContext, R.string.weixin_version_warning, Toast.LENGTH_LONG).show();
                return;
            }
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
        }

        req.transaction = transaction;
        req.message = msg;

        weChatApi.sendReq(req);
    }

    /**
     * Implemented by the host to handle the COMPLAINT target.
     */
    public interface ReportClickListener {
        void reportClickListener();
    }


    /**
     * Every callback is empty, so QQ and QZone success, error and cancel produce no visible
     * effect.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    public ShareItem getShareItem() {
        return mShareItem;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host Activity must forward its results here so that the Tencent SDK can deliver them
        // to mQQUIListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQUIListener);

        // QQ 分享请求的回调结果
        if (requestCode == 10100) {
            // For these specific request and result codes, the returned data is also passed to
            // handleResultData with the same listener.
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mQQUIListener);
            }
        }
    }

    public void release() {
        // Unregisters WeChat and clears the context only when an API object exists; otherwise the
        // context stays set.
        if (weChatApi != null) {
            weChatApi.unregisterApp();
            weChatApi = null;

            mContext = null;
        }
    }

    public void setReportListener(ReportClickListener reportListener) {
        mReportListener = reportListener;
    }

    public void setmShareItem(ShareItem shareItem) {
        mShareItem = shareItem;
    }

    /**
     * 弹出 对话框 分享
     */
    public void share(@NonNull SiteType siteType) {
        // Each grouping type maps to a fixed, ordered target list. ALL has five entries; TOPIC_ALL
        // adds COMPLAINT; TOPIC_TOP has eight, including QZone, email and SMS; TOPIC_BUTTOM has
        // the same eight but with COMPLAINT in place of QZone. Any other type leaves the list
        // empty, so the dialog shows no cells.
        final List<SiteType> siteList = new ArrayList<>();
        if (siteType == SiteType.ALL) {
            siteList.add(SiteType.WEIXIN_FRIEND);
            siteList.add(SiteType.WEIXIN);
            siteList.add(SiteType.QQ_FRIEND);
            siteList.add(SiteType.SINA_WEIBO);
            siteList.add(SiteType.URL);
        } else if (siteType == SiteType.TOPIC_ALL) {
            siteList.add(SiteType.WEIXIN_FRIEND);
            siteList.add(SiteType.WEIXIN);
            siteList.add(SiteType.QQ_FRIEND);
            siteList.add(SiteType.SINA_WEIBO);
            siteList.add(SiteType.URL);
            siteList.add(SiteType.COMPLAINT);
        } else if (siteType == SiteType.TOPIC_TOP) {
            siteList.add(SiteType.WEIXIN_FRIEND);
            siteList.add(SiteType.WEIXIN);
            siteList.add(SiteType.QQ_FRIEND);
            siteList.add(SiteType.TENCENT_QZONE);
            siteList.add(SiteType.SINA_WEIBO);
            siteList.add(SiteType.EMAIL);
            siteList.add(SiteType.SMS);
            siteList.add(SiteType.URL);
        } else if (siteType == SiteType.TOPIC_BUTTOM) {
            siteList.add(SiteType.WEIXIN_FRIEND);
            siteList.add(SiteType.WEIXIN);
            siteList.add(SiteType.QQ_FRIEND);
            siteList.add(SiteType.SINA_WEIBO);
            siteList.add(SiteType.EMAIL);
            siteList.add(SiteType.SMS);
            siteList.add(SiteType.URL);
            siteList.add(SiteType.COMPLAINT);
        }
        // The adapter reads the final siteList, so the grid cells follow the order in which the
        // list was filled.
        final DialogUtil.RecipeDialog shareDialog = DialogUtil.createGridViewDialog(mContext, new BaseAdapter() {
            public int getCount() {
                return siteList.size();
            }

            public Object getItem(int position) {
                return siteList.get(position);
            }

            public long getItemId(int id) {
                return 0;
            }

            public View getView(int position, View view, ViewGroup parent) {
                SiteType siteType = siteList.get(position);
                // A recycled cell view is reused; only a new cell is inflated.
                view = (view == null) ? View.inflate(mContext, R.layout.adapter_share_grid_item, null) : view;
                ((ImageView) view.findViewById(R.id.img)).setImageResource(siteType.iconRes);
                ((TextView) view.findViewById(R.id.textView)).setText(siteType.nameRes);
                return view;
            }
        }, null, R.style.AnimBottom, Gravity.BOTTOM);
        // Four columns wide, with spacing given in dp and converted to pixels.
        shareDialog.getGridView().setNumColumns(4);
        shareDialog.getGridView().setHorizontalSpacing(PhoneInfoUtil.dip2px(mContext, 8.0F));
        shareDialog.getGridView().setVerticalSpacing(PhoneInfoUtil.dip2px(mContext, 28.0F));
        shareDialog.setGvItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before dispatch, so a chooser or SDK screen opens over
                // the page rather than over the dialog.
                shareDialog.dismiss();
                SiteType siteType = siteList.get(position);
                shareProgress(siteType);
            }
        });
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        shareDialog.show();
    }
}
