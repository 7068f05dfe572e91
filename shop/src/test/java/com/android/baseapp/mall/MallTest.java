/*
 * Opens MainActivity's shop tab under Robolectric. One test walks the channel pager to a category
 * page and opens a goods cell. The other taps the sale, new-goods and TaobaoShopActivity tiles and
 * checks the screens they start. Requests go to StandInServer with TOKEN signed in during setUp,
 * and all waiting goes through the one ShopStart. titles is package-private and static, so it
 * reads any goods grid without an instance.
 */
package com.android.baseapp.mall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.activity.TaobaoShopActivity;
import com.android.baseapp.adapter.ShopChannelPagerAdapter;
import com.android.baseapp.utils.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ShopState;
import standin.StandInServer;

/** The main screen's Shop tab against the stand-in server's goods. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    private static final String TOKEN = "T-mall";
    private final ShopStart start = new ShopStart();

    @Before
    public void setUp() throws Exception {
        StandInServer.install();
        ShopStart.useTestApplication();
        ShopState.signIn(TOKEN);
        UserInfoModel.setAuth(TOKEN);
    }

    /** The titles in a goods grid, in order. */
    static String titles(GridView grid) {
        // Each cell is inflated fresh with a null convert view, and only its title view is read.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Titles are joined by single spaces with no leading space, so two cells read "A B".
            out.append(i == 0 ? "" : " ").append(((TextView) cell.findViewById(R.id.adapter_meijia_itme_typeview_title_tv)).getText());
        }
        return out.toString();
    }

    @Test
    public void aCategoryTabListsItsGoodsAndOneOpensItsDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // store_item switches MainActivity to the shop tab that holds the pager.
        main.findViewById(R.id.store_item).performClick();
        ViewPager pager = main.findViewById(R.id.fragment_new_shop_viewpager);
        start.until(() -> pager.getAdapter() != null);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("家纺", pager.getAdapter().getPageTitle(2));

        pager.setCurrentItem(2);
        // Idling lets the pager create the view of page 2's fragment before it is read below.
        shadowOf(getMainLooper()).idle();
        // The cast to ShopChannelPagerAdapter is needed to reach its fragments list, which gives
        // page 2's fragment directly.
        View page = ((ShopChannelPagerAdapter) pager.getAdapter()).fragments.get(2).getView();
        GridView grid = page.findViewById(R.id.fragment_shop_index_list_title_decorate_gv);
        start.until(() -> grid.getAdapter() != null);
        assertEquals("纯棉四件套 羽绒枕", titles(grid));

        // The tap lands on new_shop_item_view inside the second cell; the started intent carries
        // that goods' id, 202.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.new_shop_item_view).performClick();
        // Robolectric only records the started intent here, so the detail is checked without being
        // built.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MeiJiaShopDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("shopId"));
    }

    @Test
    public void theSaleNewAndTaobaoTilesOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.store_item).performClick();
        View sale = main.findViewById(R.id.shop_fragment_list_sale_layout);
        // Waits until the tab's sale list has been found and given an adapter, a sign that the
        // tab's data has come back.
        start.until(() -> sale != null && main.findViewById(R.id.adapter_shop_fragment_ltme_sale_listview) != null
                && ((ListView) main.findViewById(R.id.adapter_shop_fragment_ltme_sale_listview)).getAdapter() != null);

        main.findViewById(R.id.shop_fragment_list_sale_layout).performClick();
        // The sale tile starts a separate list screen, which next hands back.
        Activity saleList = start.next(main);
        ListView rows = saleList.findViewById(R.id.activity_sale_shop_list);
        start.until(() -> rows.getAdapter() != null);
        String row = ShopStart.texts(rows.getAdapter().getView(0, null, rows));
        // The countdown keeps moving with the clock, so the row is matched only at its start and
        // end; "23:5" pins just the first digit of the minutes.
        assertTrue(row, row.startsWith("纯棉四件套 | 纯棉四件套，包邮 | 距结束 | 23:5") && row.endsWith("199.00   | 299.00   | 马上抢"));

        main.findViewById(R.id.shop_fragment_list_new_layout).performClick();
        Activity newGoods = start.next(main);
        assertEquals("新品", ((TextView) newGoods.findViewById(R.id.toolbar_title)).getText().toString());
        GridView grid = newGoods.findViewById(R.id.itme_meijia_type_title_decorate_gv);
        start.until(() -> grid.getAdapter() != null);
        // The new-goods grid lists the server's goods in a different order from the category
        // page's grid.
        assertEquals("羽绒枕 纯棉四件套 布艺沙发 实木餐桌", titles(grid));

        main.findViewById(R.id.shop_fragment_list_taobao_layout).performClick();
        // Only the started intent's class is checked; TaobaoShopActivity is never built in this
        // test.
        assertEquals(TaobaoShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
