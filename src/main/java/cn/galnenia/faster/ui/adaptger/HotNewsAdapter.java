/*
 * Shows news models through the toolsfinal ViewHolderAdapter, each row either an ad or a news card
 * with cover, title and HTML content. Ad rows give their ad view to the FixedScrollView passed to
 * the constructor. News rows open the news detail screen when their data layout is tapped. Data
 * and context come from the base adapter through getDatas and getContext.
 */
package cn.galnenia.faster.ui.adaptger;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.StringUtils;
import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;
import cn.galnenia.faster.R;
import cn.galnenia.faster.model.NewsModel;
import cn.galnenia.faster.ui.activity.NewsDetailActivity;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;
import cn.galnenia.faster.ui.widget.FixedScrollView;
import cn.galnenia.faster.utils.ImageDisplay;

import java.util.List;

public class HotNewsAdapter extends ViewHolderAdapter<HotNewsAdapter.NewsViewHolder, NewsModel> {

    /**
     * Used only in the ad branch of onBindViewHolder, so it must be non-null when the data holds
     * ads.
     */
    private FixedScrollView mFixedScrollView;

    public HotNewsAdapter(Context context, List<NewsModel> datas, FixedScrollView fixedScrollView) {
        super(context, datas);
        this.mFixedScrollView = fixedScrollView;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.adapter_hot_news_item, parent);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final NewsModel news = getDatas().get(position);
        if (news.getVoiceAds() != null) {
            holder.mRlData.setVisibility(View.GONE);
            holder.mLvAds.setAdsModel(news.getVoiceAds());
            // This runs on every bind of an ad row, so a holder that is rebound with an ad passes
            // its ad view again.
            mFixedScrollView.addAdsLinnearLayout(holder.mLvAds);

        } else {
            // Both visibilities are set because the holder may have shown an ad before.
            holder.mLvAds.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.VISIBLE);
            ImageDisplay.displayImage(news.getCoverUrl(), holder.mIvCover);
            holder.mTvTitle.setText(news.getTitle());
            if(!StringUtils.isEmpty(news.getContent())){
                holder.mTvContent.setText(Html.fromHtml(news.getContent()));
            }else{
                holder.mTvContent.setText("");
            }
            // The listener goes on the data layout, not the whole row. In ad rows that layout is
            // hidden, so a listener left from an earlier news row cannot be tapped.
            holder.mRlData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsDetailActivity.openActivity(getContext(), news);
                }
            });
        }
    }

    static class NewsViewHolder extends ViewHolder {

        /**
         * Holds the same view as itemView.
         */
        View mView;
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

        public NewsViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            ButterKnife.bind(this, itemView);

        }
    }
}
