/*
 * Checks the product detail screen against the server that Catalog.start sets up: title, price
 * range and rating, and the screens it opens for parameters, tags, photos and reviews, or the shop
 * tab. The helper details builds the screen for a product id and waits until the title appears,
 * because the data arrives asynchronously. Catalog.next returns the activity that the given one
 * started, and await polls a condition. The product id picks the server's data: 503 for an
 * ordinary product, 502 for its photos, 504 for its reviews and 999 for an id the server does not
 * know.
 */
package com.android.baseapp.catalog;

import static android.os.Looper.getMainLooper;
import static com.android.baseapp.catalog.Catalog.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.activity.ProductDetailsActivity;
import com.android.baseapp.activity.ProductDetailsEvaluateActivity;
import com.android.baseapp.activity.ProductDetailsEvaluateListActivity;
import com.android.baseapp.activity.ProductDetailsParameterActivity;
import com.android.baseapp.activity.ProductDetailsPictureBrowseActivity;
import com.android.baseapp.activity.ProductDetailsPictureListActivity;
import com.android.baseapp.activity.ProductSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.StandInServer;

/** A product's detail, with its parameters, photos and reviews. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {
    /**
     * Kept so the review test can count requests and prove that a refused form sends none.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Catalog.start();
    }

    /**
     * Opens the detail for a product id given as a string extra and returns it once the title text
     * is non-empty, which marks the load as done.
     */
    private static ProductDetailsActivity details(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("product_id", id);
        final ProductDetailsActivity details = Catalog.show(ProductDetailsActivity.class, intent);
        await(() -> ((TextView) details.findViewById(R.id.ac_product_details_title_tv)).getText().length() > 0);
        return details;
    }

    @Test
    public void theDetailShowsTheServersProductAndItsParameters() throws Exception {
        ProductDetailsActivity details = details("503");
        assertEquals("品牌3耳机", ((TextView) details.findViewById(R.id.ac_product_details_title_tv)).getText().toString());
        // The price is shown as a range of two prices with two decimals.
        assertEquals("¥103.00 - ¥203.00", ((TextView) details.findViewById(R.id.ac_product_details_price_tv)).getText().toString());
        assertEquals("3", ((TextView) details.findViewById(R.id.ac_product_details_star_tv)).getText().toString());

        details.findViewById(R.id.ac_product_details_parameter_layout).performClick();
        // Tapping the parameter row starts the parameter screen, whose list fills from its own
        // request.
        final ProductDetailsParameterActivity parameters = Catalog.next(details, ProductDetailsParameterActivity.class);
        final ListView list = parameters.findViewById(R.id.ac_product_details_parameter_listview);
        await(() -> list.getAdapter() != null);
        // The joined texts are also passed as the failure message, so a mismatch prints what the
        // list held; each row's fields are joined with " | ".
        assertTrue(ShopStart.texts(list), ShopStart.texts(list).contains("品名 | 品牌3耳机 | 参考价 | 103.00"));
    }

    @Test
    public void moreFindsCloseTheDetailOnTheShopTab() throws Exception {
        // The main activity is built first so that there is a tab screen for the detail to return
        // to.
        MainActivity main = Catalog.show(MainActivity.class, null);
        ProductDetailsActivity details = details("503");
        details.findViewById(R.id.ac_product_details_more_shop_layout).performClick();
        // Idling lets the click's handling run before the detail's finishing state and the tab
        // selection are checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(details.isFinishing());
        assertTrue(main.findViewById(R.id.store_item).isSelected());
    }

    @Test
    public void aProductTheServerDoesNotKnowSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("product_id", "999");
        final ProductDetailsActivity details = Catalog.show(ProductDetailsActivity.class, intent);
        // An unknown id yields the message 暂无产品信息 in the loading_failed text instead of product
        // data.
        await(() -> "暂无产品信息".equals(((TextView) details.findViewById(R.id.loading_failed)).getText().toString()));
        // The loading frame stays visible to carry that message.
        assertEquals(View.VISIBLE, details.findViewById(R.id.loading_frame).getVisibility());
    }

    @Test
    public void aTagOfTheProductSearchesForIt() throws Exception {
        ProductDetailsActivity details = details("503");
        ((ViewGroup) details.findViewById(R.id.ac_product_details_tag_layout)).getChildAt(0).performClick();
        // The first tag opens a search with the tag's word already in the search field.
        ProductSearchActivity search = Catalog.next(details, ProductSearchActivity.class);
        assertEquals("耳机", ((TextView) search.findViewById(R.id.search_et)).getText().toString());
        final ListView products = search.findViewById(R.id.activity_product_listview);
        await(() -> products.getAdapter() != null);
        // The search must list twenty products for this word.
        assertEquals(20, products.getAdapter().getCount());
    }

    @Test
    public void aPhotoOfTheProductIsShownAndSaved() throws Exception {
        ProductDetailsActivity details = details("502");
        // The banner's first child is its ViewPager; tapping the first page opens the photo list.
        ViewPager banner = (ViewPager) ((ViewGroup) details.findViewById(R.id.ac_product_details_shopbanner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        ProductDetailsPictureListActivity photos = Catalog.next(details, ProductDetailsPictureListActivity.class);
        final GridView grid = photos.findViewById(R.id.ac_product_details_picture_list);
        await(() -> grid.getAdapter() != null);
        // Product 502 has three photos.
        assertEquals(3, grid.getAdapter().getCount());

        // Position 1 is the second photo, so the browser's counter reads 2/3.
        grid.performItemClick(null, 1, 1);
        ProductDetailsPictureBrowseActivity browse = Catalog.next(photos, ProductDetailsPictureBrowseActivity.class);
        assertEquals("2/3", ((TextView) browse.findViewById(R.id.photoOrderTv)).getText().toString());
        // External storage is reported as mounted so that saving can proceed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        browse.findViewById(R.id.saveTv).performClick();
        final File folder = new File(Environment.getExternalStorageDirectory(), "pictures");
        // Both the saved file and the toast appear only after the download ends, so the test polls
        // for both.
        await(() -> folder.list() != null && folder.list().length == 1
                && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已保存到" + folder, ShadowToast.getTextOfLatestToast());
        // The server answers each image with the text "image " plus its path, so the file's
        // content shows that the second photo, 502_2, was saved.
        assertEquals("image /p/502_2.jpg", new String(Files.readAllBytes(new File(folder, folder.list()[0]).toPath()), StandardCharsets.UTF_8));
        // Left alone, the detail's photos turn by themselves.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After four idle seconds the banner has moved on from page 0 to page 2.
        assertEquals(2, banner.getCurrentItem());
    }

    @Test
    public void aWrittenReviewIsListedAndAnEmptyOneRefused() throws Exception {
        // The name given at sign-in is the one the new review row must show.
        Catalog.signIn("tok-review", "小明");
        ProductDetailsActivity details = details("504");
        details.findViewById(R.id.ac_product_details_ciclk_evaluate_layout).performClick();
        ProductDetailsEvaluateListActivity reviews = Catalog.next(details, ProductDetailsEvaluateListActivity.class);
        // Before any review exists, the list screen shows 暂无评论 somewhere in its window.
        await(() -> ShopStart.texts(reviews.getWindow().getDecorView()).contains("暂无评论"));

        reviews.getRightTitle().performClick();
        // The write button starts the form for a result, and the intent is kept to hand that
        // result back later.
        Intent write = shadowOf(reviews).getNextStartedActivityForResult().intent;
        ProductDetailsEvaluateActivity form = Catalog.show(ProductDetailsEvaluateActivity.class, write);
        ((TextView) form.findViewById(R.id.activity_product_details_evaluate_youdian_et)).setText("轻");
        // The request count is taken before the tap, so an unchanged count proves the form with an
        // empty summary was refused locally.
        int sent = server.requests.size();
        form.findViewById(R.id.activity_product_details_evaluate_fabiao_bt).performClick();
        assertEquals("总结不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests.size());
        assertFalse(form.isFinishing());

        ((TextView) form.findViewById(R.id.activity_product_details_evaluate_zongjian_et)).setText("音质好");
        ((RatingBar) form.findViewById(R.id.activity_product_details_evaluate_ratingbar)).setRating(3);
        // With the summary filled and a rating of 3 set, the form is sent and finishes once the
        // server accepts it.
        form.findViewById(R.id.activity_product_details_evaluate_fabiao_bt).performClick();
        await(form::isFinishing);
        // The form's result code is handed to the review list by hand, because the two activities
        // were built separately; the list then reloads.
        shadowOf(reviews).receiveResult(write, shadowOf(form).getResultCode(), null);
        final ListView list = reviews.findViewById(R.id.activity_product_details_evaluate_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The row joins the reviewer's name, the pros label, the pros text and the summary.
        assertEquals("小明 | 优点 | 轻 | 音质好", ShopStart.texts(row));
        assertEquals(3f, ((RatingBar) row.findViewById(R.id.adapter_product_details_evaluate_ratingbar)).getRating(), 0f);

        ProductDetailsActivity again = details("504");
        // A fresh detail for 504 must now show its review section, since the product has a review.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ac_product_details_evaluate_layout).getVisibility());
    }
}
