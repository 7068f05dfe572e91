/*
 * Supplies a list view with one row per area from the list given to the constructor, each row a
 * single text label showing the area's name. Rows reuse recycled views through a holder stored in
 * the view's tag. A label is painted in a highlight color when its name equals selectedName, and
 * black otherwise; selectedName starts empty and no method in this class changes it.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.RegionsData;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
    /**
     * Compared with equals against each row's name, so a match must be exact, including case and
     * spacing.
     */
    private String selectedName = "";
    private List<RegionsData.CitiesData.AreasData> areas;
    private Activity activity;

    public AreaAdapter(List<RegionsData.CitiesData.AreasData> areas, Activity activity){
        this.areas = areas;
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder = null;
        // Inflating only when no recycled view is passed avoids building a new row on each scroll
        // step, and the holder kept as the tag saves repeating the findViewById lookup.
        if(convertView == null){
            holder = new AreaViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adpter_provincialcitiescountieslist,null);
            holder.nameView = (TextView) convertView.findViewById(R.id.adpter_provi_list_tv);
            convertView.setTag(holder);
        }else{
            holder = (AreaViewHolder) convertView.getTag();
        }
        holder.nameView.setText(areas.get(position).getName());
        // Both branches set a color, so a recycled row that was highlighted for an earlier item is
        // reset to black.
        if (this.selectedName.equals(areas.get(position).getName())){
            holder.nameView.setTextColor(Color.parseColor("#de2c2c"));
        }else{
            holder.nameView.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    class AreaViewHolder{
        private TextView nameView;
    }
}
