/*
 * Shows a paged shop-order list for one order status, with pull-down refresh and pull-up paging,
 * and carries out the per-order actions raised by the list adapter. The status comes from the
 * "ARG_PAGE" argument, and -1 is sent to the server as 100. Each network call uses an
 * HttpRequestTask whose DataTaskListenerImpl is tagged with a code, and success dispatches on that
 * code. "5" is a page of orders; "1", "3" and "4" are cancel, confirm receipt and delete, which
 * clear and reload the list; "2" is a payment response that starts WeChat Pay or Alipay, or goes
 * straight to the success screen. The orders list is shared state: its size is the offset of the
 * next page request, and the adapter displays this same list.
 */
package com.android.baseapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.BaseActivity;
import com.android.baseapp.activity.OrderEvaluateActivity;
import com.android.baseapp.activity.SeeOrderExpressActivity;
import com.android.baseapp.activity.SuccessPaymentActivity;
import com.android.baseapp.adapter.OrderListAdapter;
import com.android.baseapp.callback.ShopOrderDetailsListener;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ShopOrderDetailsData;
import com.android.baseapp.payment.PayResult;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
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

public class OrderListFragment extends Fragment implements ShopOrderDetailsListener, ReturnDataInterface {

    private View rootView;
    /**
     * The server's "Count" from the last page response; onLoadMore and addOrders compare
     * orders.size() against it to decide whether more pages exist.
     */
    private int    totalCount;
    private int    requestStatus = 100;
    private XRefreshView refreshView;
    private ListView     orderList;
    private List<ShopOrderDetailsData> orders;
    private OrderListAdapter orderAdapter;
    /**
     * Read once from the "ARG_PAGE" argument; loadOrders maps -1 to requestStatus 100 and sends
     * any other value unchanged.
     */
    private int              orderStatus;
    private LoadingLayout loadingLayout;

    private IWXAPI   wxApi;
    private Dialog   paymentDialog;
    /**
     * 0 means the list is being reloaded from the start, and 1 means a further page is being
     * appended; addOrders shows the empty-list message only in mode 0.
     */
    private int      pageMode = 0;
    /**
     * Only openExpress sets this to false, and onResume sets it back to true right after checking
     * it, so at most one resume is skipped.
     */
    private boolean  needRefresh = true;

