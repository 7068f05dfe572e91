/*
 * Lists provinces by name from RegionsData entries, using the same single-label row layout as
 * CityAdapter and AreaAdapter. setSelectedName stores the chosen name and calls
 * notifyDataSetChanged, so visible rows are rebound and getView paints the matching name in a
 * highlight color and every other name black. Row views are recycled through a holder kept in the
 * view's tag.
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

public class ProvinceAdapter extends BaseAdapter {
    private String selectedName = "";
    private List<RegionsData> provinces;
    private Activity activity;


    public ProvinceAdapter(List<RegionsData> provinces, Activity activity){
        this.provinces = provinces;
        this.activity = activity;
    }
    /**
     * The name must not be null, because getView calls equals on it for every row; a name that
     * matches no province leaves every row black.
     */
    public void setSelectedName(String name){
        this.selectedName = name;
        notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceViewHolder holder = null;
        if(convertView == null){
            holder = new ProvinceViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adpter_provincialcitiescountieslist,null);
            holder.nameView = (TextView) convertView.findViewById(R.id.adpter_provi_list_tv);
            convertView.setTag(holder);
        }else{
            holder = (ProvinceViewHolder) convertView.getTag();
        }
        holder.nameView.setText(provinces.get(position).getName());
        // Exact string match decides the color, and the else branch resets rows that were
        // highlighted for another province.
        if (this.selectedName.equals(provinces.get(position).getName())){
            holder.nameView.setTextColor(Color.parseColor("#de2c2c"));
        }else{
            holder.nameView.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    class ProvinceViewHolder{
        private TextView nameView;
    }
}
