package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.baseapp.R;
import com.android.baseapp.activity.FindDetailActivity;
import com.android.baseapp.data.GoodsItemData;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.widget.LimitOffsetDataListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

/**
 * 活动列表: each row opens the activity's detail page.
 */
public class ActivityListAdapter extends LimitOffsetDataListAdapter<GoodsItemData> {

    private Activity activity;

    public ActivityListAdapter(Activity activity, String url, HashMap<String, String> params) {
        super(url, params);
        this.activity = activity;
        setLayoutRes(0, R.layout.find_item_view);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final GoodsItemData item) {
        ((SimpleDraweeView) holder.getView(R.id.cover_img)).setImageURI(Uri.parse(item.getCover()));
        holder.setText(R.id.content_tv, item.getTitle());
        holder.setText(R.id.time_tv, item.getActivityTimeDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FindDetailActivity.class);
                intent.putExtra("ActivityId", item.getActivityId());
                activity.startActivity(intent);
            }
        });
    }
}
