/*
 * Shows product parameters as rows of two labels, title and content, one row per
 * IntroductionItmeData entry. It uses the same data type as IntroductionAdapter, but places title
 * and content in separate views rather than joining them into one styled string. Rows are recycled
 * through a holder kept in the view's tag.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.IntroductionItmeData;

import java.util.List;

public class ParameterAdapter extends BaseAdapter {
    private Activity activity;
    private List<IntroductionItmeData> items;

    public ParameterAdapter(List<IntroductionItmeData> items, Activity activity){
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
        ParameterViewHolder holder = null;
        if(convertView == null){
            holder = new ParameterViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_product_details_parameter,null);
            holder.titleView = (TextView) convertView.findViewById(R.id.adapter_product_details_parameter_title_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.adapter_product_details_parameter_content_tv);
            convertView.setTag(holder);
        }else{
            holder = (ParameterViewHolder) convertView.getTag();
        }

        // Both labels are overwritten on every bind, so a recycled row keeps no text from the item
        // it showed before.
        IntroductionItmeData itmeData = items.get(position);

        holder.titleView.setText(itmeData.getTitle());
        holder.contentView.setText(itmeData.getContent());
        return convertView;
    }

    class ParameterViewHolder{
        private TextView titleView;
        private TextView contentView;
    }
}
