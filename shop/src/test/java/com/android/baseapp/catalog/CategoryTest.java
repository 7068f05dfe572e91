/*
 * Checks the Category tab of MainActivity and NewProductListActivity against the server's
 * catalogue: the category tabs, the grid of sub-categories each one shows, a sub-category's
 * product list, loading more by pulling up, reloading by pulling down and opening a product. grid
 * and grids read the grids' item names through their adapters, so the tests compare plain strings.
 */
package com.android.baseapp.catalog;

import static android.os.Looper.getMainLooper;
import static com.android.baseapp.catalog.Catalog.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.activity.NewProductListActivity;
import com.android.baseapp.activity.ProductDetailsActivity;
import com.android.baseapp.refreshview.XRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Category tab: categories, their sub-categories, and a sub-category's products page by page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() throws Exception {
        Catalog.start();
    }

    private static View page(MainActivity main) throws Exception {
        // Switches MainActivity to the Category tab; the whole window is returned, because the
        // tab's views live inside it.
        main.findViewById(R.id.product_item).performClick();
        shadowOf(getMainLooper()).idle();
        return main.getWindow().getDecorView();
    }

    private static String grid(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds each item's view from the adapter with no view to reuse, so every position is
            // read, including ones not laid out on screen.
            names.append(((TextView) grid.getAdapter().getView(i, null, grid)
                    .findViewById(R.id.adapter_vertical_viewpage_fragment_tv)).getText()).append(' ');
        }
        // Names are joined by spaces, and the trailing one is trimmed: two items give "耳机 手机".
        return names.toString().trim();
    }

    /** The sub-categories of each category page shown so far. */
    private static List<String> grids(View view) {
        List<String> out = new ArrayList<>();
        // Only grids that already have an adapter count, so pages still loading add nothing.
        if (view.getId() == R.id.fragment_vertical_viewpage_gv && ((GridView) view).getAdapter() != null) {
            out.add(grid((GridView) view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(grids(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void aCategoryShowsItsSubCategoriesAndOpensTheirProducts() throws Exception {
        MainActivity main = Catalog.show(MainActivity.class, null);
        final View root = page(main);
        await(() -> root.findViewById(R.id.fragment_vertical_viewpage_gv) != null
                && ((GridView) root.findViewById(R.id.fragment_vertical_viewpage_gv)).getAdapter() != null);
        // The tab views sit in the first child of the tab layout.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.fragment_new_product_verticaltablayout)).getChildAt(0);
        assertEquals("数码 | 美妆 | 家电", ShopStart.texts(tabs));
        GridView grid = root.findViewById(R.id.fragment_vertical_viewpage_gv);
        assertEquals("耳机 手机", grid(grid));

        // Position 1 is the second sub-category in the grid, the one the list title below shows.
        grid.performItemClick(null, 1, 0);
        NewProductListActivity list = Catalog.next(main, NewProductListActivity.class);
        final ListView products = list.findViewById(R.id.activity_new_product_list_listview);
        await(() -> products.getAdapter() != null);
        assertEquals("手机", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, products.getAdapter().getCount());
    }

    @Test
    public void anotherCategoryIsLoadedWhenItsTabIsChosen() throws Exception {
        MainActivity main = Catalog.show(MainActivity.class, null);
        final View root = page(main);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.fragment_new_product_verticaltablayout)).getChildAt(0);
        await(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(1).performClick();
        // List.contains needs a whole grid's text, so this category's grid must hold exactly that
        // one sub-category.
        await(() -> grids(root).contains("面霜"));

        tabs.getChildAt(2).performClick();
        // The third category has no products, and its page shows the empty message.
        await(() -> ShopStart.texts(root).contains("暂无此类产品"));
    }

    @Test
    public void theProductListLoadsMoreWhenPulledUpAndOpensAProduct() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                NewProductListActivity.class).putExtra("title", "耳机").putExtra("cate_id", "11");
        NewProductListActivity list = Catalog.show(NewProductListActivity.class, intent);
        final ListView products = list.findViewById(R.id.activity_new_product_list_listview);
        await(() -> products.getAdapter() != null);
        // A first page holds 20 products.
        assertEquals(20, products.getAdapter().getCount());

        XRefreshView refresh = list.findViewById(R.id.activity_new_product_list_xrrefresh_view);
        // The last row is selected, so the list is at its bottom and the drag that follows counts
        // as a pull up.
        products.setSelection(19);
        shadowOf(getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // The finger moves from y 400 to y 200, a 200 pixel drag upward, and lifts there.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        // Pulling up loads three more products, 20 plus 3.
        await(() -> products.getAdapter().getCount() == 23);

        // A pull down empties the list before the new first page comes; the list is laid out
        // again meanwhile, as the refresh header grows.
        refresh.startRefresh();
        products.requestLayout();
        products.layout(0, 0, 480, 700);
        // The reload shows a first page of 20 again.
        await(() -> products.getAdapter().getCount() == 20);

        // Position 19 is the last product on the reloaded first page.
        products.performItemClick(null, 19, 0);
        ProductDetailsActivity details = Catalog.next(list, ProductDetailsActivity.class);
        assertEquals("520", details.getIntent().getStringExtra("product_id"));
    }
}
