/*
 * Checks the home page of MainActivity against the feed the server serves: hot news, recommended
 * news, latest evaluations, an ad strip and hot tags. It also checks that a tag opens its news
 * list carrying the tag's name and id. The second test loads the feed once, then starts again with
 * FasterApi.feedDown set, and expects the earlier feed to be shown along with the server's refusal
 * toast.
 */
package cn.galnenia.faster;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.galnenia.faster.ui.activity.MainActivity;
import cn.galnenia.faster.ui.activity.TagsNewsListActivity;

import com.linearlistview.LinearListView;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.FasterApi;
import standin.StandInServer;

/** The home feed (推荐): the server's news, evaluations, tags and ads. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @BeforeClass
    public static void server() throws IOException {
        StandInServer.install();
    }

    @Test
    public void feedShowsTheServersNewsTagsAndAds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearListView hotNews = (LinearListView) main.findViewById(R.id.lv_hot_news);
        View adStrip = main.findViewById(R.id.lv_ads1);
        // Both the hot news rows and a shown ad strip are awaited before anything is checked.
        Screens.waitUntil("the feed and its ads", () -> hotNews.getChildCount() > 0 && adStrip.isShown());

        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_content).getVisibility());
        assertEquals(3, hotNews.getChildCount());
        assertEquals("新款智能电饭煲上市，手机远程预约煮饭", title(hotNews.getChildAt(0)));
        assertEquals("4K电视降价潮来临", title((LinearListView) main.findViewById(R.id.lv_recomm_info), 0));
        assertEquals("评测1：一周使用体验", title((LinearListView) main.findViewById(R.id.lv_new_evaluating), 0));
        assertEquals("广告位1", ((TextView) adStrip.findViewById(R.id.ad_tv_title)).getText().toString());

        GridView tags = (GridView) main.findViewById(R.id.gv_hot_tags);
        assertEquals(5, tags.getAdapter().getCount());
        assertEquals("扫地机器人", tags.getAdapter().getItem(4));
        // Tag position 4 opens TagsNewsListActivity, with its name and id passed as the tagsName
        // and tagsId extras.
        tags.performItemClick(null, 4, 4);
        TagsNewsListActivity tagNews = Screens.open(TagsNewsListActivity.class);
        assertEquals("扫地机器人", tagNews.getIntent().getStringExtra("tagsName"));
        // getIntExtra falls back to 0, so 0 here would mean the id was never put in the intent.
        assertEquals(35, tagNews.getIntent().getIntExtra("tagsId", 0));
    }

    @Test
    public void theCachedFeedShowsFirstAndItsTagsOpen() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearListView loaded = (LinearListView) first.findViewById(R.id.lv_hot_news);
        // The first start only has to load the feed once, so a later start has an earlier feed to
        // show.
        Screens.waitUntil("the feed", () -> loaded.getChildCount() > 0);

        // A new start while the server refuses the feed: the cached feed is shown and works.
        FasterApi.feedDown = true;
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.waitUntil("the refusal", () -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            FasterApi.feedDown = false;
        }
        // With the feed refused, the content is still visible and lists three hot news, so they
        // come from the earlier load.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_content).getVisibility());
        assertEquals(3, ((LinearListView) main.findViewById(R.id.lv_hot_news)).getChildCount());
        GridView tags = (GridView) main.findViewById(R.id.gv_hot_tags);
        assertEquals("电视", tags.getAdapter().getItem(1));
        tags.performItemClick(null, 1, 1);
        // The tag from the earlier feed still opens its list, with id 14 for position 1.
        assertEquals(14, Screens.open(TagsNewsListActivity.class).getIntent().getIntExtra("tagsId", 0));
    }

    private static String title(LinearListView list, int position) {
        return title(list.getChildAt(position));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }
}
