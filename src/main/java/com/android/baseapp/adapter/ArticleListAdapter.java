/*
 * Adapts a paged article result list to four row layouts and opens the article detail screen when
 * a row is tapped. Each loaded page passes through onDataLoaded, which maps every item's mode to
 * an item type before the page reaches the base adapter. bindItem then picks a binder by that
 * type. Every binder passes the item together with the keyword from setKeyword to its row view, so
 * the keyword should be set before rows bind; until then null is passed.
 */
package com.android.baseapp.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.android.baseapp.R;
import com.android.baseapp.activity.BaseActivity;
import com.android.baseapp.activity.IndexTopicDetailActivity;
import com.android.baseapp.data.ArticleItmeListData;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.widget.BigMapView;
import com.android.baseapp.widget.DataListResults;
import com.android.baseapp.widget.LimitOffsetDataListAdapter;
import com.android.baseapp.widget.NoMapView;
import com.android.baseapp.widget.ThereSmallMapView;
import com.android.baseapp.widget.TopicListItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 文章搜索适配器
 */
public class ArticleListAdapter extends LimitOffsetDataListAdapter<ArticleItmeListData> {
    private BaseActivity activity;
    private String keyword;
    private LinearLayout loadingView;
    /**
     * Scratch buffer used only inside onDataLoaded; it is emptied at the end of each call, so it
     * holds nothing between pages.
     */
    private ArrayList<ArticleItmeListData> pendingItems = new ArrayList<>();

    @Override
    @Nullable
    protected Collection<ArticleItmeListData> parseExtraItems(JSONObject json) {
        // Adds nothing to the base parsing; it only forwards the call.
        return super.parseExtraItems(json);
    }

    public ArticleListAdapter(BaseActivity activity, LinearLayout loadingView, String dataUrl, HashMap<String, String> dataPostData) {
        super(dataUrl, dataPostData);

        this.activity = activity;
        this.loadingView = loadingView;

        // The keys 0 to 3 must match the item types that onDataLoaded assigns and bindItem
        // switches on.
        setLayoutRes(0, R.layout.collect_list_item);
        setLayoutRes(1, R.layout.adapter_bannder_topicbigitme);
        setLayoutRes(2, R.layout.adapter_bannder_topicbnotimage);
        setLayoutRes(3, R.layout.adapter_bannder_theresmallmap);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, ArticleItmeListData item) {
        // An item type outside 0 to 3 matches no case, so nothing is bound for that row.
        switch (item.getItemType()) {
            case 0:
                bindTopicItem(holder, item);
                break;
            case 1:
                bindBigMapItem(holder, item);
                break;
            case 2:
                bindNoMapItem(holder, item);
                break;
            case 3:
                bindSmallMapItem(holder, item);
                break;
        }
    }

    private void bindSmallMapItem(BaseViewHolder holder, ArticleItmeListData item) {
        final ArticleItmeListData data = item;
        ThereSmallMapView mapView = (ThereSmallMapView) holder.itemView;
        mapView.setHighlightedData(data, keyword);
        bindItemClick(mapView, data);
    }

    private void bindBigMapItem(BaseViewHolder holder, ArticleItmeListData item) {
        final ArticleItmeListData data = item;
        BigMapView mapView = (BigMapView) holder.itemView;
        mapView.setHighlightedData(data, keyword);
        bindItemClick(mapView, data);
    }

    private void bindNoMapItem(BaseViewHolder holder, ArticleItmeListData item) {
        final ArticleItmeListData data = item;
        NoMapView mapView = (NoMapView) holder.itemView;
        mapView.setDataHighlighted(data, keyword);
        bindItemClick(mapView, data);
    }

    private void bindTopicItem(BaseViewHolder holder, ArticleItmeListData item) {
        final ArticleItmeListData data = item;
        TopicListItemView view = (TopicListItemView) holder.itemView;
        view.setHighlightedData(data, keyword);

        bindItemClick(view, data);
    }

    /**
     * Each bind replaces the row's click listener, so a recycled row opens the article it
     * currently shows, sent as the extra "mArticleId".
     */
    private void bindItemClick(View view, final ArticleItmeListData data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, IndexTopicDetailActivity.class);
                mIntent.putExtra("mArticleId", data.getArticleId());
                activity.startActivity(mIntent);
            }
        });
    }

    @Override
    public void onDataLoaded(DataListResults<ArticleItmeListData> listResults, boolean hasMore) {
        // The loading view and commit dialog are dismissed before the page is checked, so they
        // close even when the page has no values.
        loadingView.setVisibility(View.GONE);
        activity.dismissCommitDialog();

        // Every item is moved into pendingItems, the list is cleared, and each item is inserted
        // back at index 0, which reverses the order; the reverse call then restores it. For
        // example A, B, C is reinserted as C, B, A and reversed back to A, B, C. The casts require
        // values to be an ArrayList.
        if (listResults.values != null) {
            pendingItems.addAll(listResults.values);
            listResults.values.clear();
            for (ArticleItmeListData m : pendingItems) {
                // Modes 1 and 6 give type 0, modes 2 and 5 give type 1, mode 3 gives type 2 and
                // mode 4 gives type 3; any other mode leaves the item's current type unchanged.
                if (m.getMode() == 1 || m.getMode() == 6) {
                    m.setItemType(0);
                } else if (m.getMode() == 2 || m.getMode() == 5) {
                    m.setItemType(1);
                } else if (m.getMode() == 3) {
                    m.setItemType(2);
                } else if (m.getMode() == 4) {
                    m.setItemType(3);
                }
                ((ArrayList<ArticleItmeListData>) listResults.values).add(0, m);
            }
            Collections.reverse((ArrayList<ArticleItmeListData>) listResults.values);
            pendingItems.clear();
        }
        // The base class receives the same result object, now holding the typed items.
        super.onDataLoaded(listResults, hasMore);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
