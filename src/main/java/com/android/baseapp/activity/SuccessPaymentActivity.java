/*
 * Confirmation screen opened after an Alipay payment succeeds. onCreate binds the views and starts
 * a detail request for getOrderId(). success parses the order and shows the delivery address and
 * the amount paid. The button reopens the order details and closes this screen.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ShopOrderDetailsData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.HashMap;

public class SuccessPaymentActivity extends BaseActivity implements ReturnDataInterface{

    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView priceText;
    private TextView orderDetailsButton;
    private LoadingLayout loadingLayout;
    /**
     * Null until the detail request succeeds; the button reads it to decide whether to pass an
     * order id.
     */
    private ShopOrderDetailsData orderData;

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.activity_success_payment);
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        nameText = (TextView)findViewById(R.id.activity_sucess_payment_name_tv);
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_frame);
        loadingLayout.startLoading();
        phoneText = (TextView)findViewById(R.id.activity_sucess_payment_phone_tv);
        addressText = (TextView)findViewById(R.id.activity_sucess_payment_address_tv);
        priceText = (TextView)findViewById(R.id.activity_sucess_payment_price_tv);
        orderDetailsButton = (TextView)findViewById(R.id.activity_sucess_payment_order_details_tv);

        orderDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuccessPaymentActivity.this, ShopOrderDetailsActivity.class);
                // The id is passed only once the order has loaded; otherwise
                // ShopOrderDetailsActivity falls back to its own getOrderId() call.
                if (orderData != null) {
                    intent.putExtra("mOderId",orderData.getOrderId());
                }
                startActivity(intent);
                // Finishing here keeps Back from returning to this confirmation.
                finish();
            }
        });
    }

    private void initViews() {
        HashMap<String,String> map = new HashMap<>();
        // No intent extra is read; the order id comes only from getOrderId().
        map.put("order_id",getOrderId());
        String mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET,"Center/Order/getShopOrderDetails", map);
        TaskUtil.startTask(this, null,
                new HttpRequestTask()
                        .setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")), mUrl, null);
    }

    @Override
    public void success(HttpJSONData result, String method) {
        // The loading view stops only on status 200; any other status calls colseLoading instead,
        // and the response tag is not checked.
        if (result.getStatus() == 200 ) {
            loadingLayout.stopLoading();
            if (method.equals("1")) {
                orderData = JsonUtil.jsonStringToObject(result.getResult().toString(),ShopOrderDetailsData.class);
                if(orderData != null) {
                    bindOrder();
                }
            }
        } else {
            loadingLayout.colseLoading();
        }
    }

    @Override
    public void fail(HttpJSONData result, String method) {

    }

    private void bindOrder() {
        nameText.setText(orderData.getAddrName());
        phoneText.setText(orderData.getAddrMobile());
        addressText.setText(orderData.getAddrInfo());
        // The yen sign from Html.fromHtml("&yen") is joined to the raw pay price; for example "30"
        // shows as "¥30".
        priceText.setText(Html.fromHtml("&yen")+orderData.getPayPrice());
    }
}
