/*
 * A LinearLayout card whose onFinishInflate looks up an image, a title, a price and a FlowLayout
 * for tags by id and keeps them in fields. The constructors only record the context.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.widget.FlowLayout;

public class NewShopTypeView extends LinearLayout {
    private Context context;
    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView priceView;
    private FlowLayout tagLayout;

    public NewShopTypeView(Context context) {
        super(context);
        this.context = context;
    }

    public NewShopTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NewShopTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (SimpleDraweeView) findViewById(R.id.adapter_meijia_itme_typeview_sdv);
        titleView = (TextView) findViewById(R.id.adapter_meijia_itme_typeview_title_tv);
        priceView = (TextView) findViewById(R.id.adapter_meijia_itme_typeview_price_tv);
        tagLayout = (FlowLayout) findViewById(R.id.adapter_meijia_itme_typeviewl_tag_layout);
    }
}
