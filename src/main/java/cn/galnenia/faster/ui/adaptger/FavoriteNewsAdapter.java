/*
 * Shows favorite models in a RecyclerView, each row either an ad or a news card. Every
 * FavoriteModel carries either a voice ad or a NewsModel. onBindViewHolder reads it by position
 * and fills one of two views in the shared row layout. News cards open the news detail screen when
 * tapped. The list from the constructor is stored without copying and backs getItemCount.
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
import cn.galnenia.faster.model.FavoriteModel;
import cn.galnenia.faster.model.NewsModel;
import cn.galnenia.faster.ui.activity.NewsDetailActivity;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;
import cn.galnenia.faster.utils.ImageDisplay;

import java.util.List;

public class FavoriteNewsAdapter extends RecyclerView.Adapter<FavoriteNewsAdapter.FavNewsViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<FavoriteModel> mList;

    public FavoriteNewsAdapter(Context context, List<FavoriteModel> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public FavNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_hot_news_item_2, parent, false);
        return new FavNewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavNewsViewHolder holder, int position) {
        FavoriteModel fav = mList.get(position);
        // The listener is cleared first for every row. Ad rows and favorites without news
        // therefore stay unclickable, even if the holder was last used for a news card.
        holder.itemView.setOnClickListener(null);
        if (fav.getVoiceAds() != null) {
            holder.mRlData.setVisibility(View.GONE);
            holder.mLvAds.setAdsModel(fav.getVoiceAds());
        } else {
            // Both visibilities are set because the holder may last have shown an ad.
            holder.mLvAds.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.VISIBLE);
            final NewsModel news = fav.getNews();
            // When a favorite has no news, the card is visible but its cover, title and content
            // are left as they were and no listener is set.
            if (news != null) {
                ImageDisplay.displayImage(news.getCoverUrl(), holder.mIvCover);
                holder.mTvTitle.setText(news.getTitle());
                // Empty content clears the text; other content is parsed as HTML into styled text.
                if(StringUtils.isEmpty(news.getContent())){
                    holder.mTvContent.setText("");
                }else{
                    holder.mTvContent.setText(Html.fromHtml(news.getContent()));
                }

                // news is final, so the listener opens the detail screen for this row's news.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsDetailActivity.openActivity(mContext, news);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class FavNewsViewHolder extends RecyclerView.ViewHolder {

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

        public FavNewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
