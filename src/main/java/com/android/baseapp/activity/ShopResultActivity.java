/*
 * Shows search results for one category in a two-column grid. The category id and name come from
 * intent extras and are sent as cate_id and keyword to the search endpoint through a
 * ShopListAdapter hosted in DataAllListLayoutExt. An item decoration adds spacing, and the adapter
 * is detached when the activity is destroyed.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baseapp.R;
import com.android.baseapp.adapter.ShopListAdapter;
import com.android.baseapp.widget.DataAllListLayoutExt;

import java.util.HashMap;

public class ShopResultActivity extends BaseActivity {
    private String cateId;
    private String cateName;
    private DataAllListLayoutExt listLayout;
    private ShopListAdapter adapter;

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.data_all_list_layout_ext);
        Intent intent = getIntent();
        // The category name is used both as the screen title and as the search keyword.
        cateId = intent.getStringExtra("mCateID");
        cateName = intent.getStringExtra("mCateName");

        listLayout =(DataAllListLayoutExt)findViewById(R.id.data_All_list_layout_ext);
        initToolbar();
    }

    private void initToolbar() {
        setTitleText(cateName);
        // Two spans per row, so each item takes one column.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
        listLayout.setLayoutManager(mGridLayoutManager);

        HashMap<String,String> map = new HashMap<>();
        map.put("cate_id", cateId);
        map.put("keyword", cateName);
        adapter = new ShopListAdapter("Common/Search/searchTaoGoods", map);
        listLayout.setAdapter(adapter);
        listLayout.showFailLayout(R.mipmap.m_wushuju, R.string.shop_list);
        listLayout.setItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // With two columns, even positions sit in the left column and get a left inset;
                // every item gets a bottom inset. Positions 0 and 2 are inset on the left, while 1
                // and 3 are not.
                if (position % 2 == 0) {
                    outRect.left = getResources().getDimensionPixelOffset(R.dimen.shop_divide);
                }
                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.shop_divide);
            }
        });
        // Checks whether to show the empty layout set just above, using the list's current state.
        listLayout.checkEmptyState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter on destroy releases the list's link to it.
        listLayout.setAdapter(null);
    }
}
