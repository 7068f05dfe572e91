/*
 * Exercises delivery addresses across ReceiptAddressListActivity and ShopNewAddressActivity. With
 * the "type" extra 1 the list is in picking mode, and a row click returns that address. Without
 * it, a row click opens the form for editing. The form's region picker reads the region table that
 * setUp stores in AppPreferences, and a save must reach ShopState before the form finishes. The
 * list learns of a new address only when the test hands the form's result back to it.
 */
package com.android.baseapp.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.ReceiptAddressListActivity;
import com.android.baseapp.activity.ShopNewAddressActivity;
import com.android.baseapp.config.AppPreferences;
import com.android.baseapp.data.ReceiptAddressData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ShopState;

/** Delivery addresses: added on the new-address screen, listed, and picked for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Addresses are stored per token, so ShopState.addresses(TOKEN) holds only this class's
     * records.
     */
    private static final String TOKEN = "T-address";

    @Before
    public void setUp() throws Exception {
        Orders.signIn(TOKEN);
        // The region dialog reads its levels from this preference, so it must be set before any
        // form opens.
        new AppPreferences(RuntimeEnvironment.getApplication()).setCityArea(ShopState.regions());
    }

    @Test
    public void anAddressAddedIsListedAndCanBePicked() throws Exception {
        // type 1 puts the list in picking mode: a row click finishes the list and returns that
        // address.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ReceiptAddressListActivity.class).putExtra("type", 1);
        ReceiptAddressListActivity list = Robolectric.buildActivity(ReceiptAddressListActivity.class, pick).setup().get();
        ListView rows = list.findViewById(R.id.ac_receiptaddresslist_listview);
        TextView empty = list.findViewById(R.id.loading_failed);
        // A user with no addresses sees 还没有收货地址 once loading ends.
        Orders.await(() -> "还没有收货地址".equals(empty.getText().toString()));

        list.findViewById(R.id.ac_receiptaddresslist_bt).performClick();
        // The add button starts the form for a result, and that intent builds the form.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        ShopNewAddressActivity form = Robolectric.buildActivity(ShopNewAddressActivity.class, add.intent).setup().get();
        ((EditText) form.findViewById(R.id.ac_address_name_ed)).setText("李四");
        ((EditText) form.findViewById(R.id.ac_address_phone_ed)).setText("13912345678");
        ((EditText) form.findViewById(R.id.ac_address_detailed_ed)).setText("淮海路2号");
        form.findViewById(R.id.ac_address_region_layout).performClick();
        Dialog regions = ShadowDialog.getLatestDialog();
        // One list per level: province, city, area. Each click fills the next list, so the order
        // matters. Choices 1, 0, 1 give 上海 上海市 徐汇区, stored as AreaId 310104.
        int[] levels = {R.id.address_dialog_listview, R.id.mAddress_dialog_cities_listview, R.id.mAddress_dialog_Areas_listview};
        int[] choices = {1, 0, 1};
        for (int i = 0; i < levels.length; i++) {
            ListView level = regions.findViewById(levels[i]);
            level.performItemClick(null, choices[i], 0);
        }
        assertEquals("上海 上海市 徐汇区", ((TextView) form.findViewById(R.id.ac_address_region_tv)).getText().toString());
        form.findViewById(R.id.ac_address_sava_bt).performClick();
        // The form finishes only once the save has been answered, so this wait comes before the
        // server check.
        Orders.await(form::isFinishing);
        assertEquals("310104", ShopState.addresses(TOKEN).get(0).getString("AreaId"));

        // Robolectric does not pass results back by itself, so the form's code and intent are
        // handed to the list.
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Orders.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        TextView name = rows.getAdapter().getView(0, null, rows).findViewById(R.id.ad_rece_addresslist_name_tv);
        assertEquals("李四", name.getText().toString());

        rows.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // A pick finishes the list with result code 1, and the chosen address goes in the
        // Serializable extra "address".
        assertEquals(1, shadowOf(list).getResultCode());
        ReceiptAddressData picked = (ReceiptAddressData) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals("淮海路2号", picked.getAddress());
    }

    @Test
    public void aNewAddressWithAnEmptyPhoneIsRefused() throws Exception {
        // Built with no intent, the form adds a new address.
        ShopNewAddressActivity form = Robolectric.buildActivity(ShopNewAddressActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.ac_address_name_ed)).setText("李四");
        form.findViewById(R.id.ac_address_sava_bt).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the form open and stores nothing.
        assertTrue(!form.isFinishing() && ShopState.addresses(TOKEN).isEmpty());
    }

    @Test
    public void anEditedPhoneReachesTheServerAndTheRegionStays() throws Exception {
        // Seeds one address, 501 for 张三, whose region is expected to be 北京 北京市 东城区.
        ShopState.addAddress(TOKEN, "501", "张三");
        ReceiptAddressListActivity list = Robolectric.buildActivity(ReceiptAddressListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.ac_receiptaddresslist_listview);
        Orders.await(() -> rows.getAdapter() != null);
        // Without type 1, a row click starts the form for editing, not a pick.
        rows.performItemClick(null, 0, 0);
        ShopNewAddressActivity form = Robolectric.buildActivity(ShopNewAddressActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // The region text of an edited address ends in a space.
        assertEquals("北京 北京市 东城区 ", ((TextView) form.findViewById(R.id.ac_address_region_tv)).getText().toString());
        ((EditText) form.findViewById(R.id.ac_address_phone_ed)).setText("13700001111");
        form.findViewById(R.id.ac_address_sava_bt).performClick();
        Orders.await(form::isFinishing);
        assertEquals("13700001111", ShopState.addresses(TOKEN).get(0).getString("Mobile"));
        // Saving only a new phone keeps the stored AreaId 110101.
        assertEquals("110101", ShopState.addresses(TOKEN).get(0).getString("AreaId"));
    }
}
