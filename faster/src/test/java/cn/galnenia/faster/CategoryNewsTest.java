/*
 * Follows a reader from the first category's tag grid on the main screen to that tag's news list,
 * loads the list's second page with a synthetic swipe, and opens the first news item and then its
 * comments. The counts and texts checked come from the server installed before the class, so they
 * must change with its data.
 */
package cn.galnenia.faster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.galnenia.faster.ui.activity.MainActivity;
import cn.galnenia.faster.ui.activity.NewsCommentActivity;
import cn.galnenia.faster.ui.activity.NewsDetailActivity;
import cn.galnenia.faster.ui.activity.TagsNewsListActivity;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Categories (分类) → the news of a tag, page by page with its ads → a news item → its comments. */
@RunWith(RobolectricTestRunner.class)
public class CategoryNewsTest {

    @BeforeClass
    public static void server() throws IOException {
        StandInServer.install();
    }

    /**
     * Builds a drag upward from 80% of the view's height: five moves 40 px and 100 ms apart, then
     * a release 200 px above the start at 600 ms. For a view 1000 px tall, that is a press at y
     * 800, moves at 760, 720, 680, 640 and 600, and a release at 600.
     */
    private static void swipeUp(View view) {
        long at = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 600, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    @Test
    public void aTagListsItsNewsAndANewsItemOpensWithItsComments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // findViewById returns the first gv_tags, so its parent is the first category block; the
        // title and the grid are both read from that block.
        View kitchen = (View) main.findViewById(R.id.gv_tags).getParent();
        assertEquals("智能厨房", ((TextView) kitchen.findViewById(R.id.tv_title)).getText().toString());
        GridView tags = (GridView) kitchen.findViewById(R.id.gv_tags);
        assertEquals(13, tags.getAdapter().getCount());
        assertEquals("电饭煲", tags.getAdapter().getItem(0));
        // A null view is enough for performItemClick; position 0 opens the first tag.
        tags.performItemClick(null, 0, 0);

        // Tag 1 holds 13 news: a first page of 10 with two ads (at the top and half-way), then 3 and one ad.
        TagsNewsListActivity tagNews = Screens.open(TagsNewsListActivity.class);
        RecyclerView list = (RecyclerView) tagNews.findViewById(R.id.rv_list);
        // 12 rows are 10 news plus 2 ad rows. After the second page, 3 more news and 1 more ad
        // make 16.
        Screens.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 12);
        // The list is scrolled to its last row, and the test waits until the layout shows that
        // row, so the swipe comes while the end is in view.
        list.scrollToPosition(11);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        Screens.waitUntil("the end of the list", () -> rows.findLastVisibleItemPosition() == 11);
        // A user's swipe up at the end of the list asks for more.
        swipeUp(list);
        Screens.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 16);

        list.scrollToPosition(0);
        // Scrolling back and waiting for position 1 makes both top rows laid out: row 0 is the ad
        // row and row 1 is the first news item.
        Screens.waitUntil("the top of the list", () -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lv_ads).getVisibility());
        View firstNews = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("新款智能电饭煲上市，手机远程预约煮饭", ((TextView) firstNews.findViewById(R.id.tv_title)).getText().toString());
        firstNews.performClick();

        NewsDetailActivity detail = Screens.open(NewsDetailActivity.class);
        assertEquals("新款智能电饭煲上市，手机远程预约煮饭", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // performClick returns true only when a click listener ran, so this checks that the
        // all-comments link is wired.
        assertTrue(detail.findViewById(R.id.tv_all_comment).performClick());

        NewsCommentActivity comments = Screens.open(NewsCommentActivity.class);
        RecyclerView commentList = (RecyclerView) comments.findViewById(R.id.rv_list);
        Screens.waitUntil("the comments", () -> commentList.findViewHolderForAdapterPosition(0) != null);
        // The comments screen lists ten comments; the first one's text and reader name are
        // checked.
        assertEquals(10, commentList.getAdapter().getItemCount());
        View first = commentList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第1条新闻的评论1", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("读者1", ((TextView) first.findViewById(R.id.tv_user_name)).getText().toString());
    }
}
