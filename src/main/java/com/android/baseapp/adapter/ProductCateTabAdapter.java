/*
 * Supplies a vertical tab layout with one tab per product category. Each tab is described only by
 * a style carrying the category name, two text colours and a fixed text size. There is no tab item
 * model and no offset.
 */
package com.android.baseapp.adapter;

import android.app.Activity;

import com.android.baseapp.R;
import com.android.baseapp.data.ProductCateItme;
import com.android.baseapp.verticaltablayout.VerticalTabModel;
import com.android.baseapp.verticaltablayout.VerticalTabProvider;

import java.util.List;

public class ProductCateTabAdapter implements VerticalTabProvider {

    private List<ProductCateItme> cateItems;
    private Activity activity;
    public ProductCateTabAdapter(List<ProductCateItme> cateItems, Activity activity) {
        this.cateItems = cateItems;
        this.activity = activity;

    }
    @Override
    public int getCount() {
        return cateItems.size();
    }



    @Override
    public int getLayoutRes(int position) {
        // Every valid position, 0 to size minus 1, returns 0. Only position equal to size returns
        // itself. Example: with 5 categories, positions 0 to 4 give 0 and position 5 gives 5.
        return position != cateItems.size() ? 0 : position;
    }

    @Override
    public VerticalTabModel.VerticalTabItem getTabItem(int position) {

        // Null for every position, so tab content comes from getTabStyle alone.
        return null;
    }

    @Override
    public VerticalTabModel.VerticalTabStyle getTabStyle(int position) {

        // A new style is built on each call, using the activity for the builder and for colour
        // lookups. The text size is 13, and the colours are the common red and black resources.
        VerticalTabModel.VerticalTabStyle tabStyle = new VerticalTabModel.VerticalTabStyle.Builder(activity)
                .setTitle(cateItems.get(position).getName())
                .setTextColor(activity.getResources().getColor(R.color.common_red), activity.getResources().getColor(R.color.common_black))
                .setTextSize(13)
                .build();
        return tabStyle;
    }

    @Override
    public int getTabOffset(int position) {
        return 0;
    }
}
