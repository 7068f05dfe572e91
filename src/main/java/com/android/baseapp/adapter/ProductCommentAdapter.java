/*
 * Renders product reviews: each row shows the reviewer's avatar and nickname, a star bar set from
 * the review's star value, optional advantage and shortcoming sections, and the summary text. Each
 * optional section is shown only when its text is non-empty, and is set to GONE otherwise so it
 * takes no space. Rows are recycled through a holder kept in the view's tag, and every bind sets
 * each section's visibility explicitly, so a reused row does not keep another review's sections
 * visible.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.ProductCommentItmeData;
import com.android.baseapp.widget.FlexibleRatingBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProductCommentAdapter extends BaseAdapter {
    private Activity activity;
    private List<ProductCommentItmeData> comments;

    public ProductCommentAdapter(List<ProductCommentItmeData> comments, Activity activity) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductCommentViewHolder holder = null;
        if(convertView == null){
            holder = new ProductCommentViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_product_details_evaluate,null);
            holder.nickView = (TextView) convertView.findViewById(R.id.adapter_product_details_evaluate_name_tv);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.adapter_product_details_evaluate_sdv);
            holder.ratingBar = (FlexibleRatingBar) convertView.findViewById(R.id.adapter_product_details_evaluate_ratingbar);
            // Stroke width does not depend on the review, so it is set once at inflation rather
            // than on every bind.
            holder.ratingBar.setStrokeWidth(5);
            holder.advantageView = (TextView) convertView.findViewById(R.id.adapter_product_details_evaluate_advantage_content_tv);
            holder.shortcomingView = (TextView) convertView.findViewById(R.id.adapter_product_details_evaluate_shortcoming_content_tv);
            holder.summaryView = (TextView) convertView.findViewById(R.id.adapter_product_details_evaluate_summary_content_tv);
            holder.advantageLayout = (LinearLayout) convertView.findViewById(R.id.adapter_product_details_evaluate_advantage_content_layout);
            holder.shortcomingLayout = (LinearLayout) convertView.findViewById(R.id.adapter_product_details_evaluate_shortcoming_content_layout);
            convertView.setTag(holder);
        }else {
            holder = (ProductCommentViewHolder)convertView.getTag();
        }
        ProductCommentItmeData itmeData = comments.get(position);
        // Uri.parse throws on null, so each review needs a non-null avatar string.
        holder.avatarView.setImageURI(Uri.parse(itmeData.getUserAvatar()));
        holder.nickView.setText(itmeData.getUserNick());
        // The star value must be a numeric string such as "4" or "3.5"; Float.parseFloat throws on
        // any other text, including null.
        holder.ratingBar.setRating(Float.parseFloat(itmeData.getStar()));
        // Null is tested before isEmpty, so a missing advantage and an empty one both hide the
        // section.
        if (itmeData.getAdvantage() != null && !itmeData.getAdvantage().isEmpty()){
            holder.advantageLayout.setVisibility(View.VISIBLE);
            holder.advantageView.setText(itmeData.getAdvantage());
        }else{
            // GONE rather than INVISIBLE also removes the section's space; its old text stays in
            // the hidden view but is not shown.
            holder.advantageLayout.setVisibility(View.GONE);
        }

        // Same rule as the advantage section: null or empty text hides the shortcoming layout.
        if (itmeData.getShortcoming() != null && !itmeData.getShortcoming().isEmpty()){
            holder.shortcomingLayout.setVisibility(View.VISIBLE);
            holder.shortcomingView.setText(itmeData.getShortcoming());
        }else{
            holder.shortcomingLayout.setVisibility(View.GONE);
        }
        // The summary has no visibility check, so it is set on every row, empty or not.
        holder.summaryView.setText(itmeData.getContent());

        return convertView;
    }

    class ProductCommentViewHolder{
        private TextView nickView;
        private SimpleDraweeView avatarView;
        private FlexibleRatingBar ratingBar;
        private TextView advantageView;
        private TextView shortcomingView;
        private TextView summaryView;
        private LinearLayout advantageLayout;
        private LinearLayout shortcomingLayout;
    }
}
