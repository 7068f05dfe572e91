/*
 * Exercises the three search screens through their hot keyword tags, typed queries and result
 * lists, against the server that Catalog.start sets up before each test. hotKeywords and articles
 * are the shared readers: the first waits for the tags and returns their texts, and the second
 * builds every article row itself and returns the titles. Tests either reach a search screen by
 * tapping through MainActivity or open it directly with an Intent carrying an empty mContent.
 * Results arrive in the background, so every read waits with await first.
 */
package com.android.baseapp.catalog;

import static android.os.Looper.getMainLooper;
import static com.android.baseapp.catalog.Catalog.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.ArticleSearchActivity;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.activity.ProductDetailsActivity;
import com.android.baseapp.activity.ProductSearchActivity;
import com.android.baseapp.activity.SearchActivity;
import com.android.baseapp.activity.ShopResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The searches: products from the Category tab, articles from the home page, goods, and the article search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept, since no test here counts requests.
        Catalog.start();
    }

    /** Waits for the hot keywords and returns their texts. */
    private static String hotKeywords(Activity search) throws Exception {
        final ViewGroup tags = search.findViewById(R.id.tag_layout);
        // Tags appear only after the hot keywords load. The hot section must still be visible at
        // that point, before any search hides it.
        await(() -> tags.getChildCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.hot_layout).getVisibility());
        // texts joins the tags' texts with " | ", in their order in the layout.
        return ShopStart.texts(tags);
    }

    /** The titles of the article rows that a search shows. */
    private static String articles(Activity search) throws Exception {
        final RecyclerView list = search.findViewById(R.id.basePullRV);
        // Waits for at least one row, so a search that finds nothing times out here instead of
        // returning an empty string.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position gets a holder of its own view type, created and bound directly, so
            // every row is read whether or not the RecyclerView has laid it out.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            titles.append(((TextView) row.itemView.findViewById(R.id.content_tv)).getText()).append(' ');
        }
        // Titles are joined by single spaces, and trim drops the space after the last one.
        return titles.toString().trim();
    }

    @Test
    public void theProductSearchShowsHotKeywordsThenTheProductsThatMatch() throws Exception {
        MainActivity main = Catalog.show(MainActivity.class, null);
        // Switches to the Category tab; the looper is idled so the tab's search icon exists before
        // it is tapped.
        main.findViewById(R.id.product_item).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.fragment_new_product_search_img).performClick();
        ProductSearchActivity search = Catalog.next(main, ProductSearchActivity.class);
        assertEquals("耳机 | 面霜", hotKeywords(search));

        ((ViewGroup) search.findViewById(R.id.tag_layout)).getChildAt(1).performClick();
        // Tapping the second tag searches for its keyword, which matches one product, and the hot
        // section is then hidden.
        final ListView products = search.findViewById(R.id.activity_product_listview);
        await(() -> products.getAdapter() != null);
        assertEquals(1, products.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.hot_layout).getVisibility());
        products.performItemClick(null, 0, 0);
        // The tapped row opens the detail screen for that product's id.
        assertEquals("526", Catalog.next(search, ProductDetailsActivity.class).getIntent().getStringExtra("product_id"));

        ((EditText) search.findViewById(R.id.search_et)).setText("沙发");
        search.findViewById(R.id.search_tv).performClick();
        // After the new query the list is given a 480 by 700 layout, and the wait needs the
        // loading frame's texts to begin with the message for no matching product.
        products.requestLayout();
        products.layout(0, 0, 480, 700);
        await(() -> ShopStart.texts(search.findViewById(R.id.loading_frame)).startsWith("没有找到你想要的产品"));
    }

    @Test
    public void offlineAProductSearchAsksNothingAndSaysSo() throws Exception {
        // Opened with an empty mContent. hotKeywords then waits for the first load to finish
        // before the network is cut.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchActivity.class).putExtra("mContent", "");
        ProductSearchActivity search = Catalog.show(ProductSearchActivity.class, intent);
        hotKeywords(search);
        ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the device reads as offline for the search that follows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) search.findViewById(R.id.search_et)).setText("耳机");
        search.findViewById(R.id.search_tv).performClick();
        shadowOf(getMainLooper()).idle();
        // The failure text offers a tap to retry, and the list never gets an adapter.
        assertEquals("网络加载失败\n点击重试", ((TextView) search.findViewById(R.id.loading_failed)).getText().toString());
        assertEquals(null, ((ListView) search.findViewById(R.id.activity_product_listview)).getAdapter());
    }

    @Test
    public void theHomePagesSearchFindsTheArticlesOfAHotKeyword() throws Exception {
        MainActivity main = Catalog.show(MainActivity.class, null);
        main.findViewById(R.id.fragment_new_search_img).performClick();
        SearchActivity search = Catalog.next(main, SearchActivity.class);
        // The home search shows the same two hot keywords as the article search below.
        assertEquals("文章2 | 文章1", hotKeywords(search));
        ((ViewGroup) search.findViewById(R.id.tag_layout)).getChildAt(0).performClick();
        // The first tag, 文章2, gives ten titles: 文章2 itself and 文章20 to 文章28. 文章12 is not among
        // them.
        assertEquals("文章2 文章20 文章21 文章22 文章23 文章24 文章25 文章26 文章27 文章28", articles(search));
        assertEquals(View.GONE, search.findViewById(R.id.hot_layout).getVisibility());
    }

    @Test
    public void aGoodsSearchGoesToTheGoodsAndAnEmptyBoxCancels() throws Exception {
        // Opened with mType 0 and an empty box, the button first reads as cancel, and typing text
        // turns it into search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("mType", "0").putExtra("mContent", "");
        SearchActivity search = Catalog.show(SearchActivity.class, intent);
        TextView button = search.findViewById(R.id.search_tv);
        assertEquals("取消", button.getText().toString());
        ((EditText) search.findViewById(R.id.search_et)).setText("面霜");
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        // With text in the box, the tap starts ShopResultActivity with that text as mCateName
        // instead of listing results here.
        Intent goods = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopResultActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("面霜", goods.getStringExtra("mCateName"));

        ((EditText) search.findViewById(R.id.search_et)).setText(" ");
        // A box holding only a space counts as empty: the button turns back to cancel, and a tap
        // closes the screen.
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void theArticleSearchShowsHotKeywordsThenTheArticlesThatMatch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleSearchActivity.class).putExtra("mContent", "");
        ArticleSearchActivity search = Catalog.show(ArticleSearchActivity.class, intent);
        // Opened directly with an empty mContent, the article search first shows the same hot
        // keywords.
        assertEquals("文章2 | 文章1", hotKeywords(search));
        ((ViewGroup) search.findViewById(R.id.tag_layout)).getChildAt(1).performClick();
        // The second tag, 文章1, gives eleven titles, 文章1 and 文章10 to 文章19, one more than the home
        // search gave for 文章2.
        assertEquals("文章1 文章10 文章11 文章12 文章13 文章14 文章15 文章16 文章17 文章18 文章19", articles(search));
    }
}
