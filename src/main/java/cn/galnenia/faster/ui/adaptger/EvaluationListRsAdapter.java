/*
 * Shows evaluation models in a RecyclerView. Each row is either an ad or an evaluation card with
 * cover, title, HTML content, an optional image strip and the author. onCreateViewHolder inflates
 * the same layout for every row, and the holder binds its views. onBindViewHolder then picks a
 * branch per position by whether the model carries a voice ad. The list given to the constructor
 * is stored as is, so getItemCount and binding read its current contents.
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

public class EvaluationListRsAdapter extends RecyclerView.Adapter<EvaluationListRsAdapter.EvalluationViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<EvaluationModel> mList;

    /**
     * One LayoutInflater is made from the context here and reused for every row that is created.
     */
    public EvaluationListRsAdapter(Context context, List<EvaluationModel> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public EvalluationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_evaluation_list_item_2, parent, false);
        return new EvalluationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EvalluationViewHolder holder, int position) {
        final EvaluationModel model = mList.get(position);
        // A voice ad replaces the card: the card is hidden and the ad model goes to the ad view.
        // The listener is removed so a recycled holder does not keep opening an earlier
        // evaluation.
        if (model.getVoiceAds() != null) {
            holder.mLlData.setVisibility(View.GONE);
            holder.mLvAds.setAdsModel(model.getVoiceAds());
            holder.itemView.setOnClickListener(null);
        } else {
            // Both visibilities are set because the holder may last have shown an ad row.
            holder.mLvAds.setVisibility(View.GONE);
            holder.mLlData.setVisibility(View.VISIBLE);
            ImageDisplay.displayImage(model.getCoverUrl(), holder.mIvCover);

            // The images field is a comma-separated list of URLs. For example, "a.jpg,b.jpg"
            // yields two URLs for the strip. "," splits into an empty array, because split drops
            // trailing empty strings, so it takes the hiding branch.
            String images = model.getImages();
            ArrayList<String> imageUrls = new ArrayList<String>();
            if (!StringUtils.isEmpty(images)) {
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
            // Empty content clears the text so a recycled row shows no old text. Other content is
            // parsed as HTML, so tags become styled text.
            if (StringUtils.isEmpty(model.getContent())) {
                holder.mTvContent.setText("");
            } else {
                holder.mTvContent.setText(Html.fromHtml(model.getContent()));
            }
            // Nickname and avatar are set when the evaluation has a user, and cleared otherwise.
            if (model.getUser() != null) {
                holder.mTvUserName.setText(model.getUser().getNickname());
                ImageUtils.displayImage(model.getUser().getAvatar(), holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            } else {
                holder.mTvUserName.setText(null);
                ImageUtils.displayImage(null, holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            }

            // model is final, so the listener captures this position's evaluation and opens its
            // detail screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvaluationDetailActivity.openActivity(mContext, model);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the held list, so changes to it must be followed by a
        // notify call on the adapter.
        return mList.size();
    }

    /**
     * Its fields are package-private so the matching view binder can assign them during
     * ButterKnife.bind in the constructor.
     */
    static class EvalluationViewHolder extends RecyclerView.ViewHolder {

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

        public EvalluationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
