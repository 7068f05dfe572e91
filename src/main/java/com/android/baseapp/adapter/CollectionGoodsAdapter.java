/*
 * Lists favourited goods in one layout. bindItem fills a CollectonShopingView for item type 0. A
 * tap opens the shop detail screen for that goods id, and a long press passes the id to the
 * caller's listener. Loaded pages go to the base adapter unchanged.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.baseapp.R;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.data.ShopGoodsListCate;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.widget.CollectonShopingView;
import com.android.baseapp.widget.DataListResults;
import com.android.baseapp.widget.LimitOffsetDataListAdapter;

import java.util.HashMap;

/**
 * 收藏的商品
 */

public class CollectionGoodsAdapter extends LimitOffsetDataListAdapter<ShopGoodsListCate> {

    /**
     * Receives the goods id with callback type "3" on a long press.
     */
    public interface OnGoodsLongClickListener {
        public void onGoodsLongClick(String goodId, String callBackType);
    }

    private Activity activity;
    private OnGoodsLongClickListener listener;

    public CollectionGoodsAdapter(Activity activity, String url, HashMap<String, String> otherParams, OnGoodsLongClickListener listener) {
        super(url, otherParams);

        this.activity = activity;
        // Only item type 0 has a layout, matching the single case in bindItem.
        setLayoutRes(0, R.layout.layout_collection_shoping);

        this.listener = listener;
    }

    private void bindClickListener(final View view, final ShopGoodsListCate goodsListCate) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MeiJiaShopDetailsActivity.class);
                // The goods id is sent under the "shopId" extra.
                intent.putExtra("shopId", goodsListCate.getGoodsId());
                activity.startActivity(intent);
            }
        });
    }

    private void bindLongClickListener(final View view, final ShopGoodsListCate goodsListCate) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onGoodsLongClick(goodsListCate.getGoodsId(), "3");
                    return true;
                }
                // Without a listener, returning false leaves the long press unconsumed. Android then
                // also delivers the click on release, and the detail screen opens.
                return false;
            }
        });
    }

    private void bindView(BaseViewHolder holder, final ShopGoodsListCate goodsListCate) {
        CollectonShopingView view = (CollectonShopingView) holder.itemView;
        view.setData(goodsListCate);

        bindClickListener(view, goodsListCate);
        bindLongClickListener(view, goodsListCate);
    }


    @Override
    protected void bindItem(BaseViewHolder holder, ShopGoodsListCate goodsListCate) {

        // Items of any type other than 0 are not bound.
        switch (goodsListCate.getItemType()) {
            case 0:
                bindView(holder, goodsListCate);
                break;
        }
    }

    @Override
    public void onDataLoaded(DataListResults<ShopGoodsListCate> results, boolean refresh) {

        // No conversion is done here; item types stay as the base class or the data set them.
        super.onDataLoaded(results, refresh);

    }
}
