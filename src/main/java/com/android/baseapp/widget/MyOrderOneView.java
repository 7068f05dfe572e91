/*
 * A LinearLayout that shows one order with its goods list and three action buttons, and turns
 * button taps into numbered callbacks. onFinishInflate binds the child views and click listeners,
 * so setOrderData, which fills the goods list, must only be called after inflation. The service
 * and cancel buttons first show a dialog and report code 1 or 2 only when its OK button is tapped.
 * The payment button reports code 3 at once. Every callback carries the orderData last passed to
 * setOrderData, and nothing is reported while no listener is set.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.ShopOrderDetailsActivity;
import com.android.baseapp.adapter.GoodsConfirmAdapter;
import com.android.baseapp.callback.ShopOrderDetailsListener;
import com.android.baseapp.data.GoodsInfoData;
import com.android.baseapp.data.ShopOrderDetailsData;
import com.android.baseapp.utils.DialogUtil;

import java.util.List;

public class MyOrderOneView extends LinearLayout implements View.OnClickListener {
    private TextView orderNumberView;
    private TextView stateView;
    private TextView stateTimeView;
    private ListViewForScrollView shopItemList;
    private TextView countView;
    private TextView totalView;
    private TextView freightView;
    private TextView serviceButton;
    private TextView cancelButton;
    private TextView paymentButton;
    /**
     * This is kept from the constructor. setGoodsInfo casts it to Activity, so the view has to be
     * created with an Activity context.
     */
    private Context context;
    private ShopOrderDetailsListener actionListener;
    private ShopOrderDetailsData orderData;

    public MyOrderOneView(Context context) {
        super(context);
        this.context = context;
    }

    public MyOrderOneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyOrderOneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must run after inflation, because findViewById only finds the layout's children from then
     * on. The id casts require these ids to be TextViews and the list to be a
     * ListViewForScrollView.
     */
    private void initViews() {
        orderNumberView = (TextView) findViewById(R.id.adapter_my_order_number_tv);
        stateView = (TextView) findViewById(R.id.adapter_my_order_state_tv);
        stateTimeView = (TextView) findViewById(R.id.adapter_my_order_state_time_tv);
        shopItemList = (ListViewForScrollView) findViewById(R.id.adapter_my_order_shop_itme_list);
        countView = (TextView) findViewById(R.id.adapter_my_order_shop_count_tv);
        totalView = (TextView) findViewById(R.id.adapter_my_order_shop_total_tv);
        freightView = (TextView) findViewById(R.id.adapter_my_order_shop_freight_tv);
        serviceButton = (TextView) findViewById(R.id.adapter_my_order_shop_service_bt);
        cancelButton = (TextView) findViewById(R.id.adapter_my_order_shop_cancel_bt);
        paymentButton = (TextView) findViewById(R.id.adapter_my_order_shop_payment_bt);
        serviceButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        paymentButton.setOnClickListener(this);
    }

    /**
     * Builds a new adapter on each call, replacing the previous one. Tapping any goods row opens
     * the details screen for the whole order, reading the order id from orderData at tap time
     * rather than from the tapped row.
     */
    private void setGoodsInfo(List<GoodsInfoData> listData) {
        GoodsConfirmAdapter goodsAdapter = new GoodsConfirmAdapter(listData, (Activity) context);
        shopItemList.setAdapter(goodsAdapter);
        shopItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShopOrderDetailsActivity.class);
                intent.putExtra("mOderId", orderData.getOrderId());
                context.startActivity(intent);

            }
        });
    }

    public void setActionListener(ShopOrderDetailsListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Stores the order before the list is built, so row taps and button callbacks all use this
     * order.
     */
    public void setOrderData(ShopOrderDetailsData orderData, List<GoodsInfoData> goods) {
        this.orderData = orderData;
        setGoodsInfo(goods);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adapter_my_order_shop_service_bt:
               // The dialog is final so the OK listener can dismiss it. The listener is attached
               // right after show().
               final DialogUtil.RecipeDialog dialog=   DialogUtil.createCommonDialog(getContext(),"0123 45678900","取消","呼叫");
                dialog.show();
                dialog.setOkClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (actionListener != null) {
                            actionListener.onOrderDetailsReady(1, orderData);
                        }
                    }
                });
                break;
            case R.id.adapter_my_order_shop_cancel_bt:
                final DialogUtil.RecipeDialog dialogs=   DialogUtil.createCommonDialog(getContext(),"确定要取消该订单?","取消","确定");
                dialogs.show();
                dialogs.setOkClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogs.dismiss();
                        if (actionListener != null) {
                            actionListener.onOrderDetailsReady(2, orderData);
                        }
                    }
                });


                break;
            case R.id.adapter_my_order_shop_payment_bt:
                // Payment skips any dialog and reports code 3 straight away.
                if (actionListener != null) {
                    actionListener.onOrderDetailsReady(3, orderData);
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }


}
