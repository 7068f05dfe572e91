/*
 * Backs a list of cities with one name label per row, highlighting the row whose name matches the
 * selected name. Callers choose that city with setSelectedName, which stores the name and calls
 * notifyDataSetChanged so the list rebinds its visible rows and getView repaints each label. Row
 * views are recycled through a holder kept in the view's tag.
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

public class CityAdapter extends BaseAdapter {
    private String selectedName = "";
    private List<RegionsData.CitiesData> cities;
    private Activity activity;

    public CityAdapter(List<RegionsData.CitiesData> cities, Activity activity){
        this.cities = cities;
        this.activity = activity;
    }
    /**
     * The name must not be null, because getView calls equals on it for every row; a name that
     * matches no city leaves every row black.
     */
    public void setSelectedName(String name){
        this.selectedName = name;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        if(convertView == null){
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adpter_provincialcitiescountieslist,null);
            holder.nameView = (TextView) convertView.findViewById(R.id.adpter_provi_list_tv);
            convertView.setTag(holder);
        }else{
            holder = (CityViewHolder) convertView.getTag();
        }
        holder.nameView.setText(cities.get(position).getName());
        // The else branch resets a recycled row that was highlighted while it showed another city.
        if (this.selectedName.equals(cities.get(position).getName())){
            holder.nameView.setTextColor(Color.parseColor("#de2c2c"));
        }else{
            holder.nameView.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    class CityViewHolder{
        private TextView nameView;
    }
}
