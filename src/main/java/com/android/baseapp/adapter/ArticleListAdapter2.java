/*
 * Shows a paged list of articles for a user home screen. Each row is drawn by one of four custom
 * views, and tapping a row opens the article detail screen. When a page arrives, onDataLoaded maps
 * each article's mode to an item type before handing the page to the base adapter. bindItem then
 * picks the binder by that type, so the mapping and the layouts registered in the constructor must
 * use the same four keys. The articles list is only a scratch buffer: it is filled and emptied
 * inside a single onDataLoaded call.
 */
package com.android.baseapp.adapter;

import android.content.Intent;
import android.view.View;

import com.android.baseapp.R;
import com.android.baseapp.activity.IndexTopicDetailActivity;
import com.android.baseapp.activity.UserHomeActivity;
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

public class ArticleListAdapter2 extends LimitOffsetDataListAdapter<ArticleItmeListData> {

    private UserHomeActivity userHomeActivity;

    private ArrayList<ArticleItmeListData> articles;


    public ArticleListAdapter2(UserHomeActivity activity, String url, HashMap<String,String> params) {
        super(url, params);
        this.userHomeActivity = activity;

        articles = new ArrayList<>();

        // Layout keys are the item types that onDataLoaded assigns: 0 topic row, 1 big map, 2
        // small map, 3 no map. A type with no layout here has nothing to inflate.
        setLayoutRes(0, R.layout.collect_list_item);
        setLayoutRes(1, R.layout.adapter_bannder_topicbigitme);
        setLayoutRes(3, R.layout.adapter_bannder_topicbnotimage);
        setLayoutRes(2, R.layout.adapter_bannder_theresmallmap);
    }

    /**
     * Every row type shares this handler. It starts IndexTopicDetailActivity from the activity
     * given to the constructor and passes the article id under "mArticleId".
     */
    private void bindClickListener(View view, final ArticleItmeListData article) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(userHomeActivity, IndexTopicDetailActivity.class);
                intent.putExtra("mArticleId", article.getArticleId());
                userHomeActivity.startActivity(intent);
            }
        });

    }

    private void bindSmallMapItem(BaseViewHolder holder, final ArticleItmeListData item) {

        // The cast needs the view inflated for type 2 to be a ThereSmallMapView. Any other root
        // class throws ClassCastException at bind time. The other bind methods make the same
        // assumption for their own types.
        ThereSmallMapView map = (ThereSmallMapView) holder.itemView;
        map.setData(item);

        bindClickListener(map, item);

    }

    private void bindBigMapItem(BaseViewHolder holder, final ArticleItmeListData item) {

        BigMapView map = (BigMapView) holder.itemView;
        map.setData(item);

        bindClickListener(map, item);

    }

    private void bindNoMapItem(BaseViewHolder holder, final ArticleItmeListData item) {

        NoMapView map = (NoMapView) holder.itemView;
        map.setData(item);

        bindClickListener(map, item);

    }

    private void bindTopicItem(BaseViewHolder holder, final ArticleItmeListData item) {

        TopicListItemView topicItem = (TopicListItemView) holder.itemView;
        topicItem.setData((ArticleItmeListData)item);

        bindClickListener(topicItem, item);

    }

    @Override
    protected void bindItem(BaseViewHolder holder, ArticleItmeListData item) {

        // Item types outside 0 to 3 match no case, so the row is inflated but never filled and
        // gets no click handler.
        switch(item.getItemType()) {

            case 0:

                bindTopicItem(holder, item);
                break;

            case 1:

                bindBigMapItem(holder, item);

                break;
            case 3:

                bindNoMapItem(holder, item);
                break;
            case 2:

                bindSmallMapItem(holder, item);


                break;

        }

    }





    @Override
    public void onDataLoaded(DataListResults<ArticleItmeListData> results, boolean isRender) {

        // A null or empty page skips the remapping and goes straight to the base adapter.
        if(results.values != null && results.values.size() > 0) {
            articles.addAll(results.values);

            if(articles != null) {
                // results.values is emptied here and then refilled from the buffer. The cast below
                // requires it to be an ArrayList.
                results.values.clear();

                // Map each article's display mode to its item view type
                for (ArticleItmeListData temp : articles) {

                    // Mode 1 or 6 becomes type 0, mode 2 or 5 becomes type 1, mode 3 becomes type
                    // 3, and mode 4 becomes type 2. Any other mode keeps whatever item type the
                    // article already had.
                    if (temp.getMode() == 1 || temp.getMode() == 6) {
                        temp.setItemType(0);

                    } else if (temp.getMode() == 2 || temp.getMode() == 5) {

                        temp.setItemType(1);
                    } else if (temp.getMode() == 3) {
                        temp.setItemType(3);
                    } else if (temp.getMode() == 4) {
                        temp.setItemType(2);

                    }

                    ((ArrayList<ArticleItmeListData>) results.values).add(0, temp);
                }

                // Each article was inserted at index 0, which reverses the page, and this reverse
                // restores the server order. Example: buffer [A, B, C] gives values [C, B, A], and
                // the reverse yields [A, B, C].
                Collections.reverse((ArrayList<ArticleItmeListData>) results.values);

                // Clearing the buffer stops the next page from re-adding these articles.
                articles.clear();
            }

        }

        // The base adapter is called for every page, including empty ones.
        super.onDataLoaded(results, isRender);

    }

}
