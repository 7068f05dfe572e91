/*
 * Pays the one order in My Orders through the WeChat option of the payment dialog. It checks that
 * only a run with WXAPIFactory.payNotifyUrl set changes the order stored in ShopState.
 * payWithWechat is called twice, each time on a freshly built MyOrderTabActivity, so the second
 * call reloads the order from the server.
 */
package com.android.baseapp.orders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.MyOrderTabActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ShopState;

/** Paying an order in my orders with WeChat pay. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {
    private static final String TOKEN = "T-wechat";

    /** Picks WeChat pay for the only order; the screen closes once the request is handed to WeChat. */
    private static void payWithWechat() throws Exception {
        MyOrderTabActivity tabs = Robolectric.buildActivity(MyOrderTabActivity.class).setup().get();
        ListView list = tabs.findViewById(R.id.activity_my_order_list);
        Orders.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.adapter_my_order_shop_payment_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_my_order_wechat_im).performClick();
        // Finishing the tabs screen is the only sign the request was handed over, so that is what
        // the helper waits for.
        Orders.await(tabs::isFinishing);
    }

    @Test
    public void onlyAPaymentSetToPaidMovesTheOrderToItsPaidStatus() throws Exception {
        Orders.signIn(TOKEN);
        ShopState.addOrder(TOKEN, "902", 0);
        payWithWechat();
        // Without a notify URL, handing off the request leaves OrderStatus at "0".
        assertEquals("0", ShopState.orders(TOKEN).get(0).getString("OrderStatus"));

        // The static notify URL is built from JiaHeApp.API_HOST plus the notify path. The finally
        // block resets it to null so later tests run without it.
        WXAPIFactory.payNotifyUrl = JiaHeApp.API_HOST + "Sale/ShopPay/notify";
        try {
            payWithWechat();
            // optString is needed inside the lambda because getString throws the checked
            // JSONException, which a BooleanSupplier cannot throw.
            Orders.await(() -> "1".equals(ShopState.orders(TOKEN).get(0).optString("OrderStatus")));
        } finally {
            WXAPIFactory.payNotifyUrl = null;
        }
        assertEquals("待发货", ShopState.orders(TOKEN).get(0).getString("OrderStatusName"));
    }
}
