/*
 * Wrapper layout that looks up its child Banner with id banner_view once inflation finishes, then
 * hands image data to it and builds it.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.baseapp.R;
import com.android.baseapp.data.BannerData;

import java.util.ArrayList;

public class BannderAdView extends RelativeLayout {

    private Banner banner;

    public BannderAdView(Context context) {
        super(context);
    }

    public BannderAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannderAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        banner = (Banner) findViewById(R.id.banner_view);
    }

    /**
     * Only valid after onFinishInflate has found the Banner, since banner is null before that.
     * Title mode 0 and indicator mode 5 are fixed here, and build runs at once.
     */
    public void setData(ArrayList<BannerData> imgDatas) {
        banner.setData(imgDatas, 0)
                .setIndicatorMode(5)
                .build();

    }
}
