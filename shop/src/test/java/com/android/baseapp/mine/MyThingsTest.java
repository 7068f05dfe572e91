/*
 * Covers the user's own records: coupon codes redeemed and refused, a used coupon deleted,
 * favourites listed and removed, notices cleared all at once, and the ad slot an official account
 * can fill. Each test seeds state through MineState or ShopState under the token signed in by
 * setUp, builds the screen, and acts on its views. It then checks both the UI and the stored
 * records. Screens that load from the server are awaited with start.until before any assertion.
 * Pages inside a ViewPager are reached through the support fragment manager once both fragments
 * exist.
 */
package com.android.baseapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.MessageActivity;
import com.android.baseapp.activity.MyAdActivity;
import com.android.baseapp.crop.UCrop;
import com.android.baseapp.activity.MyCollectionActivity;
import com.android.baseapp.activity.MyCouponActivity;
import com.android.baseapp.utils.DialogUtil;
import com.android.baseapp.widget.DataAllListLayoutExt;
import com.android.baseapp.widget.DataListLayoutExt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import standin.MineState;
import standin.ShopState;
import standin.StandInServer;

/** My things: coupons, favourites. */
@RunWith(RobolectricTestRunner.class)
public class MyThingsTest {
    /**
     * The token keys every MineState and ShopState lookup in this class, keeping these records
     * apart from other classes' users.
     */
    private static final String TOKEN = "T-things";
    private final ShopStart start = new ShopStart();
    /**
     * The server's record for the user. The ad-slot test sets IsOfficial on it to change what the
     * next screen shows.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        user = Mine.signIn(TOKEN, 10);
    }

    @Test
    public void aRedeemedCodeIsListedAndAnEmptyCodeIsRefused() throws Exception {
        // A freshly signed-in user has no coupons, so the list is expected to hold 0 once its
        // adapter is set.
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ListView list = coupons.findViewById(R.id.fragment_my_coupon_list);
        start.until(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        EditText code = coupons.findViewById(R.id.fragment_my_coupon_ed);
        // A code of spaces only counts as empty and gets the 请输入兑换码 toast. That toast is checked
        // at once after the click, with no wait.
        code.setText("  ");
        coupons.findViewById(R.id.fragment_my_coupon_tv).performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

        // new10 is accepted, and the list refreshes to one entry whose title and type come from
        // the redeemed coupon.
        code.setText("new10");
        coupons.findViewById(R.id.fragment_my_coupon_tv).performClick();
        start.until(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_my_coupon_tab_title_tv);
        assertEquals("满99减10", title.getText().toString());
        assertEquals("优惠券", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_my_coupon_tab_type_tv))
                .getText().toString());
        // A successful redeem also empties the entry field.
        assertEquals("", code.getText().toString());

        // The same code is good once.
        code.setText("NEW10");
        // Upper-case NEW10 gets 兑换码已使用, so new10 and NEW10 count as the same code. The stored
        // coupons stay at 1.
        coupons.findViewById(R.id.fragment_my_coupon_tv).performClick();
        start.until(() -> "兑换码已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, MineState.coupons(TOKEN).size());
    }

    @Test
    public void aUsedCouponIsDeletedByALongPress() throws Exception {
        // Seeds one coupon, then sets CouponStatus to "2" on its stored record. The test then
        // expects the coupon on the page at index 1, not the first.
        ShopState.addCoupon(TOKEN, "C9", "1", "5", "50");
        MineState.coupons(TOKEN).get(0).put("CouponStatus", "2");
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ((ViewPager) coupons.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving the pager does not give a second fragment straight away. Waiting for two
        // fragments makes the get(1) below exist.
        start.until(() -> coupons.getSupportFragmentManager().getFragments().size() == 2);
        ListView list = coupons.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.fragment_my_coupon_list);
        start.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // Calls the long-click listener itself, passing a row view built from the adapter for
        // position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        // This confirm is a DialogUtil.RecipeDialog, so its own getOkButton is used to confirm the
        // delete.
        DialogUtil.RecipeDialog confirm = (DialogUtil.RecipeDialog) ShadowDialog.getLatestDialog();
        confirm.getOkButton().performClick();
        start.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        // The delete must reach the server state as well as the list.
        assertEquals(0, MineState.coupons(TOKEN).size());
    }

    @Test
    public void aRemovedFavouriteLeavesTheList() throws Exception {
        // Two favourites stored with "1" and item ids 101 and 102; the list should show both.
        MineState.favorite(TOKEN, "1", "101");
        MineState.favorite(TOKEN, "1", "102");
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        DataAllListLayoutExt layout = favourites.findViewById(R.id.data_All_list_layout_ext);
        RecyclerView list = layout.getRecycleView();
        start.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        Mine.row(start, list, 0).performLongClick();
        // Unlike the coupon delete, this confirm is a support AlertDialog with message 确定要删除吗？.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        start.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // Only 102 remains, which shows that the long press on row 0 removed 101.
        assertEquals("102", MineState.favorites(TOKEN).get(0).getString("itemid"));
    }

    @Test
    public void favouriteGoodsAreListedOnTheirTab() throws Exception {
        // A favourite stored with "3" is expected on the collection page at index 1, not on the
        // first page.
        MineState.favorite(TOKEN, "3", "101");
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ((ViewPager) favourites.findViewById(R.id.viewpager)).setCurrentItem(1);
        start.until(() -> favourites.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView list = ((DataAllListLayoutExt) favourites.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.data_All_list_layout_ext)).getRecycleView();
        View row = Mine.row(start, list, 0);
        // The title 实木餐桌 is what the server gives for item 101.
        assertEquals("实木餐桌", ((TextView) row.findViewById(R.id.layout_collection_title_tv)).getText().toString());
        row.performClick();
        // Clicking the row starts the goods page with the item id as its shopId extra.
        assertEquals("101", shadowOf(favourites).getNextStartedActivity().getStringExtra("shopId"));
    }

    @Test
    public void noticesAreListedAndClearedAll() throws Exception {
        // The notice added second is expected at row 1 of the list.
        MineState.notice(TOKEN, "你的文章被推荐了");
        MineState.notice(TOKEN, "你获得了5U币");
        MessageActivity notices;
        // The server answers once the screen and its menu are up, as a phone's network would.
        synchronized (StandInServer.install()) {
            notices = Robolectric.buildActivity(MessageActivity.class).setup().get();
        }
        RecyclerView list = ((DataListLayoutExt) notices.findViewById(R.id.data_list_layout_ext)).getRecycleView();
        assertEquals("你获得了5U币", ((TextView) Mine.row(start, list, 1).findViewById(R.id.content_tv)).getText().toString());
        // clearButton is a field of MessageActivity. It is clicked only after it becomes visible.
        start.until(() -> notices.clearButton.getVisibility() == View.VISIBLE);

        notices.clearButton.performClick();
        // Here the confirm is a framework android.app.AlertDialog, so the cast and BUTTON_POSITIVE
        // come from android.app.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        start.until(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's notices are checked empty first; the list empties afterwards, once the app
        // reloads.
        assertEquals(0, MineState.notices(TOKEN).size());
        start.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anOfficialAccountsAdSlotGetsThePictureAndLinkPicked() throws Exception {
        // The user from setUp is not official, so auth_layout shows and authed_layout stays gone.
        MyAdActivity notOfficial = Robolectric.buildActivity(MyAdActivity.class).setup().get();
        start.until(() -> notOfficial.findViewById(R.id.auth_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, notOfficial.findViewById(R.id.authed_layout).getVisibility());

        // The server record is changed before the second screen is built, so that screen sees an
        // official account. Storage is reported mounted for the picture steps.
        user.put("IsOfficial", 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyAdActivity ad = Robolectric.buildActivity(MyAdActivity.class).setup().get();
        start.until(() -> ad.findViewById(R.id.authed_layout).getVisibility() == View.VISIBLE);
        // The album gives a picture, the crop screen a 750x200 copy of it.
        ad.findViewById(R.id.open_camera).performClick();
        // The first for-result start is the album pick. Answering it with a content image URI
        // moves the screen on to cropping.
        ShadowActivity.IntentForResult pick = shadowOf(ad).getNextStartedActivityForResult();
        shadowOf(ad).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setDataAndType(Uri.parse("content://media/external/images/media/7"), "image/*"));
        ShadowActivity.IntentForResult crop = shadowOf(ad).getNextStartedActivityForResult();
        // No crop screen runs, so the test writes the cropped JPEG itself at the path that the
        // crop intent names as EXTRA_OUTPUT_URI.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(750, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data; the screen then uses the file it named.
        shadowOf(ad).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        ((EditText) ad.findViewById(R.id.ad_url_et)).setText("http://www.appsite.example/shop/7");
        // The save button is looked up from the window's decor view, not through the activity's
        // findViewById.
        ad.getWindow().getDecorView().findViewById(R.id.button).performClick();

        start.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://www.appsite.example/shop/7", MineState.adSlot(TOKEN).getString("ClickUrl"));
        // The stored image is checked by size alone: its byte count must equal the cropped file's
        // length.
        assertEquals(cropped.length(), MineState.image(MineState.adSlot(TOKEN).getString("ImgUrl")).length);
        // A successful save also finishes the screen.
        assertTrue(ad.isFinishing());
    }
}
