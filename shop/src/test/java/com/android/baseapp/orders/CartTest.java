/*
 * Checks the cart tab against the cart that ShopState holds for one signed-in token. Raising a
 * quantity and deleting a line must each show up in the list and in the server-side cart, and the
 * tab's count badge must follow. setUp seeds two lines before each test. Each step waits with
 * Orders.await for the UI before it asserts.
 */
package com.android.baseapp.orders;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ShopState;

/** The main screen's Cart tab against the stand-in server's cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private static final String TOKEN = "T-cart";

    @Before
    public void setUp() throws Exception {
        Orders.signIn(TOKEN);
        // Goods 11 at quantity 2 is row 0 and goods 12 at quantity 1 is row 1, so one increase on
        // row 0 should give 3.
        ShopState.addToCart(TOKEN, "11", "沙发", "100.00", 2);
        ShopState.addToCart(TOKEN, "12", "台灯", "20.00", 1);
    }

    @Test
    public void aQuantityChangeAndADeleteReachTheServerCartAndTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.community_item).performClick();
        ListView list = main.findViewById(R.id.list_shopping_cart);
        Orders.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        View first = list.getAdapter().getView(0, null, list);
        // A second tap before the first reply is not counted twice.
        first.findViewById(R.id.iv_add).performClick();
        first.findViewById(R.id.iv_add).performClick();
        TextView number = first.findViewById(R.id.tv_commodity_show_num);
        Orders.await(() -> number.getText().toString().equals("3"));
        // Once the count reads 3, the sleep and the drain of the main looper let a late reply to
        // the second tap land; the asserts below would then see 4 if both taps had counted.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals("3", number.getText().toString());
        // Checking the first line of the server-side cart shows the increase was sent, not only
        // drawn.
        assertEquals(3, ShopState.cart(TOKEN).get(0).getInt("Num"));

        TextView badge = main.findViewById(R.id.frament_home_cart_number);
        Orders.await(() -> badge.getText().toString().equals("3"));
        // A fresh view of row 0 is built, because the list may have rebuilt its rows since the
        // first view was made.
        list.getAdapter().getView(0, null, list).findViewById(R.id.itme_shop_cart_relat).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要将商品从购物车中移除吗？", Orders.shadowMessage(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for one row and then checking ShopState shows the deletion reached the server,
        // not only the adapter.
        Orders.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, ShopState.cart(TOKEN).size());
        Orders.await(() -> badge.getText().toString().equals("1"));
        // The row left must be goods 12, which shows the long-pressed line was the one removed.
        assertEquals("台灯", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_commodity_name)).getText().toString());
    }
}
