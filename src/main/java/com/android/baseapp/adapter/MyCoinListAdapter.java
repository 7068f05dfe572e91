/*
 * Builds the coin screen from one response. parseItems stores the returned wealth and yields a
 * single header row. convert fills that header from the stored wealth, and hasMore stops any
 * further paging.
 */
package com.android.baseapp.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.android.baseapp.R;
import com.android.baseapp.activity.MyCoinListActivity;
import com.android.baseapp.data.UItemData;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.LimitOffsetListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的金币
 */
public class MyCoinListAdapter extends LimitOffsetListAdapter<UItemData> {

    private MyCoinListActivity activity;

    public MyCoinListAdapter(MyCoinListActivity activity, String url, HashMap<String, String> params, int limit) {
        super(url, params, limit);

        this.activity = activity;

        registerLayout(0, R.layout.my_coin_list_item_view);
        registerLayout(1, R.layout.my_coin_list_header_view);
    }

    @Override
    @Nullable
    protected Collection<UItemData> parseItems(JSONObject object) {
        // A missing or non-numeric Wealth gives 0, which, like a negative value, leaves the stored
        // wealth unchanged.
        int wealth = object.optInt("Wealth");
        if (wealth > 0) {
            UserInfoModel.setWealth(wealth);
        }
        // Only a type 1 header is returned; no type 0 rows are built from the response.
        ArrayList<UItemData> itemList = new ArrayList<>();
        UItemData item = new UItemData();
        item.setItemType(1);
        itemList.add(item);

        return itemList;
    }

    @Override
    protected void convert(BaseViewHolder holder, UItemData cate) {
        switch (cate.getItemType()) {
            case 0:
                holder.setText(R.id.title_tv, cate.getWealthTitle());
                holder.setText(R.id.time_tv, cate.getCreateTime());
                holder.setText(R.id.content_tv, cate.getWealth());
                break;
            case 1:
                // Formats the stored wealth into the coin_num string, then renders its HTML markup
                // for the text view.
                holder.setText(R.id.coin_num_tv, Html.fromHtml(activity.getString(R.string.coin_num, UserInfoModel.getWealth())));
                break;
        }
    }

    @Override
    public boolean hasMore() {
        return false;// 数据不需要分页
    }
}
