/*
 * Builds the evaluation feed, where each EvaluationModel row is either an ad or an evaluation
 * entry. onBindViewHolder chooses between them by whether the model carries voice ads. Ad rows
 * hide the data container and hand the ad model to AdsLinnearLayout. Entry rows hide the ad layout
 * and fill the cover, thumbnails, title, HTML content and author, then open
 * EvaluationDetailActivity on tap. When a holder is reused for the other kind of row, the ad
 * branch removes the click listener and hides the data container that the entry branch had shown.
 */
package cn.galnenia.faster.ui.adaptger;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.StringUtils;
import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;
import cn.galnenia.faster.R;
import cn.galnenia.faster.model.EvaluationModel;
import cn.galnenia.faster.ui.activity.EvaluationDetailActivity;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;
import cn.galnenia.faster.ui.widget.ImageLinearLayout;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageDisplay;
import cn.galnenia.faster.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评测列表Adapter
 */
public class EvaluationListAdapter extends ViewHolderAdapter<EvaluationListAdapter.EvalluationViewHolder, EvaluationModel> {

    public EvaluationListAdapter(Context context, List<EvaluationModel> datas) {
        super(context, datas);
    }

    @Override
    public EvalluationViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = inflate(R.layout.adapter_evaluation_list_item, parent);
        EvalluationViewHolder viewHolder = new EvalluationViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EvalluationViewHolder holder, int position) {

        final EvaluationModel model = getDatas().get(position);
        if (model.getVoiceAds() != null) {// 广告
            holder.mLlData.setVisibility(View.GONE);
            // Clearing the listener stops a reused holder from still opening the detail screen of
            // the entry it showed before.
            holder.mView.setOnClickListener(null);
            holder.mLvAds.setAdsModel(model.getVoiceAds());
        } else {
            holder.mLvAds.setVisibility(View.GONE);
            holder.mLlData.setVisibility(View.VISIBLE);
            //加载封面
            ImageDisplay.displayImage(model.getCoverUrl(), holder.mIvCover);
            //缩略图
            String images = model.getImages();
            ArrayList<String> imageUrls = new ArrayList<String>();
            if (!StringUtils.isEmpty(images)) {
                // Splitting "a.jpg,b.jpg" gives two URLs for the image strip; a string made only
                // of commas, such as ",,", gives an empty array, so the strip is hidden.
                String[] imagesStr = images.split(",");
                if (imagesStr != null && imagesStr.length > 0) {
                    holder.mIllImages.setVisibility(View.VISIBLE);
                    for (String string : imagesStr) {
                        imageUrls.add(string);
                    }
                    holder.mIllImages.setImageList(imageUrls);
                } else {
                    holder.mIllImages.setVisibility(View.GONE);
                }
            } else {
                holder.mIllImages.setVisibility(View.GONE);
            }

            holder.mTvTitle.setText(model.getTitle());
            // Content is HTML and is rendered with Html.fromHtml; empty content clears the text
            // instead.
            if (StringUtils.isEmpty(model.getContent())) {
                holder.mTvContent.setText("");
            } else {
                holder.mTvContent.setText(Html.fromHtml(model.getContent()));
            }

            // Without a user, the name and avatar views are left as they were.
            if (model.getUser() != null) {
                holder.mTvUserName.setText(model.getUser().getNickname());
                ImageUtils.displayImage(model.getUser().getAvatar(), holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            }

            // model is final so the anonymous listener can capture it; the listener opens the
            // detail screen for the model bound at this moment, and a later bind replaces it.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvaluationDetailActivity.openActivity(getContext(), model);
                }
            });
        }

    }

    static class EvalluationViewHolder extends ViewHolderAdapter.ViewHolder {

        @Bind(R.id.iv_user_avatar)
        CircleImageView mIvUserAvatar;
        @Bind(R.id.tv_user_name)
        TextView mTvUserName;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.ill_images)
        ImageLinearLayout mIllImages;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.ll_data)
        LinearLayout mLlData;
        @Bind(R.id.lv_ads)
        AdsLinnearLayout mLvAds;
        @Bind(R.id.iv_cover)
        ImageView mIvCover;
        View mView;

        public EvalluationViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
