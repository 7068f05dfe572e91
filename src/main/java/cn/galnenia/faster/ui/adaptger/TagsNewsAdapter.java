/*
 * Shows the news items linked to a tag in a RecyclerView, one row per NewsModel in the caller's
 * list. Each row is either an ad or a news entry. For a news entry the adapter fills the cover,
 * the title and the HTML content, and adds a click listener that opens the news detail screen
 * using the stored Context. Ad rows hand their ad model to the ad widget and have any click
 * listener removed.
 */
package cn.galnenia.faster.ui.adaptger;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.R;
import cn.galnenia.faster.model.NewsModel;
import cn.galnenia.faster.ui.activity.NewsDetailActivity;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;
import cn.galnenia.faster.utils.ImageDisplay;

import java.util.List;

/**
 * 关联新闻列表
 */
public class TagsNewsAdapter extends RecyclerView.Adapter<TagsNewsAdapter.TagsNewsViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Caller-owned list held by reference; a news item that carries an ad is shown as an ad row.
     */
    private List<NewsModel> mNewsList;

    public TagsNewsAdapter(Context context, List<NewsModel> newsList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mNewsList = newsList;
    }

    @Override
    public TagsNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so each row uses the same layout, which holds both the data block
        // and the ad block.
        View view = mInflater.inflate(R.layout.adapter_hot_news_item_2, null);
        TagsNewsViewHolder holder = new TagsNewsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TagsNewsViewHolder holder, int position) {
        // The news item is final because the click listener below captures it.
        final NewsModel news = mNewsList.get(position);

        // When the news item carries an ad, only the ad is shown, and its title, cover and content
        // are not bound.
        if (news.getVoiceAds() != null) {
            holder.mRlData.setVisibility(View.GONE);
            holder.mLvAds.setAdsModel(news.getVoiceAds());
            // Removing the listener on reused holders stops an ad row from opening a news item
            // bound earlier.
            holder.itemView.setOnClickListener(null);
        } else {
            // The ad block is hidden and the data block shown, which undoes any visibility an
            // earlier ad row set on this holder.
            holder.mLvAds.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.VISIBLE);
            ImageDisplay.displayImage(news.getCoverUrl(), holder.mIvCover);
            holder.mTvTitle.setText(news.getTitle());
            // Empty or null content is shown as ""; any other content is rendered from HTML markup
            // into styled text.
            if (StringUtils.isEmpty(news.getContent())) {
                holder.mTvContent.setText("");
            } else {
                holder.mTvContent.setText(Html.fromHtml(news.getContent()));
            }

            // The listener is replaced on every bind, so a tap opens the news item now bound to
            // this row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsDetailActivity.openActivity(mContext, news);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the shared list, so it follows any change the caller makes
        // to it.
        return mNewsList.size();
    }

    static class TagsNewsViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_cover)
        ImageView mIvCover;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.rl_data)
        RelativeLayout mRlData;
        @Bind(R.id.lv_ads)
        AdsLinnearLayout mLvAds;

        public TagsNewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
