/*
 * A scrolling panel that lists a product's parameters as key/value rows. list_layout is found in
 * onFinishInflate, so setData needs an instance inflated from XML that contains that id. Each
 * setData call inflates one product_detail_canshu_item per ParamsListBean and appends it.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.ProductDetailData;

/**
 *产品详情（参数信息布局）
 *
 */

public class ProductDetailCanshu extends NestedScrollView {
    private LinearLayout listLayout;


    public ProductDetailCanshu(Context context) {
        super(context);
    }

    public ProductDetailCanshu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductDetailCanshu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listLayout = (LinearLayout) findViewById(R.id.list_layout);
    }

    public void setData(ProductDetailData data) {
        // Null data, a null list or an empty list adds nothing; rows already in the layout are
        // kept, so each call appends after them.
        if (data != null && data.getParamsList() != null && data.getParamsList().size() != 0) {
            for (int i = 0; i < data.getParamsList().size(); i++) {
                ProductDetailData.ParamsListBean bean = data.getParamsList().get(i);

                // The row is inflated against listLayout without attaching, so it takes that
                // parent's layout params; addView below attaches it.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.product_detail_canshu_item, listLayout, false);
                TextView keyTv = (TextView) v.findViewById(R.id.key_tv);
                TextView valueTv = (TextView) v.findViewById(R.id.value_tv);

                keyTv.setText(bean.getKey());
                valueTv.setText(bean.getValue());

                listLayout.addView(v);
            }
        }
    }
}
