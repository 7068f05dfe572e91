/*
 * Tests TaobaoShopActivity under Robolectric. It checks the full listing, then a category strip
 * entry that opens ShopResultActivity, then a keyword typed into SearchActivity that also ends on
 * ShopResultActivity. listed() waits until the RecyclerView has items and then lays the list out,
 * because its rows are read from the child views rather than from the adapter.
 */
package com.android.baseapp.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.SearchActivity;
import com.android.baseapp.activity.ShopResultActivity;
import com.android.baseapp.activity.TaobaoShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The Taobao goods mall and its search against the stand-in server's Taobao goods. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoTest {
    private final ShopStart start = new ShopStart();

    @Before
    public void setUp() throws Exception {
        StandInServer.install();
        ShopStart.useTestApplication();
    }

    /** The texts the list shows, once it shows some. */
    private String listed(Activity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.basePullRV);
        // The adapter can exist before data arrives, so a positive item count is also required.
        start.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its child views only when laid out; a fixed 1080 by 4000 area
        // leaves room for every row the assertions expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // texts reads the laid-out children, so rows that did not fit in the area would be left
        // out.
        return ShopStart.texts(list);
    }

    @Test
    public void aCategoryOfTheTaobaoMallListsItsGoods() throws Exception {
        Activity mall = Robolectric.buildActivity(TaobaoShopActivity.class).setup().get();
        String all = listed(mall);
        assertTrue(all, all.contains("北欧布艺沙发") && all.contains("乳胶枕头"));

        ViewGroup strip = mall.findViewById(R.id.cateList_layout);
        // Child 1 is the strip's second entry; its texts are checked before it is tapped.
        assertEquals("床品 | 精选床品", ShopStart.texts(strip.getChildAt(1)));
        strip.getChildAt(1).performClick();
        Activity result = start.next(mall);
        assertTrue(result instanceof ShopResultActivity);
        // The result screen has its own basePullRV, which listed() lays out the same way.
        assertEquals("全棉床单 | ¥99.00 | ¥129.00 | 江苏 南通 | 乳胶枕头 | ¥199.00 | 江苏 南通", listed(result));
    }

    @Test
    public void aKeywordSearchedFromTheTaobaoMallListsItsGoods() throws Exception {
        Activity mall = Robolectric.buildActivity(TaobaoShopActivity.class).setup().get();
        mall.findViewById(R.id.shop_search_img).performClick();
        Activity search = start.next(mall);
        assertTrue(search instanceof SearchActivity);
        ((EditText) search.findViewById(R.id.search_et)).setText("沙发");
        // The keyword set just above is submitted by tapping search_tv, and the results open in a
        // further ShopResultActivity.
        search.findViewById(R.id.search_tv).performClick();
        Activity result = start.next(search);
        assertTrue(result instanceof ShopResultActivity);
        assertEquals("北欧布艺沙发 | ¥1599.00 | ¥1999.00 | 广东 佛山 | 懒人沙发 | ¥239.00 | ¥299.00 | 浙江 杭州",
                listed(result));
    }
}
