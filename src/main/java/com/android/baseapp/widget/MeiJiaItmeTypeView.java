package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.activity.NewShopTypeActivity;
import com.android.baseapp.adapter.ShopGoodsGridAdapter;
import com.android.baseapp.data.ShopGoodsData;
import com.android.baseapp.data.ShopGoodsListCate;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One shop category block with a title, optional cover, goods grid and a "more" link. The context
 * must be an Activity, because it is cast when the cover is tapped and when the adapter is built.
 */
public class MeiJiaItmeTypeView extends LinearLayout {
    private Context context;
    private TextView titleTextView;
    private TextView moreTextView;
    private GridViewForScrollView decorateGrid;
    private SimpleDraweeView decorateImage;
    private ShopGoodsGridAdapter categoryAdapter;


    public MeiJiaItmeTypeView(Context context) {
        super(context);
        this.context = context;
    }

    public MeiJiaItmeTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MeiJiaItmeTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void bindViews() {
        titleTextView = (TextView) findViewById(R.id.itme_meijia_type_title_tv);
        moreTextView = (TextView) findViewById(R.id.itme_meijia_type_more_tv);
        decorateImage = (SimpleDraweeView) findViewById(R.id.itme_meijia_type_title_decorate_sv);
        decorateGrid = (GridViewForScrollView) findViewById(R.id.itme_meijia_type_title_decorate_gv);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so setData must be called after this.
        bindViews();
    }

    /**
     * Rebinds all views and click handlers. getCover and getShopGoodsCate().getList() must not be
     * null.
     */
    public void setData(final ShopGoodsData data) {
        titleTextView.setText(data.getName());
        // An empty cover string hides the image entirely.
        if(data.getCover().equals("")){
            decorateImage.setVisibility(GONE);
        }else{
            decorateImage.setVisibility(VISIBLE);
            decorateImage.setImageURI(Uri.parse(data.getCover()));
        }
        titleTextView.setText(data.getName());
        decorateImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the cover tap do nothing.
                if(data.getUrl()==null|| data.getUrl().equals("")){
                    return;
                }
                Bundle bundle = new Bundle();
                // The same url is passed in the bundle under "Push_Url" as well as being parsed
                // for the redirect.
                bundle.putString("Push_Url", data.getUrl());
                WebSchemeRedirect.handleWebClick((Activity)context, Uri.parse(data.getUrl()),bundle,2);
            }
        });
        categoryAdapter = new ShopGoodsGridAdapter(data.getShopGoodsCate().getList(),(Activity)context);
        decorateGrid.setAdapter(categoryAdapter);
        decorateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MeiJiaShopDetailsActivity.class);
                // position indexes the same list given to the grid adapter, so its entries are
                // expected to be ShopGoodsListCate.
                intent.putExtra("shopId", ((ShopGoodsListCate) data.getShopGoodsCate().getList().get(position)).getGoodsId());
                context.startActivity(intent);
            }
        });
        moreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category page with this block's id and name.
                Intent intent = new Intent(context,NewShopTypeActivity.class);
               intent.putExtra("id",data.getId());
                intent.putExtra("name",data.getName());
                context.startActivity(intent);
            }
        });
    }
}
