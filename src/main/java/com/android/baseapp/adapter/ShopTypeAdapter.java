/*
 * Lists shop categories, each row holding a title, an optional banner image, a nested grid of
 * goods and a "more" link. getView recycles rows through a ShopTypeHolder, sets the banner from
 * the category's cover and builds a fresh ShopGoodsGridAdapter over the category's goods. It then
 * wires three click targets. The banner opens its URL through WebSchemeRedirect, a grid cell opens
 * MeiJiaShopDetailsActivity for that goods id, and the more link opens NewShopTypeActivity with
 * the category id and name.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.activity.NewShopTypeActivity;
import com.android.baseapp.data.ShopGoodsData;
import com.android.baseapp.data.ShopGoodsListCate;
import com.android.baseapp.widget.GridViewForScrollView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShopTypeAdapter extends BaseAdapter {

    private List<ShopGoodsData> shopList;
    private Activity activity;

    public ShopTypeAdapter(List<ShopGoodsData> shopList, Activity activity) {
        this.shopList = shopList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopTypeHolder shopTypeHolder;
        // A new row looks up its four views once and stores them in a holder tag; reused rows read
        // them back from the tag.
        if (convertView ==null){
            shopTypeHolder =new ShopTypeHolder();
            convertView=LayoutInflater.from(activity).inflate(R.layout.itme_meijia_type,null);
            shopTypeHolder.titleTv = (TextView) convertView.findViewById(R.id.itme_meijia_type_title_tv);
            shopTypeHolder.moreTv = (TextView) convertView.findViewById(R.id.itme_meijia_type_more_tv);
            shopTypeHolder.decorateImg = (SimpleDraweeView) convertView.findViewById(R.id.itme_meijia_type_title_decorate_sv);
            shopTypeHolder.decorateGrid = (GridViewForScrollView) convertView.findViewById(R.id.itme_meijia_type_title_decorate_gv);
            convertView.setTag(shopTypeHolder);
        }else {
            shopTypeHolder = (ShopTypeHolder) convertView.getTag();
        }

        final ShopGoodsData shop = shopList.get(position);
         shopTypeHolder.titleTv.setText(shop.getName());
        // An empty cover hides the banner, and a non-empty one shows it and loads it as a URI.
        // Visibility is set in both branches, so a recycled row never keeps another category's
        // state.
        if (shop.getCover().equals("")){
             shopTypeHolder.decorateImg.setVisibility(View.GONE);
        }else {
             shopTypeHolder.decorateImg.setVisibility(View.VISIBLE);
             shopTypeHolder.decorateImg.setImageURI(Uri.parse(shop.getCover()));
        }
        shopTypeHolder.titleTv.setText(shop.getName());
         shopTypeHolder.decorateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the banner tap do nothing. Otherwise the URL is passed
                // both as the parsed URI and under "Push_Url" in the extras.
                if (shop.getUrl() !=null && !shop.getUrl().equals("")){
                    Bundle bundle = new Bundle();
                    bundle.putString("Push_Url",shop.getUrl());
                    WebSchemeRedirect.handleWebClick(activity, Uri.parse(shop.getUrl()), bundle, 2);
                }
            }
        });
         // A new inner adapter is built on every bind, so a recycled row always shows this
         // category's goods; the holder field keeps only the latest one.
         shopTypeHolder.goodsAdapter =new ShopGoodsGridAdapter(shop.getShopGoodsCate().getList(),activity);
        shopTypeHolder.decorateGrid.setAdapter(shopTypeHolder.goodsAdapter);
        shopTypeHolder.decorateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, MeiJiaShopDetailsActivity.class);
                intent.putExtra("shopId", ((ShopGoodsListCate) shop.getShopGoodsCate().getList().get(position)).getGoodsId());
                activity.startActivity(intent);
            }
        });

        shopTypeHolder.moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The category's id and name travel as the "id" and "name" extras.
                intent = new Intent(activity, NewShopTypeActivity.class);
                intent.putExtra("id", shop.getId());
                intent.putExtra("name", shop.getName());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    class ShopTypeHolder{
        /**
         * Views found once when the row is inflated, plus the inner adapter most recently set on
         * its grid.
         */
        private TextView moreTv;
        private TextView titleTv;
        private SimpleDraweeView decorateImg;
        private GridViewForScrollView decorateGrid;
        private ShopGoodsGridAdapter goodsAdapter;
    }

}
