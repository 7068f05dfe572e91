/*
 * Feeds a grid of goods from a list of ShopGoodsListCate, handing each entry to a NewShopitemView
 * that renders it. Rows are recycled through a holder stored as the view tag. The item view is
 * therefore looked up once per inflated row, and only setData runs when a row is reused.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.baseapp.R;
import com.android.baseapp.data.ShopGoodsListCate;
import com.android.baseapp.widget.NewShopitemView;

import java.util.List;

public class ShopGoodsGridAdapter extends BaseAdapter {

    private List<ShopGoodsListCate> cateList;
    private Activity activity;

    @Override
    public int getCount() {
        return cateList.size();
    }

    @Override
    public Object getItem(int position) {
        return cateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are list positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopGoodsHolder goodsHolder;
        if (convertView==null){
            goodsHolder =new ShopGoodsHolder();
            convertView=LayoutInflater.from(activity).inflate(R.layout.adapter_meijia_itme_typeview,null);
            goodsHolder.shopItemView = (NewShopitemView) convertView.findViewById(R.id.new_shop_item_view);
            convertView.setTag(goodsHolder);
        }else {
            goodsHolder = (ShopGoodsHolder) convertView.getTag();
        }
        ShopGoodsListCate shopGoods=cateList.get(position);
        // setData runs on both fresh and recycled rows, so the item view must reset everything
        // from the new data.
        goodsHolder.shopItemView.setData(shopGoods);
        return convertView;
    }

    public ShopGoodsGridAdapter(List<ShopGoodsListCate> cateList, Activity activity) {
        this.cateList = cateList;
        this.activity = activity;
    }

    class ShopGoodsHolder{
        private NewShopitemView shopItemView;
    }

}
