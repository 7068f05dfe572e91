/*
 * Lets the user pick a discount coupon for an order total passed in as the "mTotal" extra. The
 * list request returns effective and invalid coupons, each shown through its own
 * ChoiceCouponAdapter; the invalid section appears only when its count isn't "0". Selecting clears
 * every flag, then sends the coupon id and the total to checkUseCoupon. The reply, tagged "2",
 * marks the coupon at selectedIndex and stores the returned id and price in ConfirmOrderActivity's
 * static couponId and couponPrice. Back or home returns result code 3.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ChoiceCouponAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ChoiceCouponData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.widget.ListViewForScrollView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

public class ChoiceCouponActivity extends BaseActivity implements ChoiceCouponAdapter.OnCouponActionListener, ReturnDataInterface {
    private ChoiceCouponAdapter effectiveAdapter, invalidAdapter;
    private ListViewForScrollView effectiveListView, invalidListView;
    private LoadingLayout loadingLayout;
    private LinearLayout invalidLayout;
    private ChoiceCouponData couponData;
    /**
     * Order total from the intent, sent as "price" by both requests.
     */
    private String totalPrice;
    /**
     * Position of the coupon waiting for a check. Success type "2" marks this index, not a coupon
     * id.
     */
    private int selectedIndex;

    private void initViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        effectiveListView = (ListViewForScrollView) findViewById(R.id.activity_choice_coupon_listview);
        invalidListView = (ListViewForScrollView) findViewById(R.id.activity_choice_invalid_coupon_listview);
        invalidLayout = (LinearLayout) findViewById(R.id.activity_choice_invalid_coupon_layout);
        invalidLayout.setVisibility(View.GONE);

        loadingLayout.startLoading();

        initToolbar();
    }

    /**
     * The empty placeholder shows only when both lists are empty, but the effective adapter is
     * still built either way. The invalid section compares Count as a string.
     */
    private void showCoupons(ChoiceCouponData data) {
        if (data.getEffective().getList().isEmpty() && data.getInvalid().getList().isEmpty())
            loadingLayout.setText("没有可用优惠券", R.mipmap.coupon_nothing);

        effectiveAdapter = new ChoiceCouponAdapter(data.getEffective().getList(), this);
        effectiveListView.setAdapter(effectiveAdapter);

        if (data.getInvalid().getCount().equals("0")) {
            invalidLayout.setVisibility(View.GONE);
        } else {
            invalidLayout.setVisibility(View.VISIBLE);
            invalidAdapter = new ChoiceCouponAdapter(data.getInvalid().getList(), this);
            invalidListView.setAdapter(invalidAdapter);
        }
    }

    //判断优惠券是否有效
    private void checkCoupon(String couponId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("price", totalPrice);
        params.put("coupon_id", couponId);
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Sale/ShopOrder/checkUseCoupon", params);
        TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "2")), url, null);
    }

    /**
     * Sends the coupon-list request with the order total, tagged "1".
     */
    private void initToolbar() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("price", totalPrice);
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Sale/ShopOrder/getUseShopCoupon", params);
        TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")), url, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("选择优惠券");
        // The total is read before initViews because initToolbar sends it.
        totalPrice = getIntent().getStringExtra("mTotal");

        setContentView(R.layout.activity_choice_coupon);
        initViews();
    }

    @Override
    public void onCouponAction(int position, int action) {//action=1取消选中，2选中并校验，3标记为选中
        if (action == 1) {
            // Deselect resets the order's coupon to "0" and "0.00" and unchecks every coupon
            // locally, without a request.
            ConfirmOrderActivity.couponId = "0";
            ConfirmOrderActivity.couponPrice = "0.00";

            for(int i=0;i<couponData.getEffective().getList().size();i++){
                couponData.getEffective().getList().get(i).setSelected(false);
            }
            effectiveAdapter.notifyDataSetChanged();
        } else if (action == 2) {
            // The order coupon and all flags are cleared before the check, so a rejected coupon
            // leaves nothing selected. The dialog stays up until success dismisses it.
            ConfirmOrderActivity.couponId = "0";
            ConfirmOrderActivity.couponPrice = "0.00";

            for(int i=0;i<couponData.getEffective().getList().size();i++){
                couponData.getEffective().getList().get(i).setSelected(false);
            }
            selectedIndex=position;
            showCommitDialog("");
            checkCoupon(couponData.getEffective().getList().get(position).getCouponId());
        } else if (action == 3) {
            // Sets the flag without a redraw here; the list shows it at the next
            // notifyDataSetChanged.
            couponData.getEffective().getList().get(position).setSelected(true);
        }
    }

    @Override
    public void success(HttpJSONData data, String requestType) {
        dismissCommitDialog();
        if (data.getStatus() == 200) {
            if (requestType.equals("1")) {//success, list
                loadingLayout.stopLoading();

                couponData = JsonUtil.jsonStringToObject(data.getResult().toString(), ChoiceCouponData.class);

                if (couponData == null) return;
                showCoupons(couponData);
            } else if (requestType.equals("2")) {//success, one
                // The returned CouponId and Price are stored as given.
                ConfirmOrderActivity.couponId = data.getResult().optString("CouponId");
                ConfirmOrderActivity.couponPrice = data.getResult().optString("Price");

                couponData.getEffective().getList().get(selectedIndex).setSelected(true);
                effectiveAdapter.notifyDataSetChanged();
            }
        } else {
            // A list error closes the loading view and a check error toasts ErrorMsg; other
            // request types are ignored.
            if (requestType.equals("1")) loadingLayout.colseLoading();
            else if(requestType.equals("2")){
                ToastUtil.showToast(data.getResult().optString("ErrorMsg"));
            }
        }
    }

    @Override
    public void fail(HttpJSONData data, String requestType) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home and back both return result code 3.
                setResult(3);
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(3);
        }
        return super.onKeyDown(keyCode, event);
    }
}
