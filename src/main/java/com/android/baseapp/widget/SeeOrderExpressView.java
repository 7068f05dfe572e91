/*
 * Shows one shipment tracking entry, its text and its time, in two child TextViews.
 * onFinishInflate finds them, so setData works only after the view has been inflated from XML.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.SeeOrderExpressListData;

public class SeeOrderExpressView extends LinearLayout {
    private TextView contentView;
    private TextView timeView;
    private Context  context;
    public SeeOrderExpressView(Context context) {
        super(context);

        this.context=context;
    }
    public SeeOrderExpressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }
    public SeeOrderExpressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView=(TextView) findViewById(R.id.itme_see_order_express_content_tv);
        timeView=(TextView) findViewById(R.id.itme_see_order_express_time_tv);

    }
    /**
     * Both views are filled straight from the entry, with no null or empty handling, so the data's
     * own values appear as given.
     */
    public void setData(SeeOrderExpressListData.SeeOrderExpressInfoListData data){
        contentView.setText(data.getContext());
        timeView.setText(data.getTime());
    }
}
