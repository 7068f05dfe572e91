/*
 * Shows a paged, two-column grid of shops with a category strip above it. parseItems reads only
 * the CateList array from each response into cateList and returns no shop items. After a refresh,
 * onDataLoaded stops the refresh spinner. It then adds a header with that strip when categories
 * exist, followed by a title header. convert draws type 0 rows as half-width shop cells and type 1
 * rows as the category strip.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.ShopResultActivity;
import com.android.baseapp.data.CateData;
import com.android.baseapp.data.ShopData;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.widget.DataListLayoutExt;
import com.android.baseapp.widget.DataListResults;
import com.android.baseapp.widget.LimitOffsetListAdapter;
import com.android.baseapp.widget.ShopitemView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopListAdapter2 extends LimitOffsetListAdapter<ShopData> {

    /**
     * Replaced by every parsed response and null when the response has no CateList. renderCateList
     * reads it without a null check, so it must be set before that method runs.
     */
    private ArrayList<CateData> cateList;
    private Activity activity;
    private DataListLayoutExt listLayout;


    public ShopListAdapter2(DataListLayoutExt listLayout, Activity activity, String url, HashMap<String,String> params, int loadCount) {
        super(url, params, loadCount);

        this.activity = activity;
        this.listLayout = listLayout;
        this.registerLayout(0, R.layout.shop_item_view);

    }


    /**
     * Empties the strip before adding one view per category, so binding the same holder again does
     * not duplicate entries.
     */
    private void renderCateList(BaseViewHolder holder) {


        LinearLayout cateListLayout = (LinearLayout) holder.getView(R.id.cateList_layout);
        cateListLayout.removeAllViews();
        for(int i =0; i < cateList.size(); i++ ) {

            final CateData cate = cateList.get(i);

            // The container is passed so layout params resolve, but the view is not attached.
            // addView below does that.
            View cateView = LayoutInflater.from(activity).inflate(R.layout.shop_cate_item, cateListLayout, false);

            TextView nameText = (TextView) cateView.findViewById(R.id.name_tv);
            TextView subNameText = (TextView) cateView.findViewById(R.id.sub_name_tv);
            SimpleDraweeView coverImage = (SimpleDraweeView)cateView.findViewById(R.id.cover_img);
            nameText.setText(cate.getName());
            subNameText.setText(cate.getDesc());
            coverImage.setImageURI(Uri.parse(cate.getImgUrl()));

            cateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, ShopResultActivity.class);
                    // The category id is sent as a string, alongside the name, to
                    // ShopResultActivity.
                    intent.putExtra("mCateID", ""+cate.getId());
                    intent.putExtra("mCateName", cate.getName());
                    activity.startActivity(intent);

                }
            });

            cateListLayout.addView(cateView);
        }

    }

    private void renderShopItem(BaseViewHolder holder, final ShopData item) {

        ShopitemView shopItem = (ShopitemView) holder.itemView;

        // Each column gets half of the screen width left after an 18dp allowance. If 18dp comes to
        // 54 px on a 1080 px screen, the width is (1080 - 54) / 2 = 513 px. Integer division drops
        // any odd pixel.
        int spanWidth = (JiaHeApp.appManager.getScreenWidth() - PhoneInfoUtil.dip2px(context, 18)) / 2;

        // Setting fresh params on every bind keeps recycled cells at the column width. The height
        // follows the content.
        shopItem.setLayoutParams(new RecyclerView.LayoutParams(spanWidth, RecyclerView.LayoutParams.WRAP_CONTENT));

        shopItem.setData(item, false);
    }

    @Nullable
    @Override
    protected Collection<ShopData> parseItems(JSONObject json) {

        // optJSONArray gives null when CateList is missing or not an array. cateList then becomes
        // null and the category header is skipped.
        JSONArray cateJson = json.optJSONArray("CateList");
        cateList = cateJson == null ? null : (ArrayList<CateData>) JsonUtil.jsonArrayStringToList(cateJson.toString(), CateData.class);

        return null;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopData item) {

        // Item types other than 0 and 1 bind nothing.
        switch(item.getItemType()) {

            case 0:

                renderShopItem(holder, item);

                break;
            case 1:

                renderCateList(holder);
                break;

        }
    }

    @Override
    public void onDataLoaded(DataListResults<ShopData> dataListResults, boolean isRndersh) {
        // The base adapter processes the page first. Header work happens only when the flag is
        // true.
        super.onDataLoaded(dataListResults, isRndersh);
        if(isRndersh) {

            listLayout.stopRefreshing();

            // The category header appears only when the last parsed response had at least one
            // category.
            if(cateList != null && cateList.size() > 0) {

                // The header gets its own holder so that renderCateList can look up
                // cateList_layout inside it.
                View headView = LayoutInflater.from(activity).inflate(R.layout.shop_header_view, listLayout.getRecycleView(), false);
                BaseViewHolder holder = new BaseViewHolder(headView);

                renderCateList(holder);

                addHeaderView(headView);
            }
            // The title header is added on every refresh whether or not categories exist, and
            // always after the category header.
            View titleView = LayoutInflater.from(activity).inflate(R.layout.shop_title_view, listLayout.getRecycleView(), false);
            addHeaderView(titleView);


        }
    }

}
