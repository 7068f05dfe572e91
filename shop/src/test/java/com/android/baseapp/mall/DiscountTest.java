/*
 * Drives DiscountTaoBaoActivity under Robolectric. It waits for the category pager, switches to
 * its second page and reads the rows that page's DiscountFragment lists. It then taps the search
 * icon, types a keyword into SearchDiscountTaobaoListActivity and reads that screen's rows. Every
 * wait goes through the one ShopStart instance, and setUp installs StandInServer before any
 * activity is built, so the screens' requests reach it from the first load.
 */
package com.android.baseapp.mall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.DiscountTaoBaoActivity;
import com.android.baseapp.activity.SearchDiscountTaobaoListActivity;
import com.android.baseapp.fragment.DiscountFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The Taobao discount goods by category tab and by search, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {
    /**
     * Each test instance gets one ShopStart; its until polls a condition, and its next hands back
     * the activity started from the one it is given.
     */
    private final ShopStart start = new ShopStart();

    @Before
    public void setUp() throws Exception {
        StandInServer.install();
        ShopStart.useTestApplication();
    }

    /** The rows a list shows, once it shows some. */
    private String rows(ListView list) throws Exception {
        // An adapter can be set before any data arrives, so the count must be positive as well; an
        // empty answer makes this keep waiting rather than return an empty string.
        start.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convert view and flattened by
            // ShopStart.texts; rows are joined with " / " and no leading separator, so two rows
            // read "A / B".
            out.append(i == 0 ? "" : " / ").append(ShopStart.texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    @Test
    public void aTabListsItsCategorysGoodsAndTheSearchItsKeywords() throws Exception {
        DiscountTaoBaoActivity discount = Robolectric.buildActivity(DiscountTaoBaoActivity.class).setup().get();
        ViewPager pager = discount.findViewById(R.id.activity_discount_taobao_viewpager);
        start.until(() -> pager.getAdapter() != null);
        assertEquals("床品", pager.getAdapter().getPageTitle(1));
        // Position 1 is the page whose title was just checked, not the first page.
        pager.setCurrentItem(1);
        // Idling the main looper lets the pager attach the fragment for the new page, so
        // instantiateItem below can hand back a fragment that already has a view.
        shadowOf(getMainLooper()).idle();
        DiscountFragment bedding = (DiscountFragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("全棉床单 | ¥99.00 | ¥129.00 | 月销0  淘宝店铺 / 乳胶枕头 | ¥199.00 | 月销0  淘宝店铺",
                rows(bedding.getView().findViewById(R.id.fragment_discount_listview)));

        discount.findViewById(R.id.activity_discount_taobao_search_im).performClick();
        // The click starts a new screen; next takes the screen it came from and returns the
        // started one, whose type is checked next.
        Activity search = start.next(discount);
        assertTrue(search instanceof SearchDiscountTaobaoListActivity);
        ((EditText) search.findViewById(R.id.activity_search_discount_taobao_search_et)).setText("沙发");
        // The results land in the search screen's own list, which is why rows() reads from search
        // itself rather than from a further activity.
        search.findViewById(R.id.activity_search_discount_taobao_search_tv).performClick();
        String found = rows(search.findViewById(R.id.activity_search_discount_taobao_listview));
        assertEquals("北欧布艺沙发 | ¥1599.00 | ¥1999.00 | 月销0  淘宝店铺 / 懒人沙发 | ¥239.00 | ¥299.00 | 月销0  淘宝店铺", found);
    }
}
