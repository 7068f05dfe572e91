/*
 * Shows one shop order's details and runs the actions its status allows. onCreate and onNewIntent
 * find the order id and call loadOrderDetails. Its response comes back to success with tag "1",
 * which parses ShopOrderDetailsData, sets button labels and visibility from the numeric status,
 * fills the text fields and builds the goods list. Button clicks read the same status to pick an
 * action: call support, open tracking or evaluation, post a cancel, confirm or delete request (tag
 * "2", which reloads the details), or request payment (tag "3"). A payment response then either
 * sends a WeChat request or runs Alipay on a worker thread, whose result returns through the
 * Handler.
 */
package com.android.baseapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.GoodsConfirmAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.GoodsInfoData;
import com.android.baseapp.data.ShopOrderDetailsData;
import com.android.baseapp.payment.PayResult;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.DialogUtil;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.widget.ListViewForScrollView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, list-item and network-result listener, so every request passes
 * this as the ReturnDataInterface and is told apart by the string tag given to
 * DataTaskListenerImpl.
 */
public class ShopOrderDetailsActivity extends BaseActivity implements  View.OnClickListener , AdapterView.OnItemClickListener, ReturnDataInterface{

    private XRefreshView refreshView;
    private TextView addressNameText;
    private TextView addressPhoneText;
    private TextView addressInfoText;
    private TextView orderNumberText;
    private TextView orderTimeText;
    private LoadingLayout loadingLayout;
    private TextView statusText1;
    private TextView statusText2;
    private ListViewForScrollView goodsList;
    private TextView totalPriceText;
    private TextView freightText;
    private TextView couponText;
    private TextView cashText;
    private TextView allPriceText;
    private TextView customerServiceButton;
    private TextView secondButton;
    private TextView thirdButton;
    /**
     * Replaced on each successful detail load; onClick, onItemClick and updateActionButtons read
     * the order status from it and parse it as an int.
     */
    private ShopOrderDetailsData orderDetailsData;
    /**
     * Sent as order_id in every request this screen makes, including cancel, confirm, delete and
     * payment.
     */
    private String orderId;
    /**
     * Created once in onCreate with AppConfig.wxAppId and used only by startWechatPay.
     */
    private IWXAPI wxApi;
    /**
     * A new dialog is built each time showPaymentDialog runs; a tag "3" success response dismisses
     * it if it is showing.
     */
    private Dialog payDialog;

