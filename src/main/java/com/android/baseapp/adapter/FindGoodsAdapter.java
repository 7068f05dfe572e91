/*
 * Shows a paged list of activity cards, loaded by the LimitOffsetListAdapter base from the given
 * API URL, parameters and page size, with one layout for item type 0. For each card, bindItem
 * fills the cover, title and time. The category picks the button label and the click target: "4"
 * leads to WebViewCouponActivity with the item's URL and title, and any other value leads to
 * FindDetailActivity with the activity id. The activity status 0, 1 or 2 sets the style of the
 * status badge and of the button.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.android.baseapp.R;
import com.android.baseapp.activity.FindDetailActivity;
import com.android.baseapp.activity.WebViewCouponActivity;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.GoodsItemData;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.widget.LimitOffsetListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.util.IntentUtil;

import java.util.HashMap;

public class FindGoodsAdapter extends LimitOffsetListAdapter<GoodsItemData>{

    /**
     * Host screen, used to resolve colour resources and as the context for starting the next
     * screen from click listeners.
     */
    private Activity activity;

    public FindGoodsAdapter(Activity activity, String apiUrl, HashMap<String, String> apiParams, int pageSize) {
        super(apiUrl, apiParams, pageSize);
        this.activity = activity;
        // Only view type 0 is registered, matching the single case handled in convert.
        registerLayout(0, R.layout.find_item_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsItemData dataItem) {
        // Items whose type is not 0 match no case and are left unbound.
        switch (dataItem.getItemType()) {
            case 0:
                bindItem(holder, dataItem);
                break;
        }
    }

    private void bindItem(BaseViewHolder holder, final GoodsItemData item){
        SimpleDraweeView coverImg=(SimpleDraweeView)holder.getView(R.id.cover_img);
        coverImg.setImageURI(Uri.parse(item.getCover()));
        holder.setText(R.id.content_tv, item.getTitle());
        holder.setText(R.id.time_tv, item.getActivityTimeDesc());
        if (item.getActivityStatus() ==2){
        }
        // Category "4" is compared as a string, and the same test is repeated below to choose both
        // click targets, so the button label and the destination always agree.
        if (item.getCate().equals("4")){
            holder.setText(R.id.find_itme_view_bt, "\u53bb\u9886\u53d6");
        }else {
            holder.setText(R.id.find_itme_view_bt, "\u53bb\u53c2\u52a0");
        }
        // The button is made visible before the status switch because rows are recycled. A row
        // that last showed an ended activity had its button hidden, and without this reset a later
        // status 0 or 1 item in that row would have no button.
        holder.setVisible(R.id.find_itme_view_bt, true);
        // Status values other than 0, 1 or 2 match no case, so the badge keeps whatever text and
        // colours the recycled row last had.
        switch (item.getActivityStatus()){
            case 0:
                holder.setText(R.id.status_tv, "\u672a\u5f00\u59cb");
                holder.setTextColor(R.id.status_tv, activity.getResources().getColor(R.color.c9d9d9d));
                holder.setBackgroundRes(R.id.status_tv, R.drawable.my_order_bt);
                holder.setBackgroundRes(R.id.find_itme_view_bt,R.drawable.login_btn_bg);
                break;
            case 1:
                holder.setText(R.id.status_tv, "\u8fdb\u884c\u4e2d");
                holder.setTextColor(R.id.status_tv, activity.getResources().getColor(R.color.common_red));
                holder.setBackgroundRes(R.id.status_tv, R.drawable.my_orderred_bt);
                holder.setBackgroundRes(R.id.find_itme_view_bt,R.drawable.login_btn_bg);
                break;
            case 2:
                holder.setText(R.id.status_tv, "\u5df2\u7ed3\u675f");
                holder.setTextColor(R.id.status_tv, activity.getResources().getColor(R.color.c9d9d9d));
                holder.setBackgroundRes(R.id.status_tv, R.drawable.my_order_bt);
                holder.setText(R.id.find_itme_view_bt,"\u5df2\u7ed3\u675f");
                holder.setVisible(R.id.find_itme_view_bt,false);
                holder.setBackgroundRes(R.id.find_itme_view_bt,R.drawable.gray_find_btn_bg);
                break;

        }
        // The row listener is replaced on every bind, so a recycled row never keeps the previous
        // item's target. Category "4" opens the web coupon page with the URL, the title and the
        // item's share object under the "Share" key.
        if (item.getCate().equals("4")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString(Constant.KeyStatus.KEY.value,item.getUrl());
                    bundle.putString(Constant.KeyStatus.TITLE.value, item.getTitle());
                    bundle.putSerializable("Share",item.getShare());
                    IntentUtil.redirect(activity, WebViewCouponActivity.class, bundle);
                }
            });
        }else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, FindDetailActivity.class);
                    intent.putExtra("ActivityId", item.getActivityId());
                    activity.startActivity(intent);
                }
            });
        }

        if (item.getCate().equals("4")){
            // The button repeats the row's two destinations, but for category "4" its bundle
            // carries only the URL and the title.
            holder.getView(R.id.find_itme_view_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString(Constant.KeyStatus.KEY.value,item.getUrl());
                    bundle.putString(Constant.KeyStatus.TITLE.value, item.getTitle());
                    IntentUtil.redirect(activity, WebViewCouponActivity.class, bundle);
                }
            });
        }else {
            holder.getView(R.id.find_itme_view_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, FindDetailActivity.class);
                    intent.putExtra("ActivityId", item.getActivityId());
                    activity.startActivity(intent);
                }
            });
        }
    }

}
