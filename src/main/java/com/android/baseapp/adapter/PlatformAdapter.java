/*
 * Lists the platforms where a product can be bought: each row shows an image, a name and a price,
 * and a tap on the row opens the item's buy URL through WebSchemeRedirect. Each bind replaces the
 * click listener with one that captures the item bound at that moment, so a recycled row opens the
 * link of the item it now shows. A row whose URL is null or empty still displays, but its tap does
 * nothing.
 */
package com.android.baseapp.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.activity.ProductDetailsActivity;
import com.android.baseapp.data.BuyUrlItmeData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PlatformAdapter extends BaseAdapter {
    private ProductDetailsActivity activity;
    private List<BuyUrlItmeData> buyUrls;

    public PlatformAdapter( List<BuyUrlItmeData> buyUrls, ProductDetailsActivity activity){
        this.activity = activity;
        this.buyUrls = buyUrls;
    }
    @Override
    public int getCount() {
        return buyUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return buyUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlatformViewHolder holder = null;
        if(convertView == null){
            holder = new PlatformViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_product_details_platform,null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.adapter_product_details_platform_layout);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.adapter_product_details_platform_sdv);
            holder.titleView = (TextView) convertView.findViewById(R.id.adapter_product_details_platform_title_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.adapter_product_details_platform_price_tv);
            convertView.setTag(holder);
        }else{
            holder = (PlatformViewHolder) convertView.getTag();
        }
        final BuyUrlItmeData itmeData = buyUrls.get(position);
        holder.imageView.setImageURI(Uri.parse(itmeData.getImg()));
        holder.titleView.setText(itmeData.getName());
        // Price is the string form of Html.fromHtml on the entity, followed by the platform price.
        holder.priceView.setText(Html.fromHtml("&yen") + itmeData.getPrice());
        // Set on the row's container layout rather than on one child view.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null is tested before equals, so a missing URL is skipped without an exception,
                // and so is an empty one.
                if(itmeData.getUrl()!=null&& !itmeData.getUrl().equals("")) {
                    Bundle bundle = new Bundle();
                    // The URL is passed twice, once as the parsed Uri and once in the bundle under
                    // the key "Push_Url".
                    bundle.putString("Push_Url", itmeData.getUrl());
                    WebSchemeRedirect.handleWebClick(activity, Uri.parse(itmeData.getUrl()),
                            bundle, 2);
                }
            }
        });
        return convertView;
    }

    class PlatformViewHolder{
        private LinearLayout container;
        private SimpleDraweeView imageView;
        private TextView titleView;
        private TextView priceView;
    }
}
