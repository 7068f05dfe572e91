/*
 * Shows an order before payment, creates it on the server and starts WeChat or Alipay payment.
 * onCreate reads the goods JSON from the intent and loads cached regions. initToolbar then binds
 * the views and posts confirmShopOrder, and a tag "1" success fills orderData and the address,
 * goods and price views. Address, coupon and cash-coupon picks come back through onActivityResult
 * and are redrawn by handler messages 0 and 2 to 5. Pressing pay posts addShopOrder, and a tag "2"
 * success routes by pay type to the WeChat request, a background Alipay task that reports back as
 * handler message 1, or straight to the success page.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.GoodsConfirmAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.AppPreferences;
import com.android.baseapp.data.ConfirmOrderData;
import com.android.baseapp.data.GoodsInfoData;
import com.android.baseapp.data.OrderPaymentMethodData;
import com.android.baseapp.data.ReceiptAddressData;
import com.android.baseapp.data.RegionsData;
import com.android.baseapp.event.EmptyMarkerH;
import com.android.baseapp.payment.DecimalCalc;
import com.android.baseapp.payment.PayResult;
import com.android.baseapp.utils.DataTaskListenerImpl;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, ReturnDataInterface {

    // 列表
    private ListViewForScrollView goodsListView;
    // 地址列表
    private LinearLayout addressLayout;
    // 添加地址布局
    private RelativeLayout addAddressLayout;
    // 地址
    private TextView addressNameTv, addressPhoneTv, addressDetailTv;
    // 微信图标
    private ImageView wechatImage;
    // 支付宝图标
    private ImageView alipayImage;

    // 各种价格
    private TextView shopTotalTv, freightTv, couponTv, cashShopTv, totalMoneyTv;
    //优惠券布局
    private LinearLayout discountLayout;
    //优惠券
    private TextView discountTv;
    //现金券布局
    private LinearLayout cashLayout;
    //现金券
    private TextView cashTv;
    // 支付
    private TextView goPayTv;
    // 选择收货地址
    private TextView addressTv;
    // 地区信息
    private List<RegionsData> regions;
    /**
     * Preferences holder whose cached city/area JSON is parsed into regions in onCreate.
     */
    private AppPreferences regionsCache;
    private ReceiptAddressData receiptAddress;

    /**
     * Null until the confirm request succeeds, and every click branch that touches it returns
     * early while it is null. Later steps write the address, pay id, coupon and cash picks into
     * it, and createOrder reads them back when it builds the request.
     */
    private ConfirmOrderData orderData;

    /**
     * Created in onCreate with the configured app id; payWithWechat sends its PayReq through it.
     */
    private IWXAPI wxApi;
    private ScrollView scrollView;
    /**
     * Started in initToolbar before the confirm request, and stopped at the top of success
     * whatever the tag.
     */
    private LoadingLayout loadingLayout;
    //商品Json
    private String goodsInfoJson;
    /************************************
     * 	 * 微信支付
     * **********************************
     */

    private void payWithWechat(OrderPaymentMethodData orderPaymentMethodData) {
        // The pay string is JSON from the server; when it carries a "retcode" key no request is
        // built. Otherwise each PayReq field is copied from the key of the same name, and
        // getString throws JSONException on any missing key, which ends the method without
        // sending. The activity finishes right after the hand-off, so the WeChat outcome is not
        // handled on this screen.
        try {
            JSONObject json = new JSONObject(orderPaymentMethodData.getPayStr());
            if (null != json && !json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data";
                wxApi.sendReq(req);
                finish();
            }
        } catch (JSONException e) {
        }
    }

    private void showAddress(ReceiptAddressData receipt) {
        // A null real name is taken to mean there is no address yet, so the add-address row is
        // shown instead of the address block.
        if (receipt.getRealName() == null) {
            addAddressLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            addAddressLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            // 名字
            addressNameTv.setText(receipt.getRealName());
            // 手机号
            addressPhoneTv.setText(receipt.getMobile());
            // 地址
            String address = "";
            // Builds the display line by walking province, then city, then area, matching each
            // stored id at each level. For example, ids that match all three give "Province City
            // Area " before the street text is appended. With no cached regions, or no match at
            // the top level, only the street address is shown.
            if (regions != null) {
                for (int i = 0; i < regions.size(); i++) {
                    if (receipt.getProvinceId().equals(regions.get(i).getId())) {
                        address = regions.get(i).getName() + " ";
                        for (int j = 0; j < regions.get(i).getCities().size(); j++) {
                            if (receipt.getCityId().equals(regions.get(i).getCities().get(j).getId())) {
                                address += regions.get(i).getCities().get(j).getName() + " ";
                                for (int k = 0; k < regions.get(i).getCities().get(j).getAreas().size(); k++) {
                                    if (receipt.getAreaId().equals(regions.get(i).getCities().get(j).getAreas().get(k).getId())) {
                                        address += regions.get(i).getCities().get(j).getAreas().get(k).getName() + " ";
                                    }
                                }
                            }
                        }
                    }
                }
            }
            address += receipt.getAddress();
            addressDetailTv.setText(address);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every child screen is started with request code 0, so the resultCode alone tells which
        // pick came back: 1 is an address carried in the intent, 3 is a coupon and 4 is a cash
        // coupon.
        if (resultCode == 0x01) {
            //收货地址号显示
            receiptAddress = (ReceiptAddressData) intent.getSerializableExtra("address");
            orderData.setAddressInfo(receiptAddress);
            // The redraw goes through the handler, so showAddress runs as a queued message on the
            // main thread.
            handler.sendEmptyMessage(0);
        } else if (resultCode == 3) {//优惠券
            // Coupon and cash values are read from the static selection fields, not from the
            // result intent.
            orderData.setCoupon_id(couponId);
            orderData.setCoupon_price(couponPrice);
            // This is an exact text match, so only the literal "0.00" shows the unselected label
            // (message 3), and any other price is redrawn with its amount (message 2). The cash
            // branch below works the same way with messages 4 and 5.
            if (couponPrice.equals("0.00")) {
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(2);
            }

        } else if (resultCode == 4) {//现金券
            orderData.setCash_id(cashId);
            orderData.setmCashCount(cashCount);
            orderData.setCash_price(cashPrice);
            if (cashPrice.equals("0.00")) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    }

    private void showGoodsList(List<GoodsInfoData> list) {
        GoodsConfirmAdapter adapter = new GoodsConfirmAdapter(list, this);
        goodsListView.setAdapter(adapter);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted as message 1, so the result screens are started from the handler and not from the
     * worker thread.
     */
    private void payWithAlipay(final OrderPaymentMethodData orderPaymentMethodData) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderPaymentMethodData.getPayStr(), true);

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
     * Created without an explicit looper while the activity is built on the main thread, so it
     * delivers there. It is where the Alipay result and the address and coupon changes reach the
     * UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (receiptAddress != null) {
                        showAddress(receiptAddress);
                    }
                    break;
                case 1://支付宝支付
                    // Message 1 is only posted by payWithAlipay, whose obj is the payV2 result
                    // map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent it = new Intent(ConfirmOrderActivity.this, SuccessPaymentActivity.class);
                        startActivity(it);
                        finish();
                    } else {
                        Intent it = new Intent(ConfirmOrderActivity.this, ShopOrderDetailsActivity.class);
                        startActivity(it);
                        finish();
                        Toast.makeText(ConfirmOrderActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2://优惠券
                    // Cases 2 to 5 first recompute every price row from orderData, so the total
                    // reflects the new pick, and then set the coupon or cash label.
                    initViews();
                    discountTv.setText(orderData.getCoupon_price() + "元");
                    break;
                case 3://优惠券
                    initViews();
                    discountTv.setText("未选择");
                    break;
                case 4://现金券
                    initViews();
                    cashTv.setText("未选择");
                    break;
                case 5://现金券
                    initViews();
                    cashTv.setText(orderData.getmCashCount() + "张 共" + orderData.getCash_price() + "元");
                    break;
            }
        }
    };

    /**
     * Binds all the views and click listeners, then shows the loading overlay and fires the
     * confirm request. It must run after onCreate has read goodsInfoJson, because the request
     * sends that value.
     */
    private void initToolbar() {
        scrollView = (ScrollView) findViewById(R.id.ac_confirm_order_scrollview);
        addAddressLayout = (RelativeLayout) findViewById(R.id.ac_confirm_order_add_address_relative);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        addressTv = (TextView) findViewById(R.id.ac_confirm_order_address_tv);
        addressNameTv = (TextView) findViewById(R.id.ac_confirm_order_address_name_tv);
        addressPhoneTv = (TextView) findViewById(R.id.ac_confirm_order_address_phone_tv);
        addressDetailTv = (TextView) findViewById(R.id.ac_confirm_order_address_ordera_tv);
        wechatImage = (ImageView) findViewById(R.id.ac_confirm_order_wechat_im);
        alipayImage = (ImageView) findViewById(R.id.ac_confirm_order_alipay_im);

        goodsListView = (ListViewForScrollView) findViewById(R.id.ac_confirm_order_shop_list);

        addressLayout = (LinearLayout) findViewById(R.id.ac_confirm_order_address_layout);
        discountLayout = (LinearLayout) findViewById(R.id.ac_confirm_order_discount_layout);
        discountTv = (TextView) findViewById(R.id.ac_confirm_order_discount_tv);
        cashLayout = (LinearLayout) findViewById(R.id.ac_confirm_order_cash_layout);
        cashTv = (TextView) findViewById(R.id.ac_confirm_order_cash_tv);
        shopTotalTv = (TextView) findViewById(R.id.ac_confirm_order_shop_total_tv);
        freightTv = (TextView) findViewById(R.id.ac_confirm_order_shop_freight_tv);
        couponTv = (TextView) findViewById(R.id.ac_confirm_order_shop_coupon_tv);
        cashShopTv = (TextView) findViewById(R.id.ac_confirm_order_shop_cash_tv);
        totalMoneyTv = (TextView) findViewById(R.id.ac_confirm_order_shop_total_money_tv);
        goPayTv = (TextView) findViewById(R.id.ac_confirm_order_shop_go_pay_tv);

        addressLayout.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
        wechatImage.setOnClickListener(this);
        alipayImage.setOnClickListener(this);
        goPayTv.setOnClickListener(this);
        // Stops the embedded list from taking focus, so the scroll view is not pulled down to it
        // and the scroll can start at the top.
        goodsListView.setFocusable(false);
        discountLayout.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
        //ScrollView位置
        scrollView.scrollTo(0, 0);
        loadingLayout.startLoading();
        confirmOrder(goodsInfoJson);
    }

    private void initViews() {
        // Amounts are strings from orderData, and DecimalCalc combines them at two decimal places.
        shopTotalTv.setText(Html.fromHtml("&yen") + orderData.getTotalPrice());
        freightTv.setText(Html.fromHtml("&yen") + orderData.getExpressPrice());
        couponTv.setText("-" + Html.fromHtml("&yen") + orderData.getCoupon_price());
        cashShopTv.setText("-" + Html.fromHtml("&yen") + orderData.getCash_price());
        //合计的钱 = 商品总价 - (优惠券 + 现金券) + 运费
        String translate = DecimalCalc.subtract2(orderData.getTotalPrice(), DecimalCalc.add2(orderData.getCoupon_price(), orderData.getCash_price(), 2), 2);
        // For example, a total of 100.00 with coupon 10.00, cash 5.00 and freight 8.00 gives
        // 100.00 − 15.00 = 85.00, plus 8.00 = 93.00.
        totalPriceText = DecimalCalc.add2(translate, orderData.getExpressPrice(), 2);
        // A negative sum is shown as 0.00. For example, a 120.00 coupon on a 100.00 total with
        // 8.00 freight gives −12.00, which is clamped.
        if (Double.valueOf(totalPriceText) < 0) {
            totalPriceText = "0.00";
        }
        totalMoneyTv.setText(Html.fromHtml("&yen") + totalPriceText);
    }

    private void createOrder() {
        // When there is no address id, this branch dismisses the commit dialog opened by the pay
        // click; otherwise the dialog is dismissed in success under tag "2".
        if (orderData.getAddressInfo().getAddrId() == null) {
            dismissCommitDialog();
            ToastUtil.showToast("请选择地址");
        } else {
            String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Sale/ShopOrder/addShopOrder", null);
            HashMap<String, String> params = new HashMap<>();
            params.put("address_id", orderData.getAddressInfo().getAddrId());//地址
            params.put("pay_id", orderData.getPay_id());//支付
            params.put("goods_order", orderData.getGoods_order());//商品
            params.put("coupon_id", orderData.getCoupon_id());//优惠券
            params.put("cash_id", orderData.getCash_id());//现金券
            // Tag "2" routes the reply to the create-order branch of success.
            TaskUtil.startTask(this, null,
                    new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "2")),
                    url, params);
        }
    }

    //确认订单
    private void confirmOrder(String order) {
        // Sends the goods JSON from the intent unchanged as goods_info.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Sale/ShopOrder/confirmShopOrder", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_info", order);
        // Tag "1" routes the reply to the branch of success that fills orderData.
        TaskUtil.startTask(this, null,
                new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")),
                url, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_confirm_order_address_layout://地址
                if (orderData == null) break;
                Intent addressInt = new Intent(ConfirmOrderActivity.this, ReceiptAddressListActivity.class);
                addressInt.putExtra("type", 1);
                addressInt.putExtra("addressId", orderData.getAddressInfo().getAddrId());
                startActivityForResult(addressInt, 0);
                break;
            case R.id.ac_confirm_order_add_address_relative://添加地址
                Intent newAddressInt = new Intent(ConfirmOrderActivity.this, ShopNewAddressActivity.class);
                startActivityForResult(newAddressInt, 0);
                break;
            case R.id.ac_confirm_order_wechat_im://微信支付选择
                if (orderData == null) break;
                // Pay ids "1" and "2" are sent later as pay_id. The two hook drawables are swapped
                // so that only the chosen method shows my_hook1.
                orderData.setPay_id("1");
                wechatImage.setBackgroundResource(R.drawable.my_hook1);
                alipayImage.setBackgroundResource(R.drawable.my_hook);
                break;
            case R.id.ac_confirm_order_alipay_im://支付宝支付选择
                if (orderData == null) break;
                orderData.setPay_id("2");
                wechatImage.setBackgroundResource(R.drawable.my_hook);
                alipayImage.setBackgroundResource(R.drawable.my_hook1);
                break;
            case R.id.ac_confirm_order_shop_go_pay_tv://去支付
                if (orderData != null) {
                    if (orderData.getAddressInfo() == null) {
                        Toast.makeText(ConfirmOrderActivity.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The intent's goods JSON is reused as the order's goods. The dialog is shown
                    // before the request starts, and the EmptyMarkerH event is posted as soon as
                    // the request starts, before any reply comes back.
                    orderData.setGoods_order(goodsInfoJson);
                    showCommitDialog("");
                    createOrder();
                    EventBus.getDefault().post(new EmptyMarkerH());
                }
                break;
            case R.id.ac_confirm_order_discount_layout://优惠券
                if (orderData == null) break;
                Intent conpon = new Intent(this, ChoiceCouponActivity.class);
                // Passes the goods total under the key mTotal.
                conpon.putExtra("mTotal", orderData.getTotalPrice());
                startActivityForResult(conpon, 0);
                break;
            case R.id.ac_confirm_order_cash_layout://现金券
                if (orderData == null) break;
                Intent cash = new Intent(this, CashCouponActivity.class);
                startActivityForResult(cash, 0);
                break;
        }

    }

    /**
     * The last payable amount, written only by initViews.
     */
    private String totalPriceText;
    /**
     * Static selection state that onActivityResult reads for result codes 3 and 4. Because it is
     * static it outlives this instance, so onDestroy restores these defaults and clears
     * selectedIds.
     */
    public static String couponId = "0";
    public static String couponPrice = "0.00";
    public static String cashId = "0";
    public static String cashPrice = "0.00";
    public static List<String> selectedIds = new ArrayList<>();
    public static String cashCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
        setTitleText("确认订单");
        // Must be read before initToolbar, which sends it in the confirm request.
        goodsInfoJson = getIntent().getStringExtra("goods_info");
        //获取地区信息
        regionsCache = new AppPreferences(this);
        String city_area = regionsCache.getCityArea();
        // An empty cache leaves regions null, and showAddress then prints only the street address.
        if (!city_area.equals("")) {
            regions = JsonUtil.jsonArrayStringToList(city_area, RegionsData.class);
        }

        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        couponId = "0";
        couponPrice = "0.00";
        cashId = "0";
        cashPrice = "0.00";
        cashCount = "0";
        selectedIds.clear();
    }

    @Override
    public void success(HttpJSONData httpJSONData, String TAG) {
        loadingLayout.stopLoading();
        if (httpJSONData.getStatus() == 200) {
            if (TAG.equals("1")) {
                orderData = JsonUtil.jsonStringToObject(httpJSONData.getResult().toString(), ConfirmOrderData.class);
                if (orderData != null) {
                    showAddress(orderData.getAddressInfo());
                    showGoodsList(orderData.getGoodsInfo());
                    initViews();
                }
            } else if (TAG.equals("2")) {
                dismissCommitDialog();
                OrderPaymentMethodData payMethodData = JsonUtil.jsonStringToObject(httpJSONData.getResult().toString(), OrderPaymentMethodData.class);
                // The order id is passed to saveOrderId before the pay status is checked, so it is
                // kept even when payment cannot start.
                saveOrderId(payMethodData.getOrderId());
                // Pay status "1" allows payment. Pay types "1" and "2" are the same codes the
                // method picks send as pay_id, and "10" skips both payment SDKs and opens the
                // success page directly.
                if (payMethodData.getPayStatus().equals("1")) {
                    if (payMethodData.getPayType().equals("1")) {//微信支付
                        payWithWechat(payMethodData);
                    } else if (payMethodData.getPayType().equals("2")) {//支付宝支付
                        payWithAlipay(payMethodData);
                    } else if (payMethodData.getPayType().equals("10")) {
                        Intent intent = new Intent(this,SuccessPaymentActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    Toast.makeText(this, "暂时无法支付，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Both tags share this non-200 path: the server's ErrorMsg is shown and the screen
            // closes.
            ToastUtil.showToast(httpJSONData.getResult().optString("ErrorMsg"));
            finish();
        }
    }

    @Override
    public void fail(HttpJSONData httpJSONData, String TAG) {

    }
}
