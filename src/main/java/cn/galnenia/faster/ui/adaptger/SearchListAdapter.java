/*
 * Shows search results in a RecyclerView, where each SearchModel row is an ad, a news item or an
 * evaluation. onBindViewHolder checks the ad first, then news, then evaluation, and picks which
 * blocks of the shared row layout are visible. Text, cover and the optional image strip are filled
 * from the chosen item. News and evaluation rows get a click listener that opens the matching
 * detail screen using the stored Context, and ad rows have their click listener removed.
 */
package cn.galnenia.faster.ui.adaptger;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.R;
import cn.galnenia.faster.http.model.SearchReponse;
import cn.galnenia.faster.model.EvaluationModel;
import cn.galnenia.faster.model.NewsModel;
import cn.galnenia.faster.ui.activity.EvaluationDetailActivity;
import cn.galnenia.faster.ui.activity.NewsDetailActivity;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;
import cn.galnenia.faster.ui.widget.ImageLinearLayout;
import cn.galnenia.faster.utils.ImageDisplay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.SearchViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Caller-owned result list held by reference; each element may carry an ad, a news item or an
     * evaluation.
     */
    private List<SearchReponse.SearchModel> mList;

    public SearchListAdapter(Context context, List<SearchReponse.SearchModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Search rows reuse the evaluation list item layout, which holds the data block, the ad
        // block and the image strip.
        View view = mInflater.inflate(R.layout.adapter_evaluation_list_item, null);
        SearchViewHolder holder = new SearchViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        SearchReponse.SearchModel model = mList.get(position);
        // An ad takes priority: when one is present, news and evaluation data in the same model
        // are not shown.
        if (model.getVoiceAds() != null) {
            holder.mLlData.setVisibility(View.GONE);
            // Holders are reused, so the listener left by an earlier news or evaluation row is
            // cleared here; otherwise tapping an ad would open that earlier item.
            holder.itemView.setOnClickListener(null);
            holder.mLvAds.setAdsModel(model.getVoiceAds());
        } else {
            holder.mLvAds.setVisibility(View.GONE);
            holder.mLlData.setVisibility(View.VISIBLE);
            // Both values are final because the anonymous click listeners below capture them.
            final NewsModel news = model.getNews();
            final EvaluationModel eval = model.getEval();
            if (news != null) {
                ImageDisplay.displayImage(news.getCoverUrl(), holder.mIvCover);
                // News rows only have a cover image, so the multi-image strip is hidden in case an
                // evaluation row left it visible.
                holder.mIllImages.setVisibility(View.GONE);
                holder.mTvTitle.setText(news.getTitle());
                if (StringUtils.isEmpty(news.getContent())) {
                    holder.mTvContent.setText("");
                } else {
                    // Html.fromHtml turns the HTML markup in the content into styled text; empty
                    // or null content is set to "" instead.
                    holder.mTvContent.setText(Html.fromHtml(news.getContent()));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsDetailActivity.openActivity(mContext, news);
                    }
                });
            } else if (eval != null) {
                // Images arrive as one comma-separated string of URLs, for example "a.jpg,b.jpg",
                // which gives a two-entry strip.
                String images = eval.getImages();
                ImageDisplay.displayImage(eval.getCoverUrl(), holder.mIvCover);
                // A new list is made on each bind, so the strip only receives this evaluation's
                // URLs.
                ArrayList<String> imageUrls = new ArrayList<>();
                if (!StringUtils.isEmpty(images)) {
                    // String.split drops trailing empty strings, so an input of "," yields an
                    // array of length zero and takes the branch that hides the strip.
                    String[] imagesStr = images.split(",");
                    if (imagesStr != null && imagesStr.length > 0) {
                        holder.mIllImages.setVisibility(View.VISIBLE);
                        for (String image : imagesStr) {
                            imageUrls.add(image);
                        }
                        holder.mIllImages.setImageList(imageUrls);
                    } else {
                        holder.mIllImages.setVisibility(View.GONE);
                    }
                } else {
                    holder.mIllImages.setVisibility(View.GONE);
                }
                holder.mTvTitle.setText(eval.getTitle());
                if (StringUtils.isEmpty(eval.getContent())) {
                    holder.mTvContent.setText("");
                } else {
                    holder.mTvContent.setText(Html.fromHtml(eval.getContent()));
                }

                // The listener is reset on every bind, so a reused holder always opens the
                // evaluation currently bound to it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EvaluationDetailActivity.openActivity(mContext, eval);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The user avatar and name fields are bound but are not set during onBindViewHolder.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_user_avatar)
        CircleImageView mIvUserAvatar;
        @Bind(R.id.tv_user_name)
        TextView mTvUserName;
        @Bind(R.id.iv_cover)
        ImageView mIvCover;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.ill_images)
        ImageLinearLayout mIllImages;
        @Bind(R.id.ll_data)
        LinearLayout mLlData;
        @Bind(R.id.lv_ads)
        AdsLinnearLayout mLvAds;

        public SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
