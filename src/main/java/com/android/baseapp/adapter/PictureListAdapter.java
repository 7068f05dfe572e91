/*
 * Displays product pictures, one drawee image per ShowImgUrlData, loading each one from the URL
 * string returned by getImg. Recycled rows are reused through a holder kept in the view's tag, and
 * every bind sets a new image URI, so a reused row shows the picture for its new position.
 */
package com.android.baseapp.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.baseapp.R;
import com.android.baseapp.activity.ProductDetailsPictureListActivity;
import com.android.baseapp.data.ShowImgUrlData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PictureListAdapter extends BaseAdapter {
    private ProductDetailsPictureListActivity activity;
    private List<ShowImgUrlData> pictures;

    public PictureListAdapter(ProductDetailsPictureListActivity activity, List<ShowImgUrlData> pictures){
        this.activity = activity;
        this.pictures = pictures;
    }
    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder = null;
        if(convertView == null){
            holder = new PictureViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_product_details_picture_list,null);
            holder.pictureView = (SimpleDraweeView) convertView.findViewById(R.id.adpter_product_details_picture_itme);
            convertView.setTag(holder);
        }else{
            holder = (PictureViewHolder) convertView.getTag();
        }
        ShowImgUrlData showImgUrlData = pictures.get(position);
        // Uri.parse throws on null, so each picture entry needs a non-null image string.
        holder.pictureView.setImageURI(Uri.parse(showImgUrlData.getImg()));
        return convertView;
    }
    class PictureViewHolder{
        private SimpleDraweeView pictureView;
    }
}
