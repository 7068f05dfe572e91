/*
 * Renders product introduction entries as one text line per item, joining title and content as
 * "title: content" and coloring the title part with the common_black color from the activity's
 * resources. The activity serves as both the inflater context and the resource source, and rows
 * are recycled through a holder kept in the view's tag.
 */
package com.android.baseapp.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.ProductDetailsActivity;
import com.android.baseapp.data.IntroductionItmeData;

import java.util.List;

public class IntroductionAdapter extends BaseAdapter {
    private ProductDetailsActivity activity;
    private List<IntroductionItmeData> items;

    public IntroductionAdapter(List<IntroductionItmeData> items, ProductDetailsActivity activity){
        this.activity = activity;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntroductionViewHolder holder = null;
        if(convertView == null){
            holder = new IntroductionViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_product_details_introduce,null);
            holder.titleView = (TextView) convertView.findViewById(R.id.adapter_product_details_introduce_title_tv);
            convertView.setTag(holder);
        }else{
            holder = (IntroductionViewHolder) convertView.getTag();
        }

        IntroductionItmeData itmeData = items.get(position);
        // Example: title "Size" and content "10cm" give "Size: 10cm"; the span end is 4 + 1 = 5
        // and is exclusive, so indices 0 to 4, "Size:", are colored, colon included, while the
        // space and content keep the label's own color.
        SpannableString ss = new SpannableString(itmeData.getTitle() +  ": " + itmeData.getContent());
        ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.common_black)), 0, itmeData.getTitle().length()+1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleView.setText(ss);
        return convertView;
    }

    class IntroductionViewHolder{
        private TextView titleView;
    }
}