    /**
     * onCreateView reads "ARG_PAGE" from getArguments(), so the fragment must be created here;
     * without arguments that read would fail on null.
     */
    public static OrderListFragment newInstance(int status) {
        OrderListFragment   fragment = new OrderListFragment();
        Bundle              args     = new Bundle();

        args.putInt("ARG_PAGE", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view, views and listeners are created only once and reused when the view is
        // created again; the code below detaches the cached view from any old parent before
        // returning it.
        if (rootView == null) {
            orders = new ArrayList<>();
            orderStatus = getArguments().getInt("ARG_PAGE");
            wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConfig.wxAppId);

            rootView   = inflater.inflate(R.layout.activity_my_order, container, false);
            refreshView = (XRefreshView) rootView.findViewById(R.id.activity_my_order_xrrefresh_view);
            orderList   = (ListView) rootView.findViewById(R.id.activity_my_order_list);
            loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_frame);
            // The loading indicator stays up until the first page response stops or closes it in
            // success.
            loadingLayout.startLoading();

            refreshView.setScrollBackDuration(0);
            refreshView.setMoveForHorizontal(true);
            refreshView.setType("1");

            refreshView.setPullLoadEnable(true);
            refreshView.setAutoLoadMore(false);
            refreshView.enableReleaseToLoadMore(true);
            refreshView.enableRecyclerViewPullUp(true);
            refreshView.enablePullUpWhenLoadCompleted(true);

            refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    // The list is cleared before loadOrders so the request is sent with offset 0;
                    // stopRefresh is called at once instead of waiting for the response.
                    pageMode = 0;
                    orders.clear();
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    loadOrders(1);
                    refreshView.stopRefresh();
                    refreshView.setLoadComplete(false);
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // With 20 orders held and a Count of 45, the next request uses offset 20; once
                    // 45 are held, load more is marked complete and no request is sent.
                    if (orders.size() < totalCount) {
                        pageMode = 1;
                        loadOrders(2);
                        refreshView.setLoadComplete(false);
                    } else {
                        refreshView.setLoadComplete(true);
                    }
                }
            });
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (orders != null) {
            orders.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is cleared first so the reload starts again at offset 0. Only the one resume
        // after the tracking screen skips the reload.
        if (needRefresh) {
            orders.clear();
            refreshView.startRefresh();
        }
        needRefresh = true;
    }

    /**
     * 调用商家客服
     */
    private void callService() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0100 55501234"));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 打开订单评价界面
     *
     * @param data
     */
    private void openEvaluate(ShopOrderDetailsData data) {
        Intent intent = new Intent(getActivity(), OrderEvaluateActivity.class);

        intent.putExtra("orderDetailsData", data);
        startActivity(intent);
    }

    /**
     * 打开微信进行支付
     *
     * @param payInfo
     */
    private void startWechatPay(String payInfo) {
        // A missing key throws JSONException, and the exception is swallowed, so no payment
        // request is sent and the screen stays open.
        try {
            JSONObject json = new JSONObject(payInfo);

            // A payload that contains "retcode" is skipped. Otherwise every field of the PayReq is
            // copied from the payload, the request is sent through wxApi, and the hosting activity
            // is finished.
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

                getActivity().finish();
            }
        } catch (JSONException e) {

        }
    }

    /**
     * 某些对订单操作的请求
     *
     * @param orderId
     * @param action  2取消订单 4确认收货 5删除订单
     */
    private void requestOrderAction(String orderId, int action) {
        // Maps each action to its endpoint and its success code: 2 gives "1", 4 gives "3", and 5
        // gives "4". Any other action leaves the task null and the url empty.
        HttpRequestTask orderTask = null;
        String          url = "";

        Map<String, String> params = new HashMap<String, String>();

        params.put("order_id", orderId);
        if (action == 2) {
            url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Order/cancelShopOrder", null);
            orderTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "1"));
        } else if (action == 4) {
            url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Order/setOrderFinish", null);
            orderTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "3"));
        } else if (action == 5) {
            url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Order/delShopOrder", null);
            orderTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "4"));
        }
        TaskUtil.startTask(getActivity(), null, orderTask, url, params);
    }

    /**
     * 订单支付
     *
     * @param orderId
     * @param payType
     */
    private void payOrder(String orderId, String payType) {
        // payType "1" is WeChat Pay and "2" is Alipay, as set by the chooser; the response arrives
        // in success with code "2".
        HttpRequestTask    orderTask;
        String             url = "";
        Map<String, String> payParams = new HashMap<String, String>();

        payParams.put("order_id", orderId);
        payParams.put("pay_type", payType);
        url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Sale/ShopPay/immediatelyShopPay", null);
        orderTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "2"));

        TaskUtil.startTask(getActivity(), null, orderTask, url, payParams);
    }

    private void loadOrders(int requestType) {
        HttpRequestTask    loadTask;
        String             url = "";
        Map<String, String> params = new HashMap<String, String>();

        // The list size is the offset, so a reload must clear orders first; pages are requested 20
        // at a time.
        if (orderStatus == -1) {
            requestStatus = 100;
        } else {
            requestStatus = orderStatus;
        }
        params.put("status", requestStatus + "");
        params.put("offset", orders.size() + "");
        params.put("limit", "20");
        url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Center/Order/getShopOrder", params);
        loadTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "5"));

        com.zalvonix.commons.util.TaskUtil.startTask(getActivity(), null, loadTask, url, null);
    }

    /**
     * Once the held count has reached totalCount, further batches are not added and
     * refreshView.stopLoadMore(false) is called instead. The adapter is created on the first non-empty result
     * and wraps the orders list itself.
     */
    private void addOrders(List<ShopOrderDetailsData> addList) {
        if (orders.size() >= totalCount) {
            refreshView.stopLoadMore(false);
        } else {
            orders.addAll(addList);
        }

        // An empty result shows the no-orders message only during a reload. An empty appended page
        // falls through to the adapter branch instead.
        if (pageMode == 0 && orders.isEmpty()) {
            if (loadingLayout != null) {
                loadingLayout.setText("目前无订单哦~", R.mipmap.my_order_pic);
            }
        } else {
            if (orderAdapter == null) {
                orderAdapter = new OrderListAdapter(orders, getActivity(), this);
                orderList.setAdapter(orderAdapter);
            } else {
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A Handler built with no Looper argument uses the constructing thread's Looper, so these
     * results come back from the Alipay worker thread to run on the fragment's thread, where
     * starting activities and showing toasts is done.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(getActivity(), SuccessPaymentActivity.class);

                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "取消支付", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread, and its result is
     * posted to payHandler as message 1.
     */
    private void startAlipay(final String payStr) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask       alipay  = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payStr, true);
                Message        msg     = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 打开订单物流界面
     *
     * @param orderId
     */
    private void openExpress(String orderId) {
        Intent intent = new Intent(getActivity(), SeeOrderExpressActivity.class);

        intent.putExtra("order_id", orderId);
        startActivity(intent);
        // Makes the next onResume keep the current list instead of clearing and refreshing it.
        needRefresh = false;
    }

    /**
     * 支付方式选择dialog
     */
    private void showPayChooser(final String orderId) {
        // A new dialog is built on every call and stored in the field so that the payment response
        // can dismiss it; it is placed at the bottom, full width, with a height that fits its
        // content.
        paymentDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_order_payment, null);
        TextView    wechatPay = (TextView) view.findViewById(R.id.layout_my_order_wechat_im);
        TextView    alipay = (TextView) view.findViewById(R.id.layout_my_order_order_alipay_im);
        TextView    cancel = (TextView) view.findViewById(R.id.layout_my_order_order_cancel_im);
        Window      dialogWin;
        WindowManager.LayoutParams     lp;

        paymentDialog.setContentView(view);
        //获取Dialog所在的窗体
        dialogWin = paymentDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWin.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        lp = dialogWin.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度填充屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度自适应
        //将属性设置给窗体
        dialogWin.setAttributes(lp);
        paymentDialog.show();

        wechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after a choice is tapped; the code "2" success branch
                // dismisses it when the payment response arrives.
                payOrder(orderId, "1");
            }
        });

        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder(orderId, "2");
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentDialog.dismiss();
            }
        });
    }

    /****************************************************************************ShopOrderDetailsListener*********************************************************************************/
    @Override
    public void onOrderDetailsReady(int which, ShopOrderDetailsData orderDetailsData) {
        // The adapter passes one of the action codes 1 to 7 along with the order; any other value
        // does nothing.
        switch (which) {
            case 1://联系客服
                callService();
                break;
            case 2://取消订单
                requestOrderAction(orderDetailsData.getOrderId(), 2);
                break;
            case 3://立即付款
                // The order id is saved before the chooser opens, so that it is available after
                // the payment screens return.
                BaseActivity.saveOrderId(orderDetailsData.getOrderId());
                showPayChooser(orderDetailsData.getOrderId());
                break;
            case 4://确认收货
                requestOrderAction(orderDetailsData.getOrderId(), 4);
                break;
            case 5://删除订单
                requestOrderAction(orderDetailsData.getOrderId(), 5);
                break;
            case 6://查看物流
                openExpress(orderDetailsData.getOrderId());
                break;
            case 7://评价
                openEvaluate(orderDetailsData);
                break;
        }
    }

    /******************************************************************************ReturnDataInterface***********************************************************************************/
    @Override
    public void fail(HttpJSONData result, String whichrequest) {
    }

    @Override
    public void success(HttpJSONData result, String successCode) {
        if (result.getStatus() == 200) {
            if (successCode.equals("1")) {
                ToastUtil.showToast("取消订单成功");
                // The list is cleared and the adapter notified before reloading, so the page
                // request starts at offset 0 and the view never shows stale rows.
                orders.clear();
                orderAdapter.notifyDataSetChanged();
                loadOrders(4);
            } else if (successCode.equals("2")) {
                // The chooser is closed before the payment flow starts.
                if (paymentDialog.isShowing()) {
                    paymentDialog.dismiss();
                }

                try {
                    JSONObject paymentJson = new JSONObject(result.getResult().toString());

                    // Only PayStatus "1" starts a payment: PayType "1" opens WeChat Pay, "2" opens
                    // Alipay, and "10" (balance) goes straight to the success screen; any other
                    // value does nothing.
                    if (paymentJson.getString("PayStatus").equals("1")) {
                        if (paymentJson.getString("PayType").equals("1")) {//微信支付
                            startWechatPay(paymentJson.getString("PayStr"));
                        } else if (paymentJson.getString("PayType").equals("2")) {//支付宝支付
                            startAlipay(paymentJson.getString("PayStr"));
                        } else if (paymentJson.getString("PayType").equals("10")) {//余额支付
                            Intent intent = new Intent(getActivity(), SuccessPaymentActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                }
            } else if (successCode.equals("3") || successCode.equals("4")) {
                orders.clear();
                orderAdapter.notifyDataSetChanged();
                loadOrders(5);
            } else if (successCode.equals("5")) {
                // totalCount is updated before addOrders runs, so the next page check compares
                // against the newest Count.
                totalCount = result.getResult().optInt("Count");
                List<ShopOrderDetailsData> addList = JsonUtil.jsonArrayStringToList(result.getResult().optString("List").toString(), ShopOrderDetailsData.class);

                if (loadingLayout != null) {
                    loadingLayout.stopLoading();
                }
                if (addList != null) {
                    addOrders(addList);
                }
            }
        } else {
            // When a page load fails, the loading layout is closed with no message; failed actions
            // show the server's "ErrorMsg" as a toast instead.
            if (successCode.equals("5")) {
                if (loadingLayout != null) {
                    loadingLayout.colseLoading();
                }
            } else {
                ToastUtil.showToast(result.getResult().optString("ErrorMsg"));
            }
        }
    }
}
