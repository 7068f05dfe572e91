/*
 * Tests promotions for a user signed in through Mine.signIn with TOKEN. The field user is that
 * user's record on the server, so a test can set fields such as Mobile and Wealth beforehand and
 * read Wealth afterwards. One test goes from the find list to a promotion's page, confirms the
 * claim dialog and fills an address form. Another checks that the activity list opens a
 * promotion's page with its id, and the third claims a phone recharge with an SMS code. Claims are
 * read back through MineState.claims, and ShopStart's until polls while requests finish.
 */
package com.android.baseapp.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.ACListActivity;
import com.android.baseapp.activity.AddressActivity;
import com.android.baseapp.activity.FindActivity;
import com.android.baseapp.activity.FindDetailActivity;
import com.android.baseapp.activity.MobileDuihuanActivity;
import com.android.baseapp.widget.DataAllListLayoutExt;
import com.android.baseapp.widget.DataListLayoutExt;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MineState;

/** Promotions: the list, a promotion's page, and a claim by address. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private static final String TOKEN = "T-promo";
    /**
     * Used only for its until polling and by Mine.row.
     */
    private final ShopStart start = new ShopStart();
    /**
     * The live server record of the signed-in user, whose changes the tests read directly.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        user = Mine.signIn(TOKEN, 12);
    }

    @Test
    public void aPromotionClaimedByAddressIsRecorded() throws Exception {
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        // The list layout wraps a RecyclerView, which Mine.row reads rows from.
        RecyclerView list = ((DataListLayoutExt) find.findViewById(R.id.data_list_layout_ext)).getRecycleView();
        View row = Mine.row(start, list, 0);
        // Row 0 of the find list is the promotion 签到满额领面膜.
        assertEquals("签到满额领面膜", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        // It runs: 进行中, with its 去参加 button.
        assertEquals("进行中 | 去参加", ShopStart.texts(row.findViewById(R.id.status_tv)) + " | " + ShopStart.texts(row.findViewById(R.id.find_itme_view_bt)));
        row.performClick();
        Intent open = shadowOf(find).getNextStartedActivity();
        FindDetailActivity detail = Robolectric.buildActivity(FindDetailActivity.class, open).setup().get();
        TextView claim = detail.findViewById(R.id.bottom_tv);
        // The claim button's label is set only once the promotion's page has loaded.
        start.until(() -> claim.getText().length() > 0);
        assertEquals("立即领取", claim.getText().toString());

        claim.performClick();
        // The confirmation dialog appears after an asynchronous step, so the test polls until it
        // shows.
        start.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Confirming opens the address form for the claim.
        Intent address = shadowOf(detail).getNextStartedActivity();
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class, address).setup().get();
        ((EditText) form.findViewById(R.id.user_name_et)).setText("张三");
        ((EditText) form.findViewById(R.id.mobile_et)).setText("13800000000");
        form.findViewById(R.id.submit_tv).performClick();
        // Submitting without an address records no claim.
        assertEquals(0, MineState.claims(TOKEN).size());
        ((EditText) form.findViewById(R.id.address_et)).setText("长安街1号");
        form.findViewById(R.id.submit_tv).performClick();
        // Once the address is filled, submitting records the claim on the server.
        start.until(() -> !MineState.claims(TOKEN).isEmpty());

        JSONObject claimed = MineState.claims(TOKEN).get(0);
        // The claim names promotion 1 and the address that was typed.
        assertEquals("1", claimed.getString("goods_id"));
        assertEquals("长安街1号", claimed.getString("address"));
        // Wealth reads 2 after the claim.
        assertEquals(2, user.getInt("Wealth"));
        // The promotion's page shows it taken.
        start.until(() -> !"立即领取".equals(claim.getText().toString()));
        // The taken promotion's button gets the gray_find_btn_bg background.
        assertEquals(R.drawable.gray_find_btn_bg, shadowOf(claim.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theActivityListOpensAPromotionsPage() throws Exception {
        ACListActivity activities = Robolectric.buildActivity(ACListActivity.class).setup().get();
        RecyclerView list = ((DataAllListLayoutExt) activities.findViewById(R.id.data_All_list_layout_ext)).getRecycleView();
        // Row 1 of the activity list is the promotion U币兑换话费.
        View row = Mine.row(start, list, 1);
        assertEquals("U币兑换话费", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        row.performClick();
        Intent open = shadowOf(activities).getNextStartedActivity();
        assertEquals(FindDetailActivity.class.getName(), open.getComponent().getClassName());
        // The promotion's page receives its id, 2, under the key ActivityId.
        assertEquals("2", open.getStringExtra("ActivityId"));
    }

    @Test
    public void aPhoneRechargeIsClaimedWithTheSmsCodeSentToThePhone() throws Exception {
        // A phone number and a Wealth of 30 are set on the server record before the recharge.
        user.put("Mobile", "13900000001").put("Wealth", 30);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FindDetailActivity.class).putExtra("ActivityId", "2");
        FindDetailActivity detail = Robolectric.buildActivity(FindDetailActivity.class, open).setup().get();
        TextView claim = detail.findViewById(R.id.bottom_tv);
        start.until(() -> claim.getText().length() > 0);
        claim.performClick();
        start.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // The exchange screen is started only after the confirmation's work finishes, so the test
        // polls for it.
        start.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        MobileDuihuanActivity exchange = Robolectric.buildActivity(MobileDuihuanActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Reads back the code the server holds for this phone, so the test can type both a wrong
        // code and the right one.
        String code = MineState.code("13900000001", "6");

        ((EditText) exchange.findViewById(R.id.code_et)).setText("000000".equals(code) ? "111111" : "000000");
        // The code typed just before is chosen to differ from the real one, so the server must
        // refuse it with 验证码错误.
        exchange.findViewById(R.id.submit_tv).performClick();
        start.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code records no claim.
        assertEquals(0, MineState.claims(TOKEN).size());
        ((EditText) exchange.findViewById(R.id.code_et)).setText(code);
        exchange.findViewById(R.id.submit_tv).performClick();
        start.until(() -> !MineState.claims(TOKEN).isEmpty());
        assertEquals("2", MineState.claims(TOKEN).get(0).getString("goods_id"));
        assertEquals("13900000001", MineState.claims(TOKEN).get(0).getString("phone"));
        // The claim took Wealth from 30 to 10, a cost of 20, and was recorded for promotion 2 and
        // the user's phone.
        assertEquals(10, user.getInt("Wealth"));
    }
}
