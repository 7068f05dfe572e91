/*
 * Shows the shipment tracking for one order. onCreate reads the order id from the "order_id"
 * intent extra and sets the layout. initToolbar then looks up every view and calls initViews,
 * which sends a GET request to Sale/Express/getExpress with this activity as the result listener.
 * On a 200 status, success parses the result into SeeOrderExpressData, and bindData fills the
 * header lines and up to three tracking sections (receipt, transport, dispatch). fail is empty, so
 * any failed request leaves the screen as the layout defines it.
 */
package com.android.baseapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.SeeOrderExpressData;
import com.android.baseapp.data.SeeOrderExpressListData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.widget.SeeOrderExpressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;

import java.util.HashMap;

public class SeeOrderExpressActivity extends BaseActivity implements ReturnDataInterface {


    private SimpleDraweeView coverView;
    private TextView stateText;
    private TextView typeText;
    private TextView numberText;
    private LinearLayout signLayout;
    private TextView signText;
    private LinearLayout signList;
    private LinearLayout transportLayout;
    private TextView transportText;
    private LinearLayout transportList;
    private LinearLayout sendGoodsLayout;
    private TextView sendGoodsText;
    private LinearLayout sendGoodsList;
    /**
     * Read from the intent in onCreate before the request is built; a missing extra leaves it
     * null, and that null is put into the request params as is.
     */
    private String orderId;

    /**
     * Each section is shown only when its name is non-null. Its rows are inflated one per list
     * entry and appended to whatever the container already holds, because the containers are not
     * cleared first.
     */
    private void bindData(SeeOrderExpressData seeOrderExpressData){
        // A null cover is mapped to an empty string so Uri.parse never receives null.
        this.coverView.setImageURI(Uri.parse(seeOrderExpressData.getCover() == null ? "" : seeOrderExpressData.getCover()));
        // String concatenation turns a null status into the text "null" rather than failing; the
        // type and number lines behave the same way.
        this.stateText.setText("物流状态:" + seeOrderExpressData.getStatus());
        this.typeText.setText("承运来源:"+seeOrderExpressData.getType());
        this.numberText.setText("运单编号:" + seeOrderExpressData.getNum());
        // The section's list is read only after its name is found to be non-null, so a nameless
        // section never touches its list.
        if (seeOrderExpressData.getGoodsReceipt().getName() == null){
            this.signLayout.setVisibility(View.GONE);
        } else {
            this.signLayout.setVisibility(View.VISIBLE);
            this.signText.setText(seeOrderExpressData.getGoodsReceipt().getName());
            for (int i = 0; i < seeOrderExpressData.getGoodsReceipt().getList().size(); i++){
                // attachToRoot is false, so the row is only given layout params here and is
                // attached explicitly by addView below. The cast needs the root of
                // itme_see_order_express to be a SeeOrderExpressView.
                SeeOrderExpressView view = (SeeOrderExpressView) LayoutInflater.from(this).inflate(R.layout.itme_see_order_express, signList, false);
                // Each list element must be a SeeOrderExpressInfoListData, or this cast throws
                // ClassCastException.
                view.setData((SeeOrderExpressListData.SeeOrderExpressInfoListData) seeOrderExpressData.getGoodsReceipt().getList().get(i));
                this.signList.addView(view);
            }
        }
        if (seeOrderExpressData.getTransport().getName() == null){
            this.transportLayout.setVisibility(View.GONE);
        } else {
            this.transportLayout.setVisibility(View.VISIBLE);
            this.transportText.setText(seeOrderExpressData.getTransport().getName());
            for (int i = 0; i < seeOrderExpressData.getTransport().getList().size(); i++){
                SeeOrderExpressView view = (SeeOrderExpressView) LayoutInflater.from(this).inflate(R.layout.itme_see_order_express, signList, false);
                view.setData((SeeOrderExpressListData.SeeOrderExpressInfoListData) seeOrderExpressData.getTransport().getList().get(i));
                this.transportList.addView(view);
            }
        }
        if (seeOrderExpressData.getDeliverGoods().getName() == null){
            this.sendGoodsLayout.setVisibility(View.GONE);
        } else {
            this.sendGoodsLayout.setVisibility(View.VISIBLE);
            this.sendGoodsText.setText(seeOrderExpressData.getDeliverGoods().getName());
            for (int i = 0; i < seeOrderExpressData.getDeliverGoods().getList().size(); i++){
                SeeOrderExpressView view = (SeeOrderExpressView) LayoutInflater.from(this).inflate(R.layout.itme_see_order_express, signList, false);
                view.setData((SeeOrderExpressListData.SeeOrderExpressInfoListData) seeOrderExpressData.getDeliverGoods().getList().get(i));
                this.sendGoodsList.addView(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("order_id");
        // setContentView must run before initToolbar, because every findViewById there depends on
        // the inflated layout.
        setContentView(R.layout.activity_see_order_express);
        initToolbar();
    }

    private void initToolbar() {
        coverView = (SimpleDraweeView)findViewById(R.id.ac_see_order_express_sdv);
        stateText = (TextView)findViewById(R.id.ac_see_order_state_tv);
        this.typeText = (TextView)findViewById(R.id.ac_see_order_express_type_tv);
        this.numberText = (TextView)findViewById(R.id.ac_see_order_express_number_tv);
        this.signLayout = (LinearLayout)findViewById(R.id.ac_see_order_express_sign_layout);
        this.signText = (TextView)findViewById(R.id.ac_see_order_express_sign_tv);
        this.signList = (LinearLayout)findViewById(R.id.ac_see_order_express_sign_list);
        this.transportLayout = (LinearLayout)findViewById(R.id.ac_see_order_express_transport_layout);
        this.transportText = (TextView)findViewById(R.id.ac_see_order_express_transport_tv);
        this.transportList = (LinearLayout)findViewById(R.id.ac_see_order_express_transport_list);
        this.sendGoodsLayout = (LinearLayout)findViewById(R.id.ac_see_order_express_send_goods_layout);
        this.sendGoodsText = (TextView)findViewById(R.id.ac_see_order_express_send_goods_tv);
        this.sendGoodsList = (LinearLayout)findViewById(R.id.ac_see_order_express_send_goods_list);
        initViews();
    }

    private void initViews(){
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id",orderId);
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET,"Sale/Express/getExpress",params);
        // DataTaskListenerImpl receives this activity both as context and as the
        // ReturnDataInterface callback, with "1" as the command tag passed back to success and
        // fail.
        TaskUtil.startTask(this, null,new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this,this,"1")),url, null);
    }

    @Override
    public void success(HttpJSONData dataResultJSON, String cmd) {
        // Results with any other status are ignored without feedback.
        if(dataResultJSON.getStatus() == 200){
            SeeOrderExpressData seeOrderExpressData = JsonUtil.jsonStringToObject(dataResultJSON.getResult().toString(),SeeOrderExpressData.class);
            // A result that cannot be parsed yields null and is skipped, leaving the views
            // unchanged.
            if (seeOrderExpressData != null){
                bindData(seeOrderExpressData);
            }
        }
    }

    @Override
    public void fail(HttpJSONData dataResultJSON, String cmd) {

    }
}
