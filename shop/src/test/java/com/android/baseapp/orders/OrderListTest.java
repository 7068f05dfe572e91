/*
 * Drives the my-orders list through the stages of an order seeded in ShopState: cancelling it,
 * paying it, following a shipped order's tracking and confirming receipt, and rating each goods of
 * a received order. Each test opens MyOrderTabActivity, waits until the adapter holds the expected
 * rows, then clicks a row's buttons or dialog buttons. It then checks both the row's state text
 * and the order record kept on the server side. setUp seeds order 901 at status 0 under a token
 * used only by this class.
 */
package com.android.baseapp.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.baseapp.R;
import com.android.baseapp.activity.MyOrderTabActivity;
import com.android.baseapp.activity.OrderEvaluateActivity;
import com.android.baseapp.activity.SeeOrderExpressActivity;
import com.android.baseapp.activity.SuccessPaymentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ShopState;

/** My orders: the list of all orders and what a row's buttons do. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private static final String TOKEN = "T-list";

    @Before
    public void setUp() throws Exception {
        Orders.signIn(TOKEN);
        // Status 0 is the start of the range that ShopState.addOrder documents; the tests below
        // move this order on from there.
        ShopState.addOrder(TOKEN, "901", 0);
    }

    @Test
    public void anOrderCancelledInTheListShowsAsCancelled() throws Exception {
        MyOrderTabActivity tabs = Robolectric.buildActivity(MyOrderTabActivity.class).setup().get();
        ListView list = tabs.findViewById(R.id.activity_my_order_list);
        Orders.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("待付款", ((TextView) row.findViewById(R.id.adapter_my_order_state_tv)).getText().toString());

        row.findViewById(R.id.adapter_my_order_shop_cancel_bt).performClick();
        // right_bt confirms the dialog that the cancel button opens; the toast wait makes sure the
        // server replied before the list is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
        Orders.await(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        Orders.await(() -> list.getAdapter().getCount() == 1 && "已取消".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.adapter_my_order_state_tv)).getText().toString()));
        // Status "5" is the cancelled end of addOrder's status range.
        assertEquals("5", ShopState.orders(TOKEN).get(0).getString("OrderStatus"));
    }

    @Test
    public void onlyAPaymentSetToPaidMovesTheOrderToItsPaidStatus() throws Exception {
        MyOrderTabActivity tabs = Robolectric.buildActivity(MyOrderTabActivity.class).setup().get();
        ListView list = tabs.findViewById(R.id.activity_my_order_list);
        Orders.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.adapter_my_order_shop_payment_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_my_order_order_alipay_im).performClick();
        // With the result PayTask gives by default, the app shows a toast and the order must stay
        // at status 0.
        Orders.await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", ShopState.orders(TOKEN).get(0).getString("OrderStatus"));

        // PayTask.resultStatus is a static the tests set. The finally restores "6001" so later
        // tests start from the default result even when this one fails.
        PayTask.resultStatus = "9000";
        try {
            row.findViewById(R.id.adapter_my_order_shop_payment_bt).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.layout_my_order_order_alipay_im).performClick();
            // A started activity is the sign that the paid branch ran; peek leaves it queued for
            // the assertion below.
            Orders.await(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        } finally {
            PayTask.resultStatus = "6001";
        }
        assertEquals(SuccessPaymentActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertEquals("待发货", ShopState.orders(TOKEN).get(0).getString("OrderStatusName"));
    }

    @Test
    public void aShippedOrderShowsItsTrackingAndOnceConfirmedIsReceived() throws Exception {
        // ship moves order 901 to status 2 and gives it carrier number SF1001 with one tracking
        // entry, so the express screen should show one child view.
        ShopState.ship(TOKEN, "901");
        MyOrderTabActivity tabs = Robolectric.buildActivity(MyOrderTabActivity.class).setup().get();
        ListView list = tabs.findViewById(R.id.activity_my_order_list);
        Orders.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // On a shipped order the cancel button is relabelled and opens the tracking screen instead
        // of cancelling.
        assertEquals("查看物流", ((TextView) row.findViewById(R.id.adapter_my_order_shop_cancel_bt)).getText().toString());

        row.findViewById(R.id.adapter_my_order_shop_cancel_bt).performClick();
        Intent track = shadowOf(tabs).getNextStartedActivity();
        SeeOrderExpressActivity express = Robolectric.buildActivity(SeeOrderExpressActivity.class, track).setup().get();
        LinearLayout entries = express.findViewById(R.id.ac_see_order_express_transport_list);
        Orders.await(() -> entries.getChildCount() == 1);
        assertEquals("运单编号:SF1001", ((TextView) express.findViewById(R.id.ac_see_order_express_number_tv)).getText().toString());

        // On a shipped order the payment button confirms receipt; after the dialog's confirm the
        // row must show the next state and the record must hold status "3".
        row.findViewById(R.id.adapter_my_order_shop_payment_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
        Orders.await(() -> list.getAdapter().getCount() == 1 && "待评价".equals(((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.adapter_my_order_state_tv)).getText().toString()));
        assertEquals("3", ShopState.orders(TOKEN).get(0).getString("OrderStatus"));
    }

    @Test
    public void eachGoodsOfAReceivedOrderIsRatedWithItsOwnStars() throws Exception {
        // addOrder inserts at index 0, so 902 is row 0 and is what orders(TOKEN).get(0) returns
        // below.
        ShopState.addOrder(TOKEN, "902", 3);
        JSONArray goods = ShopState.orders(TOKEN).get(0).getJSONArray("GoodsCache");
        // The first goods is copied through its JSON text, so changing the id and title makes a
        // second goods without touching the first.
        goods.put(new JSONObject(goods.get(0).toString()).put("GoodsId", "12").put("GoodsTitle", "台灯"));
        MyOrderTabActivity tabs = Robolectric.buildActivity(MyOrderTabActivity.class).setup().get();
        ListView list = tabs.findViewById(R.id.activity_my_order_list);
        Orders.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_my_order_shop_payment_bt).performClick();
        OrderEvaluateActivity evaluate = Robolectric.buildActivity(OrderEvaluateActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        ListView rows = evaluate.findViewById(R.id.ac_order_evaluate_listview);
        // The first goods gets two stars, and its row is then reused for the second goods.
        View row = rows.getAdapter().getView(0, null, rows);
        ((RatingBar) row.findViewById(R.id.adapter_order_evaluate_ratingbar)).setRating(2f);
        // Binding goods 12 into the view that showed goods 11 checks that the two stars stay with
        // goods 11 and not with the view. Goods 12 is never rated and must keep 5 stars.
        rows.getAdapter().getView(1, row, rows);
        evaluate.findViewById(R.id.activity_order_evaluate_send_bt).performClick();
        // Status "4" follows sending the ratings; ShopState.stars then reads each goods' latest
        // rating.
        Orders.await(() -> "4".equals(ShopState.orders(TOKEN).get(0).optString("OrderStatus")));
        assertEquals("2.0", ShopState.stars("11"));
        assertEquals("5.0", ShopState.stars("12"));
    }
}
