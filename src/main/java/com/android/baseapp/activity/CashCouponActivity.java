/*
 * Lets the user pick cash coupons for an order and passes the choice to the order screen. On
 * creation it requests the usable-coupon list, parses it into couponData and shows the effective
 * coupons through CashCouponAdapter. Adapter callbacks arrive in onCouponAction, which joins the
 * chosen ids with commas and asks the server to check them. The reply returns through success and
 * is routed by its request type: "1" for the list, "2" for a select, "3" for a deselect. Results
 * go into the static cashCount, cashPrice, cashId and selectedIds fields of ConfirmOrderActivity.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.CashCouponAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ChoiceCouponData;
import com.android.baseapp.payment.DecimalCalc;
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

public class CashCouponActivity extends BaseActivity implements CashCouponAdapter.OnCouponActionListener, ReturnDataInterface {
    private CashCouponAdapter adapter;
    private ListViewForScrollView listView;
    private LoadingLayout loadingLayout;
    private LinearLayout invalidLayout;
    /**
     * Parsed list response, null until a type "1" request succeeds. The adapter is built over the
     * same coupon objects, so setSelected calls here show up after notifyDataSetChanged.
     */
    private ChoiceCouponData couponData;
    private int selectedIndex;//最近一次选择的现金券

    /**
     * The invalid-coupon section is hidden and is never shown in this class. The loading view
     * starts before the list request so progress shows until success stops or closes it.
     */
    private void initViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        listView = (ListViewForScrollView) findViewById(R.id.activity_choice_coupon_listview);
        invalidLayout = (LinearLayout) findViewById(R.id.activity_choice_invalid_coupon_layout);
        invalidLayout.setVisibility(View.GONE);

        loadingLayout.startLoading();

        initToolbar();
    }

    /**
     * Count is compared as a string. "0" shows the empty placeholder and builds no adapter; any
     * other value builds the adapter, even over an empty list.
     */
    private void showCashCoupons(ChoiceCouponData data) {
        if(data.getEffective().getCount().equals("0")){
            loadingLayout.setText("没有可用现金券", R.mipmap.coupon_nothing);
        }else{
            adapter = new CashCouponAdapter(data.getEffective().getList(), this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Applies the server's verdict on a selection. Every coupon is cleared first, then only ids
     * returned in CouponSuccessId are marked and copied into selectedIds, so a coupon the server
     * rejected ends up unselected. Example: local coupons A, B, C and reply "A,C" leave B
     * unchecked and selectedIds = [A, C].
     */
    private void applySelectedCoupons(HttpJSONData data){
        for(int i=0;i<couponData.getEffective().getList().size();i++){
            couponData.getEffective().getList().get(i).setSelected(false);
        }
        String selectedIds=data.getResult().optString("CouponSuccessId");
        String selectedNum=data.getResult().optString("Count");
        String cashPrice=data.getResult().optString("Price");

        // The returned count, price and id string overwrite any totals computed locally in
        // onCouponAction.
        ConfirmOrderActivity.cashCount=selectedNum;
        ConfirmOrderActivity.cashPrice=cashPrice;
        ConfirmOrderActivity.cashId=selectedIds;

        // Each returned id is matched against every coupon. An empty id string splits into one
        // empty element, and a repeated id in the reply adds that id to selectedIds twice.
        String[] sumCouponIds=selectedIds.split(",");
        ConfirmOrderActivity.selectedIds.clear();
        for(int j=0;j<sumCouponIds.length;j++){
            for(int k=0;k<couponData.getEffective().getList().size();k++){
                if(sumCouponIds[j].toString().equals(couponData.getEffective().getList().get(k).getCouponId())) {
                    couponData.getEffective().getList().get(k).setSelected(true);
                    ConfirmOrderActivity.selectedIds.add(couponData.getEffective().getList().get(k).getCouponId());
                }
            }
        }

        // A blank Title shows no toast.
        String ResultMsg=data.getResult().optString("Title");
        if(!ResultMsg.trim().equals("")){
            ToastUtil.showToast(data.getResult().optString("Title"));
        }
        adapter.notifyDataSetChanged();
    }

    //判断现金券是否有效
    private void checkCashCoupon(String cashId,String requestType) {
        if(cashId.equals("")){
            dismissCommitDialog();
            ConfirmOrderActivity.cashCount="0";
            ConfirmOrderActivity.cashPrice="0.00";
            ConfirmOrderActivity.cashId="0";
            ConfirmOrderActivity.selectedIds.clear();
            adapter.notifyDataSetChanged();
        }else{
            Map<String, String> params = new HashMap<String, String>();
            params.put("cash_id", cashId);
            String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Sale/ShopOrder/checkUseCash", params);
            // The listener carries requestType so success can tell a select reply ("2") from a
            // deselect reply ("3").
            TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, requestType)), url, null);
        }
    }

    /**
     * Sends the coupon-list request with no parameters, tagged "1"; its reply fills couponData in
     * success.
     */
    private void initToolbar() {
        Map<String, String> params = new HashMap<String, String>();
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Sale/ShopOrder/getUseShopCash", params);
        TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")), url, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("选择现金券");
        setContentView(R.layout.activity_choice_coupon);
        // initViews runs after setContentView because it looks up views from this layout.
        initViews();
    }

    @Override
    public void onCouponAction(int position, int action) {//action=1取消选中，2选中，3标记为选中
        // Deselect unchecks the coupon locally, then sums and joins the coupons still checked
        // before the server checks them again. Example: A (10.00) and B (5.50) checked, deselect A
        // gives count "1", price "5.50", ids "B".
        if (action == 1) {
            showCommitDialog("");
            couponData.getEffective().getList().get(position).setSelected(false);

            String sumCashCouponId ="";
            String totalPrice="0.00";
            int count=0;
            for(int i=0; i<couponData.getEffective().getList().size(); i++){
                if(couponData.getEffective().getList().get(i).isSelected()){
                    // cashCount is written only inside the loop. If nothing stays checked, it
                    // keeps its old value until checkCashCoupon's empty branch sets it to "0".
                    ConfirmOrderActivity.cashCount=""+(++count);
                    totalPrice=DecimalCalc.add2(totalPrice, couponData.getEffective().getList().get(i).getPrice(),2);
                    sumCashCouponId=sumCashCouponId+couponData.getEffective().getList().get(i).getCouponId()+",";
                }
            }
            // Drops the trailing comma. When nothing is checked the string stays empty, which
            // sends checkCashCoupon down its local reset branch.
            if(sumCashCouponId.endsWith(",")){
                sumCashCouponId=sumCashCouponId.substring(0,sumCashCouponId.length()-1);
            }
            ConfirmOrderActivity.cashPrice=totalPrice;
            ConfirmOrderActivity.cashId=sumCashCouponId;

            checkCashCoupon(sumCashCouponId,"3");//检测现金券;
        } else if (action == 2) {
            // Select does not mark the new coupon yet. Its id is appended after the
            // already-checked ids, for example "A,C", and only the server reply in
            // applySelectedCoupons sets the flags.
            selectedIndex=position;
            showCommitDialog("");

            String sumCashCouponId ="";
            for(int i=0; i<couponData.getEffective().getList().size(); i++){
                if(couponData.getEffective().getList().get(i).isSelected()){
                    sumCashCouponId=sumCashCouponId+couponData.getEffective().getList().get(i).getCouponId()+",";
                }
            }
            sumCashCouponId=sumCashCouponId+couponData.getEffective().getList().get(position).getCouponId();
            checkCashCoupon(sumCashCouponId,"2");//检测现金券
        } else if (action == 3) {
            // Marks the coupon without a request and only redraws the list.
            couponData.getEffective().getList().get(position).setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void success(HttpJSONData data, String requestType) {
        // The progress dialog is dismissed for every reply, before the status is checked.
        dismissCommitDialog();
        if (data.getStatus() == 200) {
            if (requestType.equals("1")) {//success, list
                loadingLayout.stopLoading();

                couponData = JsonUtil.jsonStringToObject(data.getResult().toString(), ChoiceCouponData.class);

                // If parsing yields null, the loading view stays stopped and no adapter is built.
                if (couponData == null) return;
                showCashCoupons(couponData);
            } else if (requestType.equals("2")) {//success, one
                applySelectedCoupons(data);
            }else if(requestType.equals("3")){//success, deselect
                // A non-blank Title is toasted, and the totals set locally in onCouponAction stay
                // as they are. Otherwise the count, price and ids come from the reply.
                String cancelledMsg=data.getResult().optString("Title");
                if(!cancelledMsg.trim().equals("")){
                    ToastUtil.showToast(data.getResult().optString("Title"));
                }else {
                    String CouponSuccessId=data.getResult().optString("CouponSuccessId");
                    String selectedNum=data.getResult().optString("Count");
                    String cashPrice=data.getResult().optString("Price");

                    ConfirmOrderActivity.cashCount=selectedNum;
                    ConfirmOrderActivity.cashPrice=cashPrice;
                    ConfirmOrderActivity.cashId=CouponSuccessId;
                }

                // Flags are only set to true here, never cleared, so returned ids are re-marked on
                // top of the local state.
                String[] sumCouponIds=data.getResult().optString("CouponSuccessId").split(",");
                ConfirmOrderActivity.selectedIds.clear();
                for(int j=0;j<sumCouponIds.length;j++){
                    for(int k=0;k<couponData.getEffective().getList().size();k++){
                        if(sumCouponIds[j].toString().equals(couponData.getEffective().getList().get(k).getCouponId())) {
                            couponData.getEffective().getList().get(k).setSelected(true);
                            ConfirmOrderActivity.selectedIds.add(couponData.getEffective().getList().get(k).getCouponId());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // A failed list request closes the loading view. For other types, ErrorMsg is toasted
            // and the local flags are left as they were.
            if (requestType.equals("1")) {
                loadingLayout.colseLoading();
            } else {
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
                // Home returns result code 4 before finishing; the back key below sets the same
                // code and then takes the default handling.
                setResult(4);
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
            setResult(4);
        }
        return super.onKeyDown(keyCode, event);
    }
}
