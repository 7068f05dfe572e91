/*
 * Shows the goods of an order as read-only rows of R.layout.adapter_confim_order, one per
 * GoodsInfoData and with no click handling. getView reuses a GoodsViewHolder kept in the row's tag
 * and fills in the cover image, title, option names, current and original prices, and quantity.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.GoodsInfoData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GoodsConfirmAdapter extends BaseAdapter {
    private String defaultText = "";

    private List<GoodsInfoData> goods;
    /**
     * Context used only to get the LayoutInflater.
     */
    private Activity activity;

    public GoodsConfirmAdapter(List<GoodsInfoData> goods, Activity activity) {
        super();
        this.goods = goods;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GoodsViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_confim_order, null);
            viewHolder.cover = (SimpleDraweeView) convertView.findViewById(R.id.ad_confim_order_sdv);//image
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.ad_confim_order_title_tv);//title
            viewHolder.tagText = (TextView) convertView.findViewById(R.id.ad_confim_order_tag_tv);//tag
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.ad_confim_order_price_tv);//price
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.ad_confim_order_number_tv);//number
            viewHolder.priceOriginalText = (TextView) convertView.findViewById(R.id.ad_confim_order_priceoriginal_tv);//PriceOriginal
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }
        GoodsInfoData data = goods.get(position);
        // Prefixing an empty string turns the cover value into a String, so a null cover becomes
        // the text "null" rather than a null passed to Uri.parse.
        viewHolder.cover.setImageURI(Uri.parse("" + data.getGoodsCover()));//image
        viewHolder.titleText.setText(data.getGoodsTitle());//title
        // The two group names are joined by one space; a null name shows as the text "null".
        viewHolder.tagText.setText(data.getGroupOneName() + " " + data.getGroupTwoName());//tag
        // The Spanned from Html.fromHtml is concatenated as plain text, so only its characters end
        // up in front of the price.
        viewHolder.priceText.setText(Html.fromHtml("&yen") + data.getPrice());//price
        viewHolder.priceOriginalText.setText(Html.fromHtml("&yen") + data.getPriceOriginal());
        // setFlags replaces all of this paint's flags with strike-through plus anti-aliasing,
        // which draws the original price crossed out. It is set on every bind, including for
        // recycled rows.
        viewHolder.priceOriginalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//priceOriginal
        // The quantity gets an "X" prefix, e.g. a goods number of 3 shows as "X3".
        viewHolder.numberText.setText("X" + data.getGoodsNum());//number
        return convertView;
    }

    class GoodsViewHolder {
        private SimpleDraweeView cover;
        private TextView titleText;
        private TextView tagText;
        private TextView priceText;
        private TextView numberText;
        private TextView priceOriginalText;
    }
}
