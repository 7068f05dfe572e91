/*
 * Pages article lists through LimitOffsetDataListAdapter and binds each article to one of four
 * custom item views, chosen by an item type that onDataLoaded derives from the article's mode
 * before the base class receives the page. Clicking any item opens the article's detail screen,
 * and a long press asks the hosting MyReleaseActivity to confirm deleting it. The items field is
 * only a scratch buffer: it is filled and cleared within each onDataLoaded call.
 */
package com.android.baseapp.adapter;

import android.content.Intent;
import android.view.View;

import com.android.baseapp.R;
import com.android.baseapp.activity.IndexTopicDetailActivity;
import com.android.baseapp.activity.MyReleaseActivity;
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

public class ReleaseListAdapter extends LimitOffsetDataListAdapter<ArticleItmeListData> {

	private MyReleaseActivity activity;
	private ArrayList<ArticleItmeListData> items;

	public ReleaseListAdapter(MyReleaseActivity activity, String dataUrl,HashMap<String, String> requestParams) {
		super(dataUrl, requestParams);
		this.activity = activity;
		items = new ArrayList<ArticleItmeListData>();
		// Layouts are keyed by item type, and each must inflate to the view class that bindItem's
		// branch for that type casts itemView to, otherwise binding throws ClassCastException.
		setLayoutRes(0, R.layout.collect_list_item);
		setLayoutRes(1, R.layout.adapter_bannder_topicbigitme);
		setLayoutRes(3, R.layout.adapter_bannder_topicbnotimage);
		setLayoutRes(2, R.layout.adapter_bannder_theresmallmap);
	}

	private void setItemClickListener(View view, final ArticleItmeListData item) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent feedOne = new Intent(activity, IndexTopicDetailActivity.class);
				feedOne.putExtra("mArticleId", item.getArticleId());
				activity.startActivity(feedOne);
			}
		});
	}

	private void setItemLongClickListener(View view, final ArticleItmeListData item) {
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				activity.showDeleteConfirm(item.getArticleId());
				// Returning true consumes the long press.
				return true;
			}
		});
	}

	private void bindSmallMapItem(BaseViewHolder holder, ArticleItmeListData item) {
		ThereSmallMapView smallmap = (ThereSmallMapView) holder.itemView;
		smallmap.setData(item);
		setItemClickListener(smallmap, item);
		setItemLongClickListener(smallmap, item);
	}

	private void bindBigMapItem(BaseViewHolder holder, ArticleItmeListData item) {
		BigMapView bigmap = (BigMapView) holder.itemView;
		bigmap.setData(item);
		setItemClickListener(bigmap, item);
		setItemLongClickListener(bigmap, item);
	}

	private void bindNoMapItem(BaseViewHolder holder, ArticleItmeListData item) {
		NoMapView noMapView = (NoMapView) holder.itemView;
		noMapView.setData(item);
		setItemClickListener(noMapView, item);
		setItemLongClickListener(noMapView, item);
	}

	private void bindTopicItem(BaseViewHolder holder, ArticleItmeListData item) {
		TopicListItemView bigmap = (TopicListItemView) holder.itemView;
		bigmap.setData(item);
		setItemClickListener(bigmap, item);
		setItemLongClickListener(bigmap, item);
	}
	@Override
	protected void bindItem(BaseViewHolder holder, ArticleItmeListData item) {
		// An item type outside 0 to 3 binds nothing, leaving the recycled view's previous content
		// and listeners in place.
		switch (item.getItemType()) {
		case 0:
			bindTopicItem(holder, item);
			break;
		case 1:
			bindBigMapItem(holder,item);
			break;
		case 2:
			bindSmallMapItem(holder, item);
			break;
		case 3:
			bindNoMapItem(holder,item);
			break;
		}
	}
	@Override
	public void onDataLoaded(DataListResults<ArticleItmeListData> results, boolean isRefresh) {
		// Null or empty pages skip the re-typing and go straight to the base class.
		if (results.values != null && results.values.size() > 0) {
			items.addAll(results.values);
			if (items != null) {
				results.values.clear();
				// map each article's mode to the view type used for binding
				for (ArticleItmeListData mArticleItmeListData : items) {
					// Modes 1 and 6 map to type 0, 2 and 5 to 1, 3 to 3 and 4 to 2; any other mode
					// keeps the item type it already had.
					if (mArticleItmeListData.getMode() == 1 || mArticleItmeListData.getMode() == 6) {
						mArticleItmeListData.setItemType(0);
					} else if (mArticleItmeListData.getMode() == 2 || mArticleItmeListData.getMode() == 5) {
						mArticleItmeListData.setItemType(1);
					} else if (mArticleItmeListData.getMode() == 3) {
						mArticleItmeListData.setItemType(3);
					} else if (mArticleItmeListData.getMode() == 4) {
						mArticleItmeListData.setItemType(2);
					}
					((ArrayList<ArticleItmeListData>) results.values).add(0, mArticleItmeListData);
					
				}
				// Inserting each item at index 0 reverses the order, so this reverse restores it:
				// a page [a, b, c] becomes [c, b, a] in the loop and [a, b, c] here. The casts
				// require results.values to be an ArrayList.
				Collections.reverse(((ArrayList<ArticleItmeListData>) results.values));
				items.clear();
			}
		}

		super.onDataLoaded(results, isRefresh);
	}

}
