/*
 * Binds shop items for a paged list, sizing each row to half the screen width after an 18dp margin
 * and flagging the first two positions.
 */
package com.android.baseapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.data.ShopData;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.widget.LimitOffsetDataListAdapter;
import com.android.baseapp.widget.ShopitemView;
import com.zalvonix.commons.util.PhoneInfoUtil;

import java.util.HashMap;

/**
 * 功能，商铺列表
 */
public class ShopListAdapter extends LimitOffsetDataListAdapter<ShopData> {
    public ShopListAdapter(String dataUrl, HashMap<String, String> dataPostData) {
        super(dataUrl, dataPostData);
        setLayoutRes(0, R.layout.shop_item_view);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, ShopData shopData) {
        ShopitemView shopitemView = (ShopitemView) holder.itemView;

        // Example: on a 1080px screen where 18dp converts to 54px, w is (1080 - 54) / 2 = 513px;
        // integer division drops any odd pixel.
        int w = (JiaHeApp.appManager.getScreenWidth() - PhoneInfoUtil.dip2px(context, 18.0F)) / 2;

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        shopitemView.setLayoutParams(lp);
        // Positions 0 and 1 get true and every later position gets false; the position is read at
        // bind time.
        if (holder.getAdapterPosition() == 0 || holder.getAdapterPosition() == 1) {
            shopitemView.setData(shopData, true);
        } else {
            shopitemView.setData(shopData, false);
        }
    }
}
