/*
 * Grid adapter for choosing images to publish, where each entry is a local file path and the
 * special entry "add_img" draws the add tile instead. Tiles are square, each a quarter of the
 * screen width after subtracting 54dp. Deleting an image removes it from the shared list. If fewer
 * than four entries then remain and the last one is not "add_img", "add_img" is appended so the
 * add tile returns. Tapping an image opens ImagesShowActivity with the full list and the tapped
 * position.
 */
package com.android.baseapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.ImagesShowActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.adapter.ListBaseAdapter;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishImgAdapter extends ListBaseAdapter<String> {

    private Context context;
    private RelativeLayout.LayoutParams imageParams;

    public PublishImgAdapter(Context context, List<String> list) {
        super(list);
        this.context = context;
        // Integer division truncates: if the screen is 1080px wide and 54dp converts to 162px,
        // each tile is (1080 - 162) / 4 = 229px square.
        int imgWidth = (JiaHeApp.instance.getScreenWidth() - PhoneInfoUtil.dip2px(context, 54)) / 4;
        Logger.logChunked("img width = " + imgWidth);
        // One LayoutParams object is shared by both image views of every row.
        imageParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A fresh row is inflated on every call and convertView is ignored, so visibility and
        // listeners never carry over from a recycled row.
        convertView = layoutInflater.inflate(R.layout.publish_topic_img_item, parent, false);
        SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.img);
        icon.setLayoutParams(imageParams);
        ImageView addIcon = (ImageView) convertView.findViewById(R.id.add);
        addIcon.setLayoutParams(imageParams);
        ImageView deleteIcon = (ImageView) convertView.findViewById(R.id.delete_img);
        if ("add_img".equals(dataList.get(position))) {
            addIcon.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
        } else {
            addIcon.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.VISIBLE);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataList.remove(position);
                    // The add tile is restored only at the end of the list. For example, with four
                    // images and no add tile, deleting one leaves three entries without "add_img",
                    // so it is appended, giving four entries again.
                    if (dataList.size() < 4 && !dataList.get(dataList.size() - 1).equals("add_img")) {
                        dataList.add("add_img");
                    }
                    notifyDataSetChanged();
                }
            });
            icon.setImageURI(Uri.parse("file:///" + dataList.get(position)));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The cast requires the list passed to the constructor to be an ArrayList.
                    bundle.putSerializable("list", (ArrayList<String>) dataList);
                    bundle.putInt("position", position);
                    IntentUtil.redirect(context, ImagesShowActivity.class, bundle);
                }
            });
        }
        return convertView;
    }
}
