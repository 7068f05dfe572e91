/*
 * Wrapper layout that looks up its child ShopBanner with id bannershop_view after inflation, then
 * passes it image URL data, indicator style 5 and a show call.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.baseapp.R;
import com.android.baseapp.data.ShowImgUrlData;

import java.util.List;

public class BannderShopAdView extends RelativeLayout {

    private Context context;
    private ShopBanner shopBanner;

    public BannderShopAdView(Context context) {
        super(context);
        this.context = context;
    }

    public BannderShopAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BannderShopAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        shopBanner = (ShopBanner) findViewById(R.id.bannershop_view);
    }

    /**
     * Must run after onFinishInflate, because shopBanner is null before then. The calls are
     * chained, so each one's result receives the next, ending with show.
     */
    public void setData(List<ShowImgUrlData> imgUrlDatas) {
        shopBanner.setImageData(imgUrlDatas)
                .setIndicatorStyle(5)
                .show();
    }
}
