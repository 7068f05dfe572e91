/*
 * Covers reading an article opened from the home feed: its content, the favourite, like and follow
 * buttons, author links, comments, a report, and what a signed-out user gets. setUp reuses
 * FeedTest's setup, then signs TOKEN in on the server through ShopState and in the app through
 * UserInfoModel, so that requests carry a token the server knows. openFirstArticle builds the main
 * screen, taps the first article row of channel 0 and builds the article activity from the started
 * intent. It keeps the feed list in the field feed so later checks can rebind that row.
 * Server-side effects are read back through FeedState, and waitFor polls while requests finish.
 */
package com.android.baseapp.feed;

import static com.android.baseapp.feed.FeedTest.openChannel;
import static com.android.baseapp.feed.FeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.ArticleCommentActivity;
import com.android.baseapp.activity.ComplaintArticlesActivity;
import com.android.baseapp.activity.IndexTopicDetailActivity;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.activity.UserHomeActivity;
import com.android.baseapp.data.SiteType;
import com.android.baseapp.utils.UserInfoModel;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FeedState;
import standin.ShopState;

/** Reading an article from the feed, and its comments, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * The same token is used on both sides, so the server's per-token state (favourites) can be
     * read back with it.
     */
    private static final String TOKEN = "T-feed";
    /**
     * Set by openFirstArticle and null until it runs; later checks re-read the row to see the read
     * state.
     */
    private ListView feed;

    @Before
    public void setUp() throws Exception {
        // The feed's own setup is reused so that both tests start from the same server and app
        // state.
        new FeedTest().setUp();
        ShopState.signIn(TOKEN);
        UserInfoModel.setAuth(TOKEN);
    }

    /** The first row of the home feed, tapped: the article screen it opens, shown once loaded. */
    private IndexTopicDetailActivity openFirstArticle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assigned both to the field and to a local, because the lambda below needs an effectively
        // final variable.
        ListView list = feed = openChannel(main, 0);
        waitFor(() -> list.getAdapter() != null);
        // The banner heads the home feed; the first article comes after it.
        assertEquals(1, list.getHeaderViewsCount());
        // Adapter position 1 is the first article because the banner header takes position 0; the
        // tap goes to the row's view_topic_list_itme view.
        list.getAdapter().getView(1, null, list).findViewById(R.id.view_topic_list_itme).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The first article of the feed is 101.
        assertEquals("101", intent.getStringExtra("mArticleId"));
        IndexTopicDetailActivity detail = Robolectric.buildActivity(IndexTopicDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.topic_detail_title_tv);
        waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    /**
     * Reads a TextView's text by view id, to keep the assertions short.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void articleShowsAndIsFavouritedLikedAndItsAuthorFollowed() throws Exception {
        IndexTopicDetailActivity detail = openFirstArticle();
        // Article 101 is titled 文章1 and written by user 8; trim drops the whitespace around the
        // body text.
        assertEquals("文章1", text(detail, R.id.topic_detail_title_tv));
        assertEquals("作者8", text(detail, R.id.topic_detail_author_tv));
        assertEquals("文章1的正文", text(detail, R.id.topic_detail_content_tv).trim());
        // The comment label counts none yet.
        assertEquals("评论 0", text(detail, R.id.topic_detail_comment_tv));

        // Read, the article's title shows grey in the feed.
        TextView row = feed.getAdapter().getView(1, null, feed).findViewById(R.id.content_tv);
        // Rebinding the row after the article was opened shows its title in grey, the colour
        // 9d9d9d.
        assertEquals(Color.parseColor("#9d9d9d"), row.getCurrentTextColor());

        // The favourite button toggles, and each tap waits for the server's answer before the
        // label changes.
        detail.findViewById(R.id.collect_num_tv).performClick();
        waitFor(() -> text(detail, R.id.collect_num_tv).equals("已收藏"));
        // The server's favourites for the token hold one entry whose itemid is the article.
        assertEquals("101", FeedState.favorites(TOKEN).get(0).optString("itemid"));
        detail.findViewById(R.id.collect_num_tv).performClick();
        waitFor(() -> text(detail, R.id.collect_num_tv).equals("收藏"));
        assertTrue(FeedState.favorites(TOKEN).isEmpty());

        // A like is counted at once, so the label reads 已赞 1.
        detail.findViewById(R.id.digg_tv).performClick();
        waitFor(() -> text(detail, R.id.digg_tv).equals("已赞 1"));
        detail.findViewById(R.id.follow_status_tv).performClick();
        waitFor(() -> text(detail, R.id.follow_status_tv).equals("已关注"));

        // The author's avatar and name open their page.
        for (int id : new int[] {R.id.avator_img, R.id.topic_detail_author_tv}) {
            // getNextStartedActivity consumes the intent, so each pass of the loop reads the
            // intent its own click started.
            detail.findViewById(id).performClick();
            Intent author = shadowOf(detail).getNextStartedActivity();
            assertEquals(UserHomeActivity.class.getName(), author.getComponent().getClassName());
            // Both views open the page of user 8, the article's author.
            assertEquals("8", author.getStringExtra("mUserId"));
        }
    }

    @Test
    public void anArticleWithoutItsAuthorStaysOpenWhenTheAuthorIsTapped() throws Exception {
        // Removes the author object from article 128 on the server. remove returns it, so the
        // finally block can put it back for later tests.
        Object author = FeedState.article("128").remove("UserInfo");
        try {
            Intent intent = new Intent().putExtra("mArticleId", "128");
            IndexTopicDetailActivity detail = Robolectric.buildActivity(IndexTopicDetailActivity.class, intent).setup().get();
            waitFor(() -> text(detail, R.id.topic_detail_title_tv).equals("文章28"));
            detail.findViewById(R.id.topic_detail_author_tv).performClick();
            detail.findViewById(R.id.follow_status_tv).performClick();
            // Neither the author tap nor the follow tap started an activity, and the screen is
            // still open.
            assertNull(shadowOf(detail).getNextStartedActivity());
        } finally {
            FeedState.article("128").put("UserInfo", author);
        }
    }

    @Test
    public void postedCommentIsListedAndAnEmptyOneRefused() throws Exception {
        IndexTopicDetailActivity detail = openFirstArticle();
        detail.findViewById(R.id.topic_detail_comment_tv).performClick();
        // The comment screen is started for a result, and the intent is kept to hand the result
        // back later.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ArticleCommentActivity comments = Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
        // startsWith allows more text after the empty-list message.
        waitFor(() -> text(comments, R.id.loading_failed).startsWith("暂无评论"));

        // getU_tv opens the input area for a new comment.
        comments.findViewById(R.id.activity_article_comment__getU_tv).performClick();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.activity_article_comment__send_input_layout).getVisibility());
        EditText input = comments.findViewById(R.id.activity_article_comment_t_et);
        // Blanks only count as empty, so sending is refused with 请输入回帖内容.
        input.setText("   ");
        comments.findViewById(R.id.activity_article_comment_send_tv).performClick();
        assertEquals("请输入回帖内容", ShadowToast.getTextOfLatestToast());

        input.setText("写得好");
        comments.findViewById(R.id.activity_article_comment_send_tv).performClick();
        ListView list = comments.findViewById(R.id.activity_article_comment_list);
        // Once the comment is accepted, the list reloads with exactly one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("写得好", ((TextView) row.findViewById(R.id.content_tv)).getText().toString().trim());
        // The input area closes after a successful send.
        assertEquals(View.GONE, comments.findViewById(R.id.activity_article_comment__send_input_layout).getVisibility());

        // A new visit lists it from the server, and the article counts it.
        ArticleCommentActivity again = Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
        // A second instance loads the comments from the server alone, proving the comment was
        // stored.
        ListView listed = again.findViewById(R.id.activity_article_comment_list);
        waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 1);
        View listedRow = listed.getAdapter().getView(0, null, listed);
        assertEquals("写得好", ((TextView) listedRow.findViewById(R.id.content_tv)).getText().toString().trim());
        // Back finishes the comment screen with its result, which is then passed to the article by
        // hand; the article then shows 评论 1.
        comments.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(detail).receiveResult(intent, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        waitFor(() -> text(detail, R.id.topic_detail_comment_tv).equals("评论 1"));
    }

    @Test
    public void reportTicksReasonsFromTheServerAndSendsThem() throws Exception {
        IndexTopicDetailActivity detail = openFirstArticle();
        // The share menu opens a dialog of sites, and the complaint entry is the last one.
        shadowOf(detail).clickMenuItem(R.id.action_share);
        GridView sites = ShadowDialog.getLatestDialog().findViewById(R.id.gridview_dialog);
        // The last position is the count minus one.
        int complaint = sites.getAdapter().getCount() - 1;
        assertEquals(SiteType.COMPLAINT, sites.getAdapter().getItem(complaint));
        sites.performItemClick(sites.getAdapter().getView(complaint, null, sites), complaint, 0);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The report screen takes the article id under the key mArticlesId.
        assertEquals("101", intent.getStringExtra("mArticlesId"));
        ComplaintArticlesActivity report = Robolectric.buildActivity(ComplaintArticlesActivity.class, intent).setup().get();
        GridView reasons = report.findViewById(R.id.activity_complaint_articles_gridview);
        waitFor(() -> reasons.getAdapter() != null);
        // The server offers five reasons.
        assertEquals(5, reasons.getAdapter().getCount());

        // Sending with no reason ticked is refused with 请选择原因.
        report.findViewById(R.id.activity_complaint_articles_bt).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        CheckBox first = reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.item_report_reason_cb);
        assertEquals("广告", first.getText().toString());
        first.performClick();
        // Reasons at positions 0 and 2 are ticked, the first being 广告.
        reasons.getAdapter().getView(2, null, reasons).findViewById(R.id.item_report_reason_cb).performClick();
        ((EditText) report.findViewById(R.id.activity_complaint_articles_ed)).setText("标题党");
        report.findViewById(R.id.activity_complaint_articles_bt).performClick();
        // The screen finishes once the server has accepted the report.
        waitFor(report::isFinishing);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = FeedState.reports().get(0);
        // The ticked reasons are sent as their ids, each followed by a comma; positions 0 and 2
        // give 1,3, here.
        assertEquals("1,3,", sent.optString("type"));
        assertEquals("101", sent.optString("item_id"));
        assertEquals("标题党", sent.optString("content"));
    }

    @Test
    public void signedOutFavouriteAndCommentGoToLoginWithoutARequest() throws Exception {
        IndexTopicDetailActivity detail = openFirstArticle();
        // Only the app's token is cleared and the server still knows TOKEN, so an empty favourites
        // list shows that no request was made.
        UserInfoModel.setAuth("");
        detail.findViewById(R.id.collect_num_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The label stays at 收藏 because nothing was sent.
        assertEquals("收藏", text(detail, R.id.collect_num_tv));
        assertTrue(FeedState.favorites(TOKEN).isEmpty());

        detail.findViewById(R.id.topic_detail_comment_tv).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ArticleCommentActivity comments = Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
        // On the comment screen too, the input tap opens login and the input area stays hidden.
        comments.findViewById(R.id.activity_article_comment__getU_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, comments.findViewById(R.id.activity_article_comment__send_input_layout).getVisibility());
    }
}
