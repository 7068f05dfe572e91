/*
 * Takes an order from the cart through ConfirmOrderActivity into the PayTask payment path, then
 * checks what ShopState recorded. The first test drives the cart screen to produce the goods_info
 * extra. The other two build ConfirmOrderActivity directly with the same string format. A coupon
 * is chosen by bridging a result from ChoiceCouponActivity by hand. A missing address blocks the
 * order before anything reaches the server.
 */
package com.android.baseapp.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.baseapp.R;
import com.android.baseapp.activity.ChoiceCouponActivity;
import com.android.baseapp.activity.ConfirmOrderActivity;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.activity.ShopOrderDetailsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ShopState;

/** An order made from the cart, confirmed and paid through the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private static final String TOKEN = "T-order";

    @Before
    public void setUp() throws Exception {
        // The cart holds 100.00 × 2 and 20.00 × 1, and address "501" exists, so the confirm screen
        // has both goods and an address to show.
        Orders.signIn(TOKEN);
        ShopState.addToCart(TOKEN, "11", "沙发", "100.00", 2);
        ShopState.addToCart(TOKEN, "12", "台灯", "20.00", 1);
        ShopState.addAddress(TOKEN, "501", "张三");
    }

    @Test
    public void anOrderFromTheCartListsItsGoodsAndTotalAndAnUnpaidAnswerLeavesItUnpaid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.community_item).performClick();
        ListView cart = main.findViewById(R.id.list_shopping_cart);
        Orders.await(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 2);
        // With no row checked, settling only shows a toast and starts no activity.
        main.findViewById(R.id.tv_settlement).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        CheckBox all = main.findViewById(R.id.ck_all);
        // Checking all rows gives a total of 2 × 100.00 + 1 × 20.00 = 220.00.
        all.performClick();
        assertEquals("合计:220.00", ((TextView) main.findViewById(R.id.tv_show_price)).getText().toString());
        main.findViewById(R.id.tv_settlement).performClick();
        Intent settle = shadowOf(main).getNextStartedActivity();
        // goods_info holds one comma-separated entry per checked row, in cart order. The first and
        // last fields match the id and count given to addToCart in setUp.
        assertEquals("11_1_2_2,12_1_2_1", settle.getStringExtra("goods_info"));

        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, settle).setup().get();
        ListView goods = confirm.findViewById(R.id.ac_confirm_order_shop_list);
        Orders.await(() -> goods.getAdapter() != null);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.ac_confirm_order_address_name_tv)).getText().toString());
        assertEquals("¥220.00", ((TextView) confirm.findViewById(R.id.ac_confirm_order_shop_total_money_tv)).getText().toString());

        // The alipay image is picked before go-pay so the order takes the PayTask path.
        confirm.findViewById(R.id.ac_confirm_order_alipay_im).performClick();
        confirm.findViewById(R.id.ac_confirm_order_shop_go_pay_tv).performClick();
        // Once a start is queued, PayTask.resultStatus must still be the default "6001". The order
        // must already exist with OrderStatus "0", PayPrice 220.00 and both goods in GoodsCache.
        // The cart must be emptied, and the details screen is the one started.
        Orders.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals("6001", PayTask.resultStatus);
        Orders.await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ShopOrderDetailsActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        JSONObject order = ShopState.orders(TOKEN).get(0);
        assertEquals("0", order.getString("OrderStatus"));
        assertEquals("220.00", order.getString("PayPrice"));
        assertEquals(2, order.getJSONArray("GoodsCache").length());
        assertTrue(ShopState.cart(TOKEN).isEmpty());
    }

    @Test
    public void aCouponChosenLowersTheTotalAndThePriceToPay() throws Exception {
        // Coupon "c1" is worth 30.00 and carries "200.00" as its last argument. Against the 220.00
        // total it brings the price to 190.00.
        ShopState.addCoupon(TOKEN, "c1", "1", "30.00", "200.00");
        Intent order = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("goods_info", "11_1_2_2,12_1_2_1");
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        TextView total = confirm.findViewById(R.id.ac_confirm_order_shop_total_money_tv);
        Orders.await(() -> total.getText().toString().equals("¥220.00"));

        confirm.findViewById(R.id.ac_confirm_order_discount_layout).performClick();
        // Tapping the discount row queues the coupon chooser's start, with the current total
        // passed as the string extra mTotal.
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        assertEquals("220.00", choose.getStringExtra("mTotal"));
        ChoiceCouponActivity coupons = Robolectric.buildActivity(ChoiceCouponActivity.class, choose).setup().get();
        ListView list = coupons.findViewById(R.id.activity_choice_coupon_listview);
        Orders.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_choice_coupon_layout).performClick();
        // The choice is checked through the static ConfirmOrderActivity.couponPrice before the
        // coupon screen is left.
        Orders.await(() -> "30.00".equals(ConfirmOrderActivity.couponPrice));
        // The Back key finishes the chooser with its result code. Robolectric does not pass
        // results between separately built activities, so receiveResult hands that code to the
        // confirm screen, keyed by the original request intent.
        coupons.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(confirm).receiveResult(choose, shadowOf(coupons).getResultCode(), null);
        // 220.00 − 30.00 = 190.00. The discount label shows the 30.00 amount, and the order later
        // stores 190.00 as PayPrice.
        Orders.await(() -> total.getText().toString().equals("¥190.00"));
        assertEquals("30.00元", ((TextView) confirm.findViewById(R.id.ac_confirm_order_discount_tv)).getText().toString());

        confirm.findViewById(R.id.ac_confirm_order_alipay_im).performClick();
        confirm.findViewById(R.id.ac_confirm_order_shop_go_pay_tv).performClick();
        Orders.await(() -> !ShopState.orders(TOKEN).isEmpty());
        assertEquals("190.00", ShopState.orders(TOKEN).get(0).getString("PayPrice"));
    }

    @Test
    public void withoutAnAddressNoOrderIsMade() throws Exception {
        // The address list is cleared in place in ShopState, so the screen loads with none and
        // shows its add-address row.
        ShopState.addresses(TOKEN).clear();
        Intent order = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("goods_info", "12_1_2_1");
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        TextView total = confirm.findViewById(R.id.ac_confirm_order_shop_total_money_tv);
        Orders.await(() -> total.getText().toString().equals("¥20.00"));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ac_confirm_order_add_address_relative).getVisibility());

        // Go-pay without an address only shows a toast. No order is stored, and the cart keeps
        // both goods.
        confirm.findViewById(R.id.ac_confirm_order_shop_go_pay_tv).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertTrue(ShopState.orders(TOKEN).isEmpty());
        assertEquals(2, ShopState.cart(TOKEN).size());
    }
}
