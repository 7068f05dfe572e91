/*
 * Loads the main screen's Index tab against the server that setUp installs. It checks a channel's
 * rows, its inline ad and trackers, the banner link, and the pull up and pull down gestures. The
 * static helpers are shared with ArticleTest: waitFor polls while running the main looper,
 * openChannel selects a channel and returns its list, and title and hit read a row's title and the
 * server's recorded requests. Each gesture is three touch events sent to the list's parent, the
 * refresh view, and the test then waits for the adapter's count to change.
 */
package com.android.baseapp.feed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.IndexTopicDetailActivity;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.adapter.ChannelPagerAdapter;
import com.android.baseapp.fragment.ArticleIndexFragment;
import com.android.baseapp.thirdAD.AdsLinnearLayout;
import com.android.baseapp.widget.BannerViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.FeedState;
import standin.StandInServer;

/**
 * The home feed on the main screen's Index tab: a channel's articles and its inline ad from the
 * stand-in server, and the next page on a pull up.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Kept so hit can look through the requests it has recorded.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // setUp is public because ArticleTest runs it on its own instance. FeedState is reset
        // before each test, and channelShowsItsArticlesAndAdThenTheNextPage adds an ad to it.
        server = StandInServer.install();
        FeedState.reset();
        ShopStart.useTestApplication();
        // Grants the location, phone state, storage and camera permissions before any screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // Each pass runs 100 ms of looper time and then sleeps 20 ms of real time so the server
        // threads can answer. The deadline is in real time, so at most about 500 passes fit in the
        // 10 seconds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static boolean hit(StandInServer server, String path) {
        // Reads the recorded requests while holding their monitor, since the server adds to them
        // from other threads; contains compares whole entries with the given path.
        synchronized (server.requests) {
            return server.requests.contains(path);
        }
    }

    static String title(ListView list, int position) {
        // Builds the row afresh, with no view to reuse, and reads its content_tv title.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.content_tv)).getText().toString();
    }

    /** The main screen's Index tab on the given channel: that channel's list. */
    public static ListView openChannel(MainActivity main, int position) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tablayddout);
        // Four tabs are the sign that the channels have loaded.
        waitFor(() -> tabs.getTabCount() == 4);
        // Tapping the tab already selected would refresh its channel.
        if (tabs.getSelectedTabPosition() != position) {
            tabs.getTabAt(position).select();
        }
        ViewPager pager = main.findViewById(R.id.tab_viewpager);
        // Selecting the tab must move the pager to the same position.
        assertEquals(position, pager.getCurrentItem());
        ArticleIndexFragment channel = ((ChannelPagerAdapter) pager.getAdapter()).fragments.get(position);
        // Waits until the fragment's listView field is set before returning it.
        waitFor(() -> channel.listView != null);
        return channel.listView;
    }

    @Test
    public void channelShowsItsArticlesAndAdThenTheNextPage() throws Exception {
        // Registers the ad before the main screen is built, so channel 1's first load can include
        // it.
        FeedState.putAd("311", new JSONObject().put("AdType", 1).put("AdStyle", 1).put("Title", "广告标题")
                .put("SubTitle", "广告内容").put("Image", "http://img.adhost.example/1.jpg").put("AdSourceMark", "inmobi")
                .put("LandingUrl", "http://www.adhost.example/landing")
                .put("DisplayTracker", new JSONArray().put("http://track.adhost.example/adtrack/show?ts=$TS"))
                .put("ClickTracker", new JSONArray().put("http://track.adhost.example/adtrack/click")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openChannel(main, 1);
        // 21 rows are the channel's 20 articles plus the ad placed third, which is why position 20
        // holds 文章20 and not 文章21.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        assertEquals("文章1", title(list, 0));
        assertEquals("文章2", title(list, 1));
        assertEquals("文章20", title(list, 20));
        // The ad goes third, where the channel's slot puts it; showing it fires its display tracker.
        View ad = list.getAdapter().getView(2, null, list);
        AdsLinnearLayout card = ad.findViewById(R.id.rl_ads);
        assertEquals("广告标题", ((TextView) card.findViewById(R.id.ad_tv_title)).getText().toString());
        // Both trackers fire in the background, so each is checked by waiting until the server has
        // recorded its path.
        waitFor(() -> hit(server, "/adtrack/show"));
        card.performClick();
        Intent landing = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        waitFor(() -> hit(server, "/adtrack/click"));

        // A pull up at the end of the list asks for the next page: the last article, and the slot's
        // ad after it, the page being shorter than the slot's place.
        list.setSelection(list.getAdapter().getCount() - 1);
        // Idles so the selection takes effect and the list sits at its end before the gesture.
        shadowOf(getMainLooper()).idle();
        View xrefresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Pull up: down at y 300, a move to y 100 (200 pixels upward), then up.
        xrefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        xrefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        xrefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // 21 rows plus 文章21 and the ad after it make 23.
        waitFor(() -> list.getAdapter().getCount() == 23);
        assertEquals("文章21", title(list, 21));
        assertEquals("广告标题", ((TextView) list.getAdapter().getView(22, null, list).findViewById(R.id.ad_tv_title)).getText().toString());
    }

    @Test
    public void homeBannerOpensItsArticleAndAPullDownPutsNewArticlesOnTop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openChannel(main, 0);
        // On the home channel the 21 rows are the banner header plus 20 articles.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        // The banner's link goes through WebSchemeRedirect to the article it names.
        BannerViewPager banner = list.findViewById(R.id.bannerViewPager);
        // Tapping the banner's first page records the start of article 101, with type "1".
        banner.getChildAt(0).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(IndexTopicDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("mArticleId"));
        assertEquals("1", article.getStringExtra("type"));

        // Pulled down, the home feed puts the next articles above those it shows, under one banner.
        View xrefresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Pull down: down at y 10, a move to y 300 (290 pixels downward), then up.
        xrefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        xrefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        xrefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        // 29 rows are the one header, 8 new articles and the 20 already shown, matching the tip's
        // count of 8. The new articles take positions 1 to 8, so 文章1 moves to position 9.
        waitFor(() -> list.getAdapter().getCount() == 29);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("文章21", title(list, 1));
        assertEquals("文章1", title(list, 9));
        TextView tip = main.findViewById(R.id.xrefreshview_header_content_textview);
        assertEquals("成功为你推荐8条内容", tip.getText().toString());
    }

    @Test
    public void channelWithoutArticlesSaysSo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openChannel(main, 3);
        // The list's parent is the refresh view, and that view's parent is the channel page
        // holding the empty message.
        View page = (View) list.getParent().getParent();
        TextView empty = page.findViewById(R.id.loading_failed);
        waitFor(() -> empty.getText().toString().equals("暂无文章"));
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no articles, the list never gets an adapter.
        assertEquals(null, list.getAdapter());
    }
}