    @Override
    public void onClick(View v) {
        // updateActionButtons set the labels from this same status, so each branch below matches
        // the label on screen; for example status 2 shows "查看物流" on the second button, and that
        // branch opens tracking.
        int status = Integer.parseInt(orderDetailsData.getOrderStatus());
        switch (v.getId()) {
            case R.id.activity_shop_order_detail_customer_one_bt:
                // Status 5 relabels this button "删除订单", so it posts the delete action (flag 5)
                // instead of offering the support call.
                if (status == 0 || status == 1 || status == 2 || status == 3 || status == 4 || status == 6 || status == 7) {
                    callCustomerService();
                } else if (status == 5) {
                    performOrderAction(5);
                }
                break;
            case R.id.activity_shop_order_detail_two_bt:
                if (status == 2 || status == 3 || status == 4 || status == 6 || status == 7) {
                    openExpressTrack(orderId);
                } else if (status == 0) {
                    final DialogUtil.RecipeDialog dialog = DialogUtil.createCommonDialog(this,"确定要取消该订单?", "取消", "确定");
                    dialog.show();
                    dialog.setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            performOrderAction(2);
                        }
                    });
                }
                break;
            case R.id.activity_shop_order_detail_there_bt:
                // Status 0 opens the payment sheet, 2 confirms receipt (flag 4) after a
                // confirmation dialog, and 3 opens evaluation; other statuses hide this button.
                if (status == 0) {
                    showPaymentDialog();
                } else if (status == 2) {
                    final DialogUtil.RecipeDialog dialog = DialogUtil.createCommonDialog(this,"是否确认收货", "取消", "确认");
                    dialog.show();
                    dialog.setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            performOrderAction(4);
                        }
                    });
                } else if (status == 3) {
                    openEvaluate();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes getGoodsCache(), the same list initViews gave the adapter, so the row
        // tapped maps to that goods entry and its id is sent as "shopId".
        Intent intent = new Intent(this, MeiJiaShopDetailsActivity.class);
        intent.putExtra("shopId",((GoodsInfoData) orderDetailsData.getGoodsCache().get(position)).getGoodsId());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle mSavedInstanceStance) {
        super.onCreate(mSavedInstanceStance);
        setContentView(R.layout.activity_shop_order_detail);
        // The WeChat API must exist before any payment response reaches startWechatPay.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
        // The "mOderId" extra is used when present; otherwise getOrderId() supplies the id.
        orderId = getIntent().getStringExtra("mOderId");
        if(orderId == null) {
            orderId = getOrderId();
        }
        setTitleText("订单详情");
        // initToolbar binds every view, including loadingLayout, so it must run before either
        // branch below uses them.
        initToolbar();
        if(orderId != null && !orderId.equals("")) {
            loadOrderDetails();
        } else {
            // With a missing or empty id no request is sent; only the error state is shown.
            loadingLayout.setText("出错了", R.mipmap.artice_error);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes the new intent's id, using the same extra-then-getOrderId order
        // as onCreate, and reloads.
        orderId = intent.getStringExtra("mOderId");
        if(orderId == null) {
            orderId = getOrderId();
        }
        loadOrderDetails();
    }

    @Override
    public void success(HttpJSONData result, String method) {
        // The loading indicator stops on every response, whatever its tag or status.
        loadingLayout.stopLoading();
        if (result.getStatus() == 200) {
            // Tag "1" is the detail load; if parsing returns null, the previous data and views
            // stay as they were.
            if (method.equals("1")) {
                orderDetailsData = JsonUtil.jsonStringToObject(result.getResult().toString(),ShopOrderDetailsData.class);
                if (orderDetailsData != null) {
                    bindOrderDetails();
                    initViews();
                }
            } else if(method.equals("2")) {
                // Tag "2" covers cancel, confirm and delete. This check reads the status from
                // before the reload, so the cancel toast shows only when the order was awaiting
                // payment (status 0), and the reload then shows the new state.
                if ("0".equals(orderDetailsData.getOrderStatus())) {
                    ToastUtil.showToast("取消订单成功");
                }
                loadOrderDetails();
            } else if (method.equals("3")) {
                // Tag "3" is the payment request; the sheet closes before the SDK takes over.
                if(payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                JSONObject json;
                try {
                    json = new JSONObject(result.getResult().toString());
                    // Payment starts only when PayStatus is "1", after the returned order id is
                    // saved. PayType "1" treats PayStr as a WeChat JSON payload and "2" as an
                    // Alipay order string; any other value, or a missing key that throws
                    // JSONException, does nothing.
                    if(json.getString("PayStatus").equals("1")) {
                        saveOrderId(json.getString("OrderId"));
                        if(json.getString("PayType").equals("1")) {
                            startWechatPay(json.getString("PayStr"));
                        } else if(json.getString("PayType").equals("2")) {
                            startAlipayPay(json.getString("PayStr"));
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        else
        {
            // On a non-200 status, tag "2" shows the server's ErrorMsg, tag "1" shows the error
            // state, and tag "3" shows nothing.
            if (method.equals("2")) {
                Toast.makeText(this, result.getResult().optString("ErrorMsg"), Toast.LENGTH_SHORT).show();
            } else if (method.equals("1")) {
                loadingLayout.setText("出错了", R.mipmap.artice_error);
            }
        }
    }

    @Override
    public void fail(HttpJSONData result, String method) {

    }

    /**
     * Callers pass only 2 (cancel), 4 (confirm receipt) or 5 (delete). All three POST order_id in
     * the body and use tag "2", so a success reloads the details.
     */
    private void performOrderAction(int flag) {
        HttpRequestTask task = null;
        String mUrl = "";
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        if (flag == 2) {
            mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Order/cancelShopOrder", null);
            task = new HttpRequestTask()
                    .setHttpRequestListener(new DataTaskListenerImpl(this, this, "2"));
        } else if (flag == 4) {
            mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Order/setOrderFinish", null);
            task = new HttpRequestTask()
                    .setHttpRequestListener(new DataTaskListenerImpl(this, this, "2"));
        } else if (flag == 5) {
            mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Order/delShopOrder", null);
            task = new HttpRequestTask()
                    .setHttpRequestListener(new DataTaskListenerImpl(this, this, "2"));
        }
        TaskUtil.startTask(this, null, task, mUrl, map);

    }

    /**
     * Binds every view and its listeners, starts the loading indicator and sets up
     * pull-to-refresh; loadOrderDetails needs these views in place before its response arrives.
     */
    private void initToolbar() {
        refreshView = (XRefreshView)findViewById(R.id.ac_shop_srder_detail_bottom_crefreshview);
        addressNameText = (TextView)findViewById(R.id.ac_confirm_order_address_name_tv);
        addressPhoneText = (TextView)findViewById(R.id.ac_confirm_order_address_phone_tv);
        addressInfoText = (TextView)findViewById(R.id.ac_confirm_order_address_ordera_tv);
        orderNumberText = (TextView)findViewById(R.id.activity_shop_order_detail_number_tv);
        orderTimeText = (TextView)findViewById(R.id.activity_shop_order_detail_time_tv);
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_frame);
        statusText1 = (TextView)findViewById(R.id.activity_shop_order_detail_statu1_tv);
        statusText2 = (TextView)findViewById(R.id.activity_shop_order_detail_statu2_tv);
        goodsList = (ListViewForScrollView)findViewById(R.id.activity_shop_order_detail_list);
        totalPriceText = (TextView)findViewById(R.id.activity_shop_order_detail_total_tv);
        freightText = (TextView)findViewById(R.id.activity_shop_order_detail_freight_tv);
        couponText = (TextView)findViewById(R.id.activity_shop_order_detail_coupon_tv);
        cashText = (TextView)findViewById(R.id.activity_shop_order_detail_cash_tv);
        allPriceText = (TextView)findViewById(R.id.activity_shop_order_detail_allprice_tv);
        customerServiceButton = (TextView)findViewById(R.id.activity_shop_order_detail_customer_one_bt);
        secondButton = (TextView)findViewById(R.id.activity_shop_order_detail_two_bt);
        thirdButton = (TextView)findViewById(R.id.activity_shop_order_detail_there_bt);

        secondButton.setOnClickListener(this);
        customerServiceButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        goodsList.setOnItemClickListener(this);

        loadingLayout.startLoading();

        // Pull-up loading is disabled and onLoadMore closes at once; only pulling down does
        // anything, and that reloads the details.
        refreshView.setAutoLoadMore(true);
        refreshView.stopLoadMore(false);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(false);
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPull) {
                loadOrderDetails();
                // The refresh indicator stops as soon as the request starts, not when its response
                // arrives.
                refreshView.stopRefresh();
            }

            @Override
            public void onLoadMore(boolean isSlide) {
                refreshView.stopLoadMore(true);
            }
        });
    }

    private void initViews() {
        // A new adapter is built on every successful load, so the list always matches the latest
        // getGoodsCache().
        GoodsConfirmAdapter adapter = new GoodsConfirmAdapter(orderDetailsData.getGoodsCache(),this);
        goodsList.setAdapter(adapter);
    }

    private void loadOrderDetails() {
        HashMap<String,String> map = new HashMap<>();
        map.put("order_id",orderId);
        // GET request with order_id passed to buildUrl as a query parameter and no body; the
        // response returns with tag "1".
        String mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Center/Order/getShopOrderDetails", map);
        TaskUtil.startTask(this, null,
                new HttpRequestTask()
                        .setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")), mUrl, null);
    }



    private void bindOrderDetails() {

        // Buttons are set first, from the status just parsed, before the text fields are filled.
        updateActionButtons();
        statusText1.setText(orderDetailsData.getOrderStatusName());
        statusText2.setText(orderDetailsData.getOrderStatusSubName());
        // Html.fromHtml("&yen") gives the yen sign, which is joined to the raw price string; for
        // example a goods price "12.50" shows as "¥12.50".
        totalPriceText.setText(Html.fromHtml("&yen")+orderDetailsData.getGoodsPrice());
        freightText.setText(Html.fromHtml("&yen")+orderDetailsData.getExpressPrice());
        // Coupon and cash amounts are deductions and get a leading minus; a coupon of "5" shows as
        // "-¥5".
        couponText.setText("-"+Html.fromHtml("&yen")+orderDetailsData.getCouponPrice());
        cashText.setText("-"+Html.fromHtml("&yen")+orderDetailsData.getCashPrice());
        allPriceText.setText(Html.fromHtml("&yen")+orderDetailsData.getPayPrice());
        orderNumberText.setText("订单编号:"+orderDetailsData.getOrderId());
        orderTimeText.setText("下单时间:"+orderDetailsData.getOrderTime());
        bindAddress();
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * map goes to the handler with what = 1 to be handled on the main thread.
     */
    private void startAlipayPay(final String str) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(ShopOrderDetailsActivity.this);
                Map<String,String> result = payTask.payV2(str,true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * PayStr is parsed as JSON; if it contains "retcode", no request is sent.
     */
    private void startWechatPay(String orderInfo) {
        JSONObject json = null;
        try {
            json = new JSONObject(orderInfo);
            if(null != json && !json.has("retcode") ){
            PayReq req = new PayReq();
            req.appId			= json.getString("appid");
            req.partnerId		= json.getString("partnerid");
            req.prepayId		= json.getString("prepayid");
            req.nonceStr		= json.getString("noncestr");
            req.timeStamp		= json.getString("timestamp");
            req.packageValue	= json.getString("package");
            req.sign			= json.getString("sign");
            req.extData			= "app data";
            // sendReq hands the request to the WeChat app and the activity then finishes, so the
            // WeChat result is not handled on this screen.
            wxApi.sendReq(req);
                finish();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * paymentWay is "1" for WeChat or "2" for Alipay, as set by the sheet's two options; the
     * response returns with tag "3".
     */
    private void requestPayment(String paymentWay) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("pay_type", paymentWay);

        final String mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Sale/ShopPay/immediatelyShopPay", null);

        TaskUtil.startTask(this, null,
                new HttpRequestTask()
                        .setHttpRequestListener(new DataTaskListenerImpl(this, this, "3")), mUrl, map);
    }

    /**
     * Created as a field while the activity is built on the main thread, so the Alipay results
     * posted from the worker thread are handled on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Any result other than success reloads the details so the buttons show the
                    // order's current state, then shows the "取消支付" toast.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(ShopOrderDetailsActivity.this, SuccessPaymentActivity.class);
                        startActivity(intent);
                    } else {
                        // 支付未成功，重新加载订单详情
                        loadOrderDetails();
                        Toast.makeText(ShopOrderDetailsActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Statuses 0, 2 and 3 show all three buttons; 1 and 5 show only the first; 4, 6 and 7 show the
     * first two. Labels are set only on buttons made visible, and a status outside 0–7 leaves the
     * buttons unchanged.
     */
    private void updateActionButtons() {
        switch (Integer.parseInt(orderDetailsData.getOrderStatus()))
        {
            case 0:
                // 等待付款
                customerServiceButton.setText("联系客服");
                secondButton.setText("取消订单");
                thirdButton.setText("立即支付");

                customerServiceButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.VISIBLE);
                break;

            case 1:
                customerServiceButton.setText("联系客服");

                customerServiceButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
                break;

            case 2:
                // 等待收货
                customerServiceButton.setText("联系客服");
                secondButton.setText("查看物流");
                thirdButton.setText("确认收货");

                customerServiceButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.VISIBLE);
                break;

            case 3:
                // 等待评价
                customerServiceButton.setText("联系客服");
                secondButton.setText("查看物流");
                thirdButton.setText("评价");

                customerServiceButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.VISIBLE);
                break;

            case 4:
                customerServiceButton.setText("联系客服");
                secondButton.setText("查看物流");

                customerServiceButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.GONE);
                break;

            case 5:
                // Relabeling the first button here is what makes onClick send flag 5 (delete) for
                // this status.
                customerServiceButton.setText("删除订单");

                customerServiceButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
                break;

            case 6:
                customerServiceButton.setText("联系客服");
                secondButton.setText("查看物流");

                customerServiceButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.GONE);
                break;

            case 7:
                customerServiceButton.setText("联系客服");
                secondButton.setText("查看物流");

                customerServiceButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * The order id is passed under the key "order_id", not the "mOderId" key this screen reads.
     */
    private void openExpressTrack(String orderId) {
        Intent intent = new Intent(this, SeeOrderExpressActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    /**
     * Builds a bottom-anchored, full-width sheet each call. Both options call requestPayment, and
     * the sheet stays open until a tag "3" success response dismisses it.
     */
    private void showPaymentDialog() {
        payDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_my_order_payment, null);
        final TextView wechatText, alipayText;
        wechatText = (TextView)contentView.findViewById(R.id.layout_my_order_wechat_im);
        alipayText = (TextView)contentView.findViewById(R.id.layout_my_order_order_alipay_im);
        payDialog.setContentView(contentView);
        Window dialogWindow = payDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        payDialog.show();

        wechatText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                requestPayment("1");
            }
        });

        alipayText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                requestPayment("2");
            }
        });
    }

    private void openEvaluate() {
        Intent intent = new Intent(this, OrderEvaluateActivity.class);
        // The whole data object goes in as an extra, which putExtra accepts only for a
        // Serializable or Parcelable value.
        intent.putExtra("orderDetailsData", orderDetailsData);
        startActivity(intent);
    }

    private void callCustomerService() {
        // On confirm, ACTION_DIAL opens the dialer with the same number filled in; no call is
        // placed directly.
        final DialogUtil.RecipeDialog dialog = DialogUtil.createCommonDialog(this,"0000 00000000", "取消", "呼叫");
        dialog.show();
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000 00000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the three address fields straight from the loaded order.
     */
    private void bindAddress() {
        addressNameText.setText(orderDetailsData.getAddrName());
        addressPhoneText.setText(orderDetailsData.getAddrMobile());
        addressInfoText.setText(orderDetailsData.getAddrInfo());
    }
}
