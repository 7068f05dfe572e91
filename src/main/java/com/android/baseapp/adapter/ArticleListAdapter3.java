/*
 * Shows a paged list of articles in four layouts. Each loaded page passes through onDataLoaded,
 * which sets every article's item type from its mode before handing the page to the base adapter.
 * bindItem then casts the row view to the widget for that type and fills it. It also attaches a
 * tap that opens the article detail screen and a long press that reports the article id to the
 * caller's listener. The articles list holds a page only while it is being converted and is
 * emptied afterwards.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.baseapp.R;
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
import java.util.Collections;
import java.util.HashMap;

public class ArticleListAdapter3 extends LimitOffsetDataListAdapter<ArticleItmeListData> {

    /**
     * Receives the article id with callback type "1" when a row is long-pressed.
     */
    public interface OnArticleLongClickListener {
        public void onGoodsLongClick(String goodId, String callBackType);
    }

    private ArrayList<ArticleItmeListData> articles;
    private Activity activity;
    private OnArticleLongClickListener listener;

    public ArticleListAdapter3(Activity activity, String url, HashMap<String, String> otherParams, OnArticleLongClickListener listener) {
        super(url, otherParams);

        this.activity = activity;
        this.listener = listener;
        articles = new ArrayList<>();
        // The casts in the bind methods require each layout's root to be the matching widget: 0
        // topic view, 1 big map, 2 small map, 3 no-map view.
        setLayoutRes(0, R.layout.collect_list_item);
        setLayoutRes(1, R.layout.adapter_bannder_topicbigitme);
        setLayoutRes(3, R.layout.adapter_bannder_topicbnotimage);
        setLayoutRes(2, R.layout.adapter_bannder_theresmallmap);
    }

    private void bindClickListener(final View view,final ArticleItmeListData data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new detail activity with the article id under the "mArticleId"
                // extra.
                Intent intent = new Intent(activity, IndexTopicDetailActivity.class);
                intent.putExtra("mArticleId", data.getArticleId());
                activity.startActivity(intent);
            }
        });
    }

    private void bindLongClickListener(final View view, final ArticleItmeListData data) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onGoodsLongClick(data.getArticleId(), "1");
                }
                // Returns true even without a listener, so the long press is consumed and the tap
                // does not also fire on release.
                return true;
            }
        });
    }

    private void bindSmallMapView(BaseViewHolder holder, final ArticleItmeListData data) {
        ThereSmallMapView view = (ThereSmallMapView) holder.itemView;
        view.setData(data);

        bindClickListener(view, data);
        bindLongClickListener(view, data);
    }

    private void bindBigMapView(BaseViewHolder holder, final ArticleItmeListData data) {
        BigMapView view = (BigMapView) holder.itemView;
        view.setData(data);

        bindClickListener(view, data);
        bindLongClickListener(view, data);
    }
    private void bindNoMapView(BaseViewHolder holder, final ArticleItmeListData data) {
        NoMapView view = (NoMapView) holder.itemView;
        view.setData(data);

        bindClickListener(view, data);
        bindLongClickListener(view, data);
    }

    private void bindTopicView(BaseViewHolder holder, final ArticleItmeListData data) {
        TopicListItemView view = (TopicListItemView) holder.itemView;
        view.setData(data);

        bindClickListener(view, data);
        bindLongClickListener(view, data);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, ArticleItmeListData data) {

        // Any item type other than 0 to 3 matches no case and leaves the row unbound.
        switch (data.getItemType()) {

            case 0:

                bindTopicView(holder, data);

                break;
            case 1:

                bindBigMapView(holder, data);

                break;
            case 3:

                bindNoMapView(holder, data);

                break;
            case 2:
                bindSmallMapView(holder, data);
                break;
        }
    }

    /**
     * 重写加载数据的方法
     *
     * @param dataListResults 返回数据
     */
    @Override
    public void onDataLoaded(DataListResults<ArticleItmeListData> dataListResults, boolean isLoadMore) {

        //当有数据就处理
        if (dataListResults.values != null && dataListResults.values.size() > 0) {
            // Copies the page into the scratch list so values can be cleared and refilled with the
            // same objects.
            articles.addAll(dataListResults.values);

            if (articles != null) {
                dataListResults.values.clear();
                // Each article is inserted at index 0, which builds the page backwards: for A, B,
                // C the list becomes C, B, A, and the reverse below turns it back into A, B, C.
                // Both casts require values to be an ArrayList.
                for (ArticleItmeListData data : articles) {
                    //根据mode设置布局类型
                    if (data.getMode() == 1||data.getMode() == 6) {

                        data.setItemType(0);
                    } else if (data.getMode() == 2||data.getMode() == 5) {

                        data.setItemType(1);
                    } else if (data.getMode() == 3) {

                        data.setItemType(3);
                    } else if (data.getMode() == 4) {

                        data.setItemType(2);
                    }
                    ((ArrayList<ArticleItmeListData>) dataListResults.values).add(0, data);
                }
                //逆转集合，恢复原来的顺序
                Collections.reverse((ArrayList<ArticleItmeListData>) dataListResults.values);
                // Empties the scratch list so the next page does not re-add this one.
                articles.clear();
            }
        }
        // Null or empty pages skip the conversion but still reach the base class.
        super.onDataLoaded(dataListResults, isLoadMore);
    }
}
