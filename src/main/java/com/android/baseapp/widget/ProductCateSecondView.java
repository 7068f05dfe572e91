/*
 * Shows one second-level product category: its name as a title and one tappable row per
 * third-level category, each row showing that category's image and name. Tapping a row opens
 * BaseDataListActivity2 with that category's id as text and its name. The child views are found in
 * onFinishInflate, which setData relies on.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.BaseDataListActivity2;
import com.android.baseapp.R;
import com.android.baseapp.data.ProductCateData;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProductCateSecondView extends LinearLayout {
    private TextView titleView;
    private LinearLayout thirdListLayout;

    public ProductCateSecondView(Context context) {
        super(context);
    }

    public ProductCateSecondView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductCateSecondView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title_tv);
        thirdListLayout = (LinearLayout) findViewById(R.id.third_list_layout);
    }

    /**
     * Rows are appended to thirdListLayout without removing earlier ones, so each call adds to the
     * rows already shown.
     */
    public void setData(ProductCateData.SecondCateListBean data) {
        titleView.setText(data.getName());
        for (int i = 0; i < data.getThirdCateList().size(); i++) {
            final ProductCateData.ThirdCateListBean third = data.getThirdCateList().get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.product_cate_third_view, thirdListLayout, false);
            SimpleDraweeView coverImg = (SimpleDraweeView) view.findViewById(R.id.cover_img);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            coverImg.setImageURI(third.getImgUrl());
            nameTv.setText(third.getName());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDataListActivity2.start(getContext(), "" + third.getId(), third.getName());
                }
            });
            thirdListLayout.addView(view);
        }
    }
}
