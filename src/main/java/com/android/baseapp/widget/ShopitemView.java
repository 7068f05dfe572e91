/*
 * Builds a product cell in code and fills it from either of two data types. The constructor adds
 * cover, title, price, struck-through original price and location in that order, which is also
 * their order on screen. setData and setItemData read different getters, but both end in bind.
 * bind chooses which price to show, hides empty or unwanted rows and keeps openId and url for the
 * click. open prefers openId, opening the detail page through DetailPageOpener, and otherwise
 * shows url in WebViewActivity.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.ShopData;
import com.android.baseapp.data.ShopItemData;
import com.android.baseapp.trade.DetailPageOpener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.util.IntentUtil;

/**
 * 商品格子：封面、标题、价格（原价划线）、所在地；点击打开淘宝商品（有OpenId时）或商品网页
 */
public class ShopitemView extends LinearLayout {
    private final SimpleDraweeView coverView;
    private final TextView titleView;
    private final TextView priceView;
    private final TextView originalPriceView;
    private final TextView locationView;
    private String openId;
    private String url;

    public ShopitemView(Context context) {
        this(context, null);
    }

    public ShopitemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        coverView = new SimpleDraweeView(context);
        // Aspect ratio 1 makes the cover a square as tall as the cell is wide, since its height is
        // wrap_content.
        coverView.setAspectRatio(1f);
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = label(14, Color.parseColor("#333333"));
        titleView.setMaxLines(2);
        priceView = label(15, Color.parseColor("#DE2C2C"));
        originalPriceView = label(12, Color.parseColor("#999999"));
        // Adds the strike-through flag to the existing paint flags instead of replacing them.
        originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        locationView = label(12, Color.parseColor("#999999"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    /**
     * Each call appends the new view to this layout, so the order of calls sets the order of rows.
     */
    private TextView label(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(sp);
        view.setTextColor(color);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * @param showLocation 是否显示商品所在地
     */
    public void setData(ShopData item, boolean showLocation) {
        bind(item.getCover(), item.getTitle(), item.getPromotionPriceDesc(), item.getPriceDesc(),
                item.getLocation(), showLocation, item.getOpenId(), item.getUrl());
    }

    public void setItemData(ShopItemData item, boolean showLocation) {
        bind(item.getCover(), item.getTitle(), item.getPromotionPrice(), item.getPrice(),
                item.getLocation(), showLocation, item.getOpenId(), item.getUrl());
    }

    private void bind(String cover, String title, String price, String originalPrice, String location,
                      boolean showLocation, String openId, String url) {
        // An empty cover leaves whatever image the view showed before.
        if (!TextUtils.isEmpty(cover)) {
            coverView.setImageURI(cover);
        }
        titleView.setText(title);
        // Without a promotion price the regular price is the one shown.
        boolean promoted = !TextUtils.isEmpty(price);
        priceView.setText(promoted ? price : originalPrice);
        originalPriceView.setText(originalPrice);
        // E.g. price "19" and original "39" show 19 with 39 struck through; with no price, 39
        // becomes the main price and the struck row hides so it does not appear twice.
        originalPriceView.setVisibility(promoted && !TextUtils.isEmpty(originalPrice) ? VISIBLE : GONE);
        locationView.setText(location);
        // Shown only when the caller asks for it and there is a location.
        locationView.setVisibility(showLocation && !TextUtils.isEmpty(location) ? VISIBLE : GONE);
        // Kept for the click; each bind replaces both, so a reused cell opens the product it now
        // shows.
        this.openId = openId;
        this.url = url;
    }

    private void open() {
        // Starting a screen needs an Activity; with any other context the click does nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        // openId wins when both are set; with neither, the click does nothing.
        if (!TextUtils.isEmpty(openId)) {
            new DetailPageOpener().openDetail(activity, openId);
        } else if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString(Constant.KeyStatus.KEY.value, url);
            // The web page gets an empty title.
            bundle.putString(Constant.KeyStatus.TITLE.value, "");
            IntentUtil.redirect(activity, WebViewActivity.class, bundle);
        }
    }
}
