/*
 * Exercises MeiJiaShopDetailsActivity for goods 101, 102, 201 and 202. It covers the option sheet
 * (choosing options, setting a quantity, adding to the cart or buying now), favourites, the coupon
 * row, reviews and sharing. Each test builds the detail with a "shopId" extra and uses ShopStart
 * to wait for the loaded data to show. It then taps views and checks both the screen and the state
 * the server keeps in ShopState, FeedState and MallState under TOKEN. setUp must run before any
 * activity is built, so requests carry a signed-in token.
 */
package com.android.baseapp.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.activity.WebViewCouponActivity;
import com.android.baseapp.data.SiteType;
import com.android.baseapp.utils.UserInfoModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FeedState;
import standin.MallState;
import standin.ShopState;
import standin.StandInServer;

/** The goods detail and its option sheet against the stand-in server's goods and the user's cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * The server keeps carts and favourites under this token, and the assertions read them back
     * with it, so both sides must use the same string.
     */
    private static final String TOKEN = "T-goods";
    private final ShopStart start = new ShopStart();

    @Before
    public void setUp() throws Exception {
        StandInServer.install();
        ShopStart.useTestApplication();
        // Signing in on the server and giving UserInfoModel the same token lets the app's requests
        // be matched to the cart and favourites read below.
        ShopState.signIn(TOKEN);
        UserInfoModel.setAuth(TOKEN);
    }

    /** The detail of the dining table (two option groups), loaded, with its option sheet open. */
    private Dialog openSheet(MeiJiaShopDetailsActivity detail) throws Exception {
        TextView name = detail.findViewById(R.id.shop_details_name_tv);
        // The name only appears once the goods have loaded, so a non-empty text is the sign that
        // the detail can be tapped.
        start.until(() -> name.getText().length() > 0);
        assertEquals("实木餐桌", name.getText().toString());
        // Nothing chosen yet: "加入购物车" opens the sheet instead of adding.
        detail.findViewById(R.id.shop_details_addcart_tv).performClick();
        // The sheet is a Dialog, so the latest dialog ShadowDialog has seen is the one this click
        // opened.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * group is the id of a ViewGroup whose children are the option cells; index counts from 0, so
     * 1 picks the second option.
     */
    private static void choose(Dialog sheet, int group, int index) {
        ((ViewGroup) sheet.findViewById(group)).getChildAt(index).performClick();
    }

    private MeiJiaShopDetailsActivity detail() {
        // The detail learns which goods to load only from the "shopId" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeiJiaShopDetailsActivity.class)
                .putExtra("shopId", "101");
        return Robolectric.buildActivity(MeiJiaShopDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void theChosenOptionsAndQuantityGoIntoTheCart() throws Exception {
        MeiJiaShopDetailsActivity detail = detail();
        Dialog sheet = openSheet(detail);
        // The second option in each group is what the cart line below records as "1.5米" and "胡桃色".
        choose(sheet, R.id.view_shop_type_o_viewgroup, 1);
        choose(sheet, R.id.view_shop_type_t_viewgroup, 1);
        // The raising control, twice: quantity 3.
        sheet.findViewById(R.id.view_shop_type_reduce_num_tv).performClick();
        sheet.findViewById(R.id.view_shop_type_reduce_num_tv).performClick();
        assertEquals("3", ((TextView) sheet.findViewById(R.id.view_shop_type_num_tv)).getText().toString());
        // This sends the chosen line to the server's cart; the detail's badge and toast update
        // only after that answer.
        sheet.findViewById(R.id.view_shop_type_cart_bt).performClick();

        TextView badge = detail.findViewById(R.id.shop_details_cart_num_tv);
        // The badge shows the quantity 3, the same number stored as Num below.
        start.until(() -> badge.getText().toString().equals("3"));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // Three of one choice make a single cart line, with the count in Num rather than repeated
        // entries.
        assertEquals(1, ShopState.cart(TOKEN).size());
        JSONObject line = ShopState.cart(TOKEN).get(0);
        assertEquals("101", line.getString("GoodsId"));
        assertEquals("1.5米", line.getJSONObject("Group1").getString("Name"));
        assertEquals("胡桃色", line.getJSONObject("Group2").getString("Name"));
        assertEquals(3, line.getInt("Num"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The detail's category text joins the two chosen names with one space.
        assertEquals("1.5米 胡桃色", ((TextView) detail.findViewById(R.id.shop_details_cate_tv)).getText().toString());

        // The Cart tab lists it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A freshly built MainActivity can only get the cart from the server, so this row proves
        // the server kept it; the community_item tab holds list_shopping_cart.
        main.findViewById(R.id.community_item).performClick();
        ListView cart = main.findViewById(R.id.list_shopping_cart);
        start.until(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 1);
        View row = cart.getAdapter().getView(0, null, cart);
        assertEquals("实木餐桌", ((TextView) row.findViewById(R.id.tv_commodity_name)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_commodity_show_num)).getText().toString());
    }

    @Test
    public void withoutBothOptionsNothingIsAdded() throws Exception {
        MeiJiaShopDetailsActivity detail = detail();
        Dialog sheet = openSheet(detail);
        // Only the first group gets a choice; the second stays unchosen.
        choose(sheet, R.id.view_shop_type_o_viewgroup, 0);
        // With a group still unchosen, the add button is hidden and the buy button shows the
        // prompt text instead.
        assertEquals(View.GONE, sheet.findViewById(R.id.view_shop_type_cart_bt).getVisibility());
        TextView buy = sheet.findViewById(R.id.view_shop_type_purchase_bt);
        assertEquals("请选择颜色,分类", buy.getText().toString());
        // Raising the quantity without both choices only shows the prompt as a toast, and the
        // count stays at 1.
        sheet.findViewById(R.id.view_shop_type_reduce_num_tv).performClick();
        assertEquals("请选择颜色,分类", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) sheet.findViewById(R.id.view_shop_type_num_tv)).getText().toString());
        buy.performClick();
        assertEquals("请选择颜色,分类", ShadowToast.getTextOfLatestToast());
        // Neither tap reached the server's cart.
        assertTrue(ShopState.cart(TOKEN).isEmpty());
    }

    @Test
    public void aFavouriteIsKeptInTheUsersFavouritesUntilTakenBack() throws Exception {
        MeiJiaShopDetailsActivity detail = detail();
        TextView favourite = detail.findViewById(R.id.shop_details_collection_tv);
        // The label is empty until the detail has loaded, and "收藏" is the text shown before the
        // tap turns it into "已收藏".
        start.until(() -> favourite.getText().length() > 0);
        assertEquals("收藏", favourite.getText().toString());
        detail.findViewById(R.id.shop_details_collection_im).performClick();
        start.until(() -> favourite.getText().toString().equals("已收藏"));
        // The server holds exactly one favourite for TOKEN, with type "3" and itemid "101" as the
        // detail sent them.
        assertEquals(1, FeedState.favorites(TOKEN).size());
        assertEquals("3", FeedState.favorites(TOKEN).get(0).getString("type"));
        assertEquals("101", FeedState.favorites(TOKEN).get(0).getString("itemid"));
        // Opened again, the goods shows as a favourite; a second tap takes it back.
        TextView again = detail().findViewById(R.id.shop_details_collection_tv);
        // A second detail of the same goods reads the favourite state back from the server, not
        // from the first screen.
        start.until(() -> again.getText().toString().equals("已收藏"));
        // The second tap goes to the first detail, which still knows the goods as a favourite, so
        // it removes the server's entry.
        detail.findViewById(R.id.shop_details_collection_im).performClick();
        start.until(() -> favourite.getText().toString().equals("收藏"));
        assertTrue(FeedState.favorites(TOKEN).isEmpty());
    }

    @Test
    public void buyNowConfirmsAnOrderOfTheChosenGoodsWithoutTheCart() throws Exception {
        MeiJiaShopDetailsActivity detail = detail();
        Dialog sheet = openSheet(detail);
        choose(sheet, R.id.view_shop_type_o_viewgroup, 0);
        choose(sheet, R.id.view_shop_type_t_viewgroup, 0);
        // Both first options are chosen, so buy now goes straight to the order without touching
        // the cart.
        sheet.findViewById(R.id.view_shop_type_purchase_bt).performClick();
        Activity confirm = start.next(detail);
        // The confirm screen learns what to order only through this underscore-joined string; the
        // test pins its exact form, which starts with the goods id.
        assertEquals("101_11_13_1", confirm.getIntent().getStringExtra("goods_info"));
        TextView total = confirm.findViewById(R.id.ac_confirm_order_shop_total_tv);
        // The total fills in after the order data loads; only the number is matched, not the text
        // around it.
        start.until(() -> total.getText().toString().contains("999"));
        String shown = ShopStart.texts(confirm.findViewById(R.id.ac_confirm_order_shop_list));
        assertTrue(shown, shown.contains("实木餐桌") && shown.contains("1.2米") && shown.contains("原木色"));
        // Buying now leaves the cart as empty as it was.
        assertTrue(ShopState.cart(TOKEN).isEmpty());

        // The flash-sale goods costs its sale price on the sheet and in the order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeiJiaShopDetailsActivity.class).putExtra("shopId", "201");
        // Goods 201 is the flash-sale goods from the comment above, built the same way as the
        // others.
        MeiJiaShopDetailsActivity onSale = Robolectric.buildActivity(MeiJiaShopDetailsActivity.class, intent).setup().get();
        start.until(() -> ((TextView) onSale.findViewById(R.id.shop_details_name_tv)).getText().length() > 0);
        onSale.findViewById(R.id.shop_details_addcart_tv).performClick();
        Dialog saleSheet = ShadowDialog.getLatestDialog();
        choose(saleSheet, R.id.view_shop_type_o_viewgroup, 0);
        choose(saleSheet, R.id.view_shop_type_t_viewgroup, 0);
        // Once both options are chosen, the sheet shows the sale price.
        assertEquals("¥199.00", ((TextView) saleSheet.findViewById(R.id.view_shop_type_price_tv)).getText().toString());
        saleSheet.findViewById(R.id.view_shop_type_purchase_bt).performClick();
        TextView saleTotal = start.next(onSale).findViewById(R.id.ac_confirm_order_shop_total_tv);
        start.until(() -> saleTotal.getText().length() > 0);
        // The order total carries the same sale price, so the price survives from the sheet into
        // the order.
        assertTrue(saleTotal.getText().toString(), saleTotal.getText().toString().contains("199.00"));
    }

    @Test
    public void aOneGroupGoodsStopsAtItsOptionsStockAndItsCouponOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeiJiaShopDetailsActivity.class)
                .putExtra("shopId", "102");
        MeiJiaShopDetailsActivity detail = Robolectric.buildActivity(MeiJiaShopDetailsActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.shop_details_name_tv);
        start.until(() -> name.getText().toString().equals("布艺沙发"));
        // For this goods the classification row opens the sheet, rather than the add-to-cart
        // button.
        detail.findViewById(R.id.shop_details_classification_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Goods 102 has only one option group, so the second group's layout is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.view_shop_type_grop2_layout).getVisibility());
        // 米白 has two left.
        choose(sheet, R.id.view_shop_type_o_viewgroup, 1);
        View raise = sheet.findViewById(R.id.view_shop_type_reduce_num_tv);
        // The first raise takes the quantity from 1 to 2.
        raise.performClick();
        // The second raise would exceed the stock of 2, so it toasts the limit and leaves the
        // count at 2.
        raise.performClick();
        assertEquals("已达到库存极限", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) sheet.findViewById(R.id.view_shop_type_num_tv)).getText().toString());
        sheet.findViewById(R.id.view_shop_type_cart_bt).performClick();
        // Nothing on this screen shows the cart, so the wait polls the server's state directly.
        start.until(() -> !ShopState.cart(TOKEN).isEmpty());
        JSONObject line = ShopState.cart(TOKEN).get(0);
        assertEquals("米白", line.getJSONObject("Group1").getString("Name"));
        // With one group, the cart line still carries Group2, holding the Id "0".
        assertEquals("0", line.getJSONObject("Group2").getString("Id"));
        assertEquals(2, line.getInt("Num"));

        // Its coupon row opens the coupon's page.
        detail.findViewById(R.id.shop_details_coupon_layout).performClick();
        // getNextStartedActivity only returns the intent; the page is built from it by hand just
        // below.
        Intent coupon = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewCouponActivity.class.getName(), coupon.getComponent().getClassName());
        // The coupon page's address travels in the "key" extra and ends with the goods id 102.
        assertEquals("http://www.appsite.example/shop/coupon/102", coupon.getStringExtra("key"));
        WebViewCouponActivity page = Robolectric.buildActivity(WebViewCouponActivity.class, coupon).setup().get();
        assertEquals("满1000减100", ((TextView) page.findViewById(R.id.activity_webview_coupon_title)).getText().toString());
    }

    @Test
    public void theDetailShowsTheReviewsAndTheirCountOpensThemAll() throws Exception {
        // One review is stored for goods 202 before the detail loads, so the count and the list
        // have exactly one entry to show.
        MallState.review("202", "小王", "很软");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeiJiaShopDetailsActivity.class)
                .putExtra("shopId", "202");
        MeiJiaShopDetailsActivity detail = Robolectric.buildActivity(MeiJiaShopDetailsActivity.class, intent).setup().get();
        TextView count = detail.findViewById(R.id.shop_details_comment_sum_tv);
        start.until(() -> count.getText().length() > 0);
        assertEquals("1条评论", count.getText().toString());
        // The review row flattens to author, date text and body, joined by ShopStart.texts.
        assertEquals("小王 | 昨天 | 很软", ShopStart.texts(detail.findViewById(R.id.shop_details_comment_list)));
        // Tapping the count opens the screen that lists every review.
        count.performClick();
        Activity reviews = start.next(detail);
        ListView list = reviews.findViewById(R.id.activity_article_comment_list);
        start.until(() -> list.getAdapter() != null);
        String shown = ShopStart.texts(list.getAdapter().getView(0, null, list));
        // Only containment is checked, since the full list's row can carry more texts than the
        // detail's row.
        assertTrue(shown, shown.contains("小王") && shown.contains("很软"));
    }

    @Test
    public void sharingCopiesTheGoodsLink() throws Exception {
        MeiJiaShopDetailsActivity detail = detail();
        TextView name = detail.findViewById(R.id.shop_details_name_tv);
        start.until(() -> name.getText().length() > 0);
        ((View) detail.findViewById(R.id.iv_more)).performClick();
        // The iv_more tap above opens a dialog whose grid lists SiteType values.
        GridView sites = ShadowDialog.getLatestDialog().findViewById(R.id.gridview_dialog);
        int copy = -1;
        // The grid's order is not relied on; the scan finds the position whose item is
        // SiteType.URL.
        for (int i = 0; i < sites.getAdapter().getCount(); i++) if (sites.getAdapter().getItem(i) == SiteType.URL) copy = i;
        // performItemClick, given the cell's view, its position and id 0, runs the grid's item
        // listener just as a tap would.
        sites.performItemClick(sites.getAdapter().getView(copy, null, sites), copy, 0);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is the goods name followed directly by its address, with no separator.
        assertEquals("实木餐桌http://www.appsite.example/shop/goods/101",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
