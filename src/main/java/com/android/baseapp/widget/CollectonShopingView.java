/*
 * Goods item view that shows a cover image, title and price from a ShopGoodsListCate; its child
 * views are found in onFinishInflate, so setData must come after inflation.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.ShopGoodsListCate;
import com.facebook.drawee.view.SimpleDraweeView;

public class CollectonShopingView extends LinearLayout {

    private SimpleDraweeView coverImg;
    private TextView titleText;
    private TextView priceText;

    public CollectonShopingView(Context context) {
        super(context);
    }

    public CollectonShopingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectonShopingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverImg = (SimpleDraweeView) findViewById(R.id.layout_collection_shoping_adv);
        titleText = (TextView) findViewById(R.id.layout_collection_title_tv);
        priceText = (TextView) findViewById(R.id.layout_collection_price_tv);
    }

    public void setData(ShopGoodsListCate cate){
        titleText.setText(cate.getTitle());
        // The prefix is the text Html.fromHtml produces from the yen entity; joining a Spanned
        // with a String yields plain text, so any styling is dropped before setText.
        priceText.setText(Html.fromHtml("&yen")+cate.getPrice());
        // The cover string is parsed as given; every call sets a new image, title and price, so a
        // reused view keeps nothing from the previous item.
        coverImg.setImageURI(Uri.parse(cate.getCover()));
    }

}
