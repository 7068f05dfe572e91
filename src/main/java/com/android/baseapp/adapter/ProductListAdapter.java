/*
 * Binds product results to list rows, each showing a cover image, a title with the current keyword
 * highlighted in red through HTML markup, a star rating as both a bar and text, a comment count
 * and a price. Rows are recycled through a ViewHolder kept in the row's tag, and setKeyword
 * changes the highlighting applied on later getView calls.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.NewProductListData;
import com.android.baseapp.utils.StrUtil;
import com.android.baseapp.widget.FlexibleRatingBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private List<NewProductListData> products;
	private Activity activity;
	private String keyword = "";

	public ProductListAdapter(List<NewProductListData> products, Activity activity) {
		this.products = products;
		this.activity = activity;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_new_product_list_itme, null);
			holder = new ViewHolder();
			holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.adapter_new_product_itme_im);
			holder.ratingBar = (FlexibleRatingBar) convertView.findViewById(R.id.adapter_new_product_itme_ratingbar);
			// Stroke width is set only when a row is first inflated; recycled rows keep it.
			holder.ratingBar.setStrokeWidth(5);
			holder.titleView = (TextView) convertView.findViewById(R.id.adapter_new_product_itme_tv_title);
			holder.scoreView = (TextView) convertView.findViewById(R.id.adapter_new_product_itme_tv_score);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.adapter_new_product_itme_tv_review_number);
			holder.priceView = (TextView) convertView.findViewById(R.id.adapter_new_product_itme_tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewProductListData product = products.get(position);
		holder.coverView.setImageURI(Uri.parse(product.getCover()));
		Spanned title = Html.fromHtml(StrUtil.formatSearchStr("#de2c2c", product.getTitle(), keyword));
		holder.titleView.setText(title);
		// The star number arrives as a string: it is parsed for the bar, so a non-numeric value
		// makes parseFloat throw NumberFormatException, and it is shown unchanged in the score
		// text.
		holder.ratingBar.setRating(Float.parseFloat(product.getStarNum()));
		holder.scoreView.setText(product.getStarNum());
		holder.commentCountView.setText(product.getCommentCount());
		// The comparison is on the exact string, so a price of "0.00" hides the price while "0" or
		// "0.0" would still be shown; the else branch resets visibility because a recycled row may
		// have been hidden.
		if (product.getPrice().equals("0.00")) {
			holder.priceView.setVisibility(View.GONE);
		} else {
			holder.priceView.setVisibility(View.VISIBLE);
			holder.priceView.setText(Html.fromHtml("&yen") + product.getPrice());
		}

		return convertView;
	}

	class ViewHolder {
		private SimpleDraweeView coverView;
		private TextView titleView;
		private FlexibleRatingBar ratingBar;
		private TextView scoreView;
		private TextView commentCountView;
		private TextView priceView;

	}
}
