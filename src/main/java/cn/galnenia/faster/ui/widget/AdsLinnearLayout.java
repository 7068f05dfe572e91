/*
 * Shows one ad as a cover image, title and subtitle from an inflated layout, and sends the ad's
 * tracking URLs as HTTP GET requests. setAdsModel fills the views and installs a click handler.
 * The handler opens the landing page in WebActivity and requests the click URLs. Impression URLs
 * are requested at once when the auto-exposure attribute is set, or later through viewExposure.
 * Both kinds of URL go through hasContains against shared lists in Global, which records each new
 * URL, so a URL already listed is not requested again by any instance.
 */
package cn.galnenia.faster.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.BuildConfig;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.ui.activity.WebActivity;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageUtils;

import java.util.List;

/**
 * 语音广告自定义控件
 */

public class AdsLinnearLayout extends LinearLayout {

    ImageView mIvCover;
    TextView mTvTitle;
    TextView mTvContent;

    /**
     * Read from the first attribute of the AdsLinnearLayout styleable; when true, setAdsModel
     * requests impressions itself instead of waiting for viewExposure.
     */
    private boolean mAutoExposure;//是否自动曝光
    /**
     * Latest model given to setAdsModel, possibly null; the click handler and exposure read it
     * when they run.
     */
    private AdResponse.AdModel mPreVoiceAdsModel;
    /**
     * Model whose impression was last requested; viewExposure compares its image with the latest
     * model.
     */
    private AdResponse.AdModel mVoiceAdsModel;

    public AdsLinnearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public AdsLinnearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context, attrs);
    }

    public AdsLinnearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so hasValue(0) is false and
        // mAutoExposure stays false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdsLinnearLayout);
        if (a.hasValue(0)) {
            mAutoExposure = a.getBoolean(0, false);
        } else {
            mAutoExposure = false;
        }

        //加载layout
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads, null);
        addView(view);

        a.recycle();
        mIvCover = (ImageView) view.findViewById(R.id.ad_iv_cover);
        mTvTitle = (TextView) view.findViewById(R.id.ad_tv_title);
        mTvContent = (TextView) view.findViewById(R.id.ad_tv_content);
    }

    /**
     * 设置广告数据
     */
    public void setAdsModel(final AdResponse.AdModel model) {
        // Stored before the null check, so after a null model later viewExposure calls do nothing.
        mPreVoiceAdsModel = model;
        if (model == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            ImageUtils.displayImageAd(model, mIvCover, DisplayImageOptionsUtils.getUILOptions());
            mTvTitle.setText(model.getTitle());
            mTvContent.setText(model.getSubTitle());

            // Recording the model here makes a later viewExposure call with the same image find
            // nothing new.
            if(mAutoExposure) {
                mVoiceAdsModel = model;
                exposure();
            }

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the click uses the model from the latest
                    // setAdsModel call.
                    String url = mPreVoiceAdsModel.getLoadingUrl();
                    WebActivity.openActivity(getContext(), url, mPreVoiceAdsModel.getTitle());

                    //执行点击监控url
                    String[] clickUrls = mPreVoiceAdsModel.getClickUrls();
                    if(clickUrls != null && clickUrls.length > 0) {
                        for(int i = 0; i < clickUrls.length; i++) {
                            // hasContains runs first and adds the URL to Global.mClikedList, so a
                            // click URL is requested at most once while that list holds it, across
                            // clicks and instances.
                            if(!hasContains(Global.mClikedList, clickUrls[i]) && !StringUtils.isEmpty(clickUrls[i])) {
                                HttpRequest.get(clickUrls[i]);
                                if(BuildConfig.DEBUG) {
                                    System.out.println("执行点击:"+clickUrls[i]);
                                }

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 手动进行曝光
     */
    public void viewExposure() {
        // True when no impression is recorded yet, or the latest image differs from the recorded
        // one; after setAdsModel(A) and viewExposure(), a second viewExposure() does nothing until
        // a model with another image is set.
        if((mVoiceAdsModel == null && mPreVoiceAdsModel != null)
            || (mPreVoiceAdsModel != null && !TextUtils.equals(mPreVoiceAdsModel.getImage(), mVoiceAdsModel.getImage()))) {
            mVoiceAdsModel = mPreVoiceAdsModel;
            exposure();
        }
    }

    //曝光
    private void exposure() {
        // Reports mPreVoiceAdsModel; both callers set mVoiceAdsModel to it just before calling.
        if(mPreVoiceAdsModel != null) {
            String[] imprUrls = mPreVoiceAdsModel.getImprUrls();
            if(imprUrls != null && imprUrls.length > 0) {
                for(int i = 0; i < imprUrls.length; i++) {
                    if(!hasContains(Global.mImprList, imprUrls[i]) && !StringUtils.isEmpty(imprUrls[i])) {
                        HttpRequest.get(imprUrls[i]);
                        if(BuildConfig.DEBUG) {
                            System.out.println("执行曝光:"+imprUrls[i]);
                        }

                    }
                }
            }
        }
    }

    /**
     * Appends string when absent before returning false, so the check also records the URL; null
     * or empty strings are recorded too, because the emptiness test runs after this call.
     */
    private boolean hasContains(List<String> list, String string) {
        for(String str : list) {
            if(TextUtils.equals(str, string)) {
                return true;
            }
        }
        list.add(string);
        return false;
    }
}
