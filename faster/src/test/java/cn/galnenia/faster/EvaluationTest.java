/*
 * Tests the evaluation tab under Robolectric: writing and publishing an evaluation, the write
 * form's checks, the detail's images, sharing and comments, deletion by the author, and search. It
 * reuses AccountTest's static helpers for registration, clicks, text and fragment lookup. Its own
 * helpers build list rows by hand through the adapter, so titles can be read without scrolling.
 * publish adds a System.nanoTime suffix to each title so two publishes never share one, and
 * returns only once the new title heads the feed.
 */
package cn.galnenia.faster;

import static cn.galnenia.faster.AccountTest.click;
import static cn.galnenia.faster.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.galnenia.faster.ui.activity.EvaluationCommentActivity;
import cn.galnenia.faster.ui.activity.EvaluationDetailActivity;
import cn.galnenia.faster.ui.activity.ImageViewPagerActivity;
import cn.galnenia.faster.ui.activity.LoginActivity;
import cn.galnenia.faster.ui.activity.MainActivity;
import cn.galnenia.faster.ui.activity.SearchActivity;
import cn.galnenia.faster.ui.activity.WriteEvaluatingActivity;
import cn.galnenia.faster.ui.fragment.EvaluatingFragment;
import cn.galnenia.faster.ui.fragment.my.MyEvaluatingFragment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Evaluations: the 评测 tab, writing one, its detail with comments, deleting it, and search. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    @BeforeClass
    public static void server() throws IOException {
        StandInServer.install();
    }

    @Before
    public void loggedOut() {
        // As in AccountTest, each test starts logged out so AccountTest.register can wait for
        // Global.user to be set.
        Global.user = null;
    }

    @Test
    public void publishedWithACoverAndAPhotoItIsFirstInTheFeedAndInMyEvaluations() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountTest.register(main, "评测作者");
        String title = publish(main, "新品扫地机一周体验");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // My evaluations, loaded before it was written, lists it among the user's own without a pull.
        AccountTest.openDrawerItem(main, 2);
        RecyclerView mine = (RecyclerView) AccountTest.find(main, MyEvaluatingFragment.class).getView().findViewById(R.id.rv_list);
        Screens.waitUntil("my evaluations", () -> titles(mine).contains(title));
        // Index 0 is the first data row, so the evaluation just written is listed first among the
        // user's own.
        assertEquals(title, titles(mine).get(0));
    }

    @Test
    public void writingAsksForTheCoverThenTheTitleThenTheContentButNoPhotos() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountTest.register(main, "草稿者");
        evaluationFeed(main);
        click(main.findViewById(R.id.fab));
        WriteEvaluatingActivity write = Screens.open(WriteEvaluatingActivity.class);
        ((EditText) write.findViewById(R.id.et_title)).setText("没有封面");
        // The submit item reports the first missing field in a fixed order: cover, then title,
        // then content.
        shadowOf(write).clickMenuItem(R.id.action_submit);
        assertEquals("请选择封面图", ShadowToast.getTextOfLatestToast());

        GalleryFinal.pickNext(photo("cover").getPath());
        click(write.findViewById(R.id.iv_cover));
        ((EditText) write.findViewById(R.id.et_title)).setText("");
        shadowOf(write).clickMenuItem(R.id.action_submit);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_title)).setText("有标题");
        shadowOf(write).clickMenuItem(R.id.action_submit);
        assertEquals("请输入评测内容", ShadowToast.getTextOfLatestToast());
        // After all the refusals, the write screen is still open.
        assertFalse(write.isFinishing());

        // Photos are not needed.
        ((EditText) write.findViewById(R.id.et_content)).setText("只有封面");
        shadowOf(write).clickMenuItem(R.id.action_submit);
        // A cover, title and content without any photo are enough: the screen finishes and the
        // success toast shows.
        Screens.waitUntil("the publication", write::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailOpensItsImagesAndSharesItsTextWithoutTags() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EvaluationDetailActivity detail = openDetail(evaluationFeed(main), "评测2：一周使用体验");
        ViewGroup images = (ViewGroup) detail.findViewById(R.id.ill_images);
        // The last image child opens the viewer. Its title reads 2/2, so the viewer starts on the
        // second of two images.
        click(images.getChildAt(images.getChildCount() - 1));
        ImageViewPagerActivity viewer = Screens.open(ImageViewPagerActivity.class);
        assertEquals("图片预览(2/2)", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());

        shadowOf(detail).clickMenuItem(R.id.action_share);
        // Screens.started gives the intent the share item started. It is a chooser whose
        // EXTRA_INTENT carries the subject and text.
        Intent chooser = Screens.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("评测2：一周使用体验", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the start of the text is checked: the body as plain text followed by a newline.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("评测2的正文。\n"));
    }

    @Test
    public void aCommentAsksForLoginFirstThenIsListedUnderTheEvaluation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = evaluationFeed(main);
        EvaluationDetailActivity detail = openDetail(feed, "评测2：一周使用体验");
        click(detail.findViewById(R.id.btn_publish_comment));
        // While logged out, the comment button starts LoginActivity instead of sending the
        // comment.
        assertEquals(LoginActivity.class.getName(), Screens.started().getComponent().getClassName());
        // getNextStartedActivity takes that intent off Robolectric's queue, so the queue holds
        // only what register starts next.
        shadowOf(main.getApplication()).getNextStartedActivity();

        // register goes through the main drawer while the detail screen stays alive, so the
        // comment typed into it afterwards is posted as the new user.
        AccountTest.register(main, "评论者");
        ((EditText) detail.findViewById(R.id.et_comment)).setText("拖地效果怎么样？");
        click(detail.findViewById(R.id.btn_publish_comment));
        Screens.waitUntil("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        click(detail.findViewById(R.id.tv_all_comment));
        EvaluationCommentActivity all = Screens.open(EvaluationCommentActivity.class);
        RecyclerView comments = (RecyclerView) all.findViewById(R.id.rv_list);
        Screens.waitUntil("all comments", () -> comments.getAdapter().getItemCount() > 0);
        // The new comment is expected at the last adapter position of all comments, bound by hand
        // there.
        RecyclerView.ViewHolder last = row(comments, comments.getAdapter().getItemCount() - 1);
        assertEquals("拖地效果怎么样？", text(last.itemView, R.id.tv_content));
        assertEquals("评论者", text(last.itemView, R.id.tv_user_name));
    }

    @Test
    public void onlyTheAuthorMayDeleteAndADeletedEvaluationIsGoneFromTheLists() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountTest.register(main, "删除者");
        String kept = publish(main, "留下的评测");
        String title = publish(main, "即将删除的评测");
        RecyclerView feed = evaluationFeed(main);

        // Evaluation 1 comes from the server and not from this user, so its detail hides the
        // delete item. The user's own evaluation shows it.
        assertFalse(menu(openDetail(feed, "评测1：一周使用体验")).findItem(R.id.action_delete).isVisible());
        EvaluationDetailActivity detail = openDetail(feed, title);
        assertTrue(menu(detail).findItem(R.id.action_delete).isVisible());
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        Screens.waitUntil("the deletion", detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting finishes the detail. The feed is then awaited until it lacks the title but
        // still lists something, so an empty list during a reload does not pass.
        Screens.waitUntil("the refreshed feed", () -> !titles(feed).contains(title) && titles(feed).size() > 0);
        // My evaluations, loaded before either was written, is reloaded too.
        RecyclerView mine = (RecyclerView) AccountTest.find(main, MyEvaluatingFragment.class).getView().findViewById(R.id.rv_list);
        // Waiting for the kept title shows the list was reloaded; only then is the deleted title
        // checked to be absent.
        Screens.waitUntil("my evaluations", () -> titles(mine).contains(kept));
        assertFalse(titles(mine).contains(title));
    }

    @Test
    public void searchFromTheToolbarFindsNewsAndAnEvaluationByKeyword() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountTest.register(main, "搜索者");
        String title = publish(main, "智能净水器滤芯实测");

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchActivity search = Screens.open(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("智能");
        click(search.findViewById(R.id.iv_search));
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_list);
        Screens.waitUntil("the results", () -> titles(results).contains(title));
        // The keyword matches both the evaluation just published and a news title served by the
        // server.
        assertTrue(titles(results).contains("智能床垫能监测睡眠质量吗"));

        ((EditText) search.findViewById(R.id.et_keyword)).setText("");
        click(search.findViewById(R.id.iv_search));
        // An empty keyword is refused with a toast that is asserted right after the tap, with no
        // wait.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    /** Writes an evaluation with a cover and one photo from the 评测 tab's button; returns its title. */
    private static String publish(MainActivity main, String title) throws IOException {
        // The suffix keeps titles distinct across calls, e.g. the two publishes in the deletion
        // test.
        title = title + System.nanoTime();
        RecyclerView feed = evaluationFeed(main);
        click(main.findViewById(R.id.fab));
        WriteEvaluatingActivity write = Screens.open(WriteEvaluatingActivity.class);
        // Each pickNext comes right before the tap it serves: the cover for iv_cover, then the
        // photo for iv_check.
        GalleryFinal.pickNext(photo("cover").getPath());
        click(write.findViewById(R.id.iv_cover));
        GalleryFinal.pickNext(photo("photo").getPath());
        click(write.findViewById(R.id.iv_check));
        ((EditText) write.findViewById(R.id.et_title)).setText(title);
        ((EditText) write.findViewById(R.id.et_content)).setText("<p>吸力很强，噪音不大。</p>");
        shadowOf(write).clickMenuItem(R.id.action_submit);
        Screens.waitUntil("the publication", write::isFinishing);
        // title was reassigned, so the lambda needs this effectively final copy.
        String published = title;
        // Returns only once the refreshed feed's first data row is the new title.
        Screens.waitUntil("the refreshed feed", () -> !titles(feed).isEmpty() && titles(feed).get(0).equals(published));
        return title;
    }

    private static RecyclerView evaluationFeed(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView feed = (RecyclerView) AccountTest.find(main, EvaluatingFragment.class).getView().findViewById(R.id.rv_list);
        Screens.waitUntil("the evaluations", () -> !titles(feed).isEmpty());
        return feed;
    }

    private static EvaluationDetailActivity openDetail(RecyclerView feed, String title) {
        // Scans only data rows (ll_data visible) for an exact title match, taps the first one
        // found and returns the detail it opens; fails if no row matches.
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = row(feed, i);
            if (row.itemView.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE
                    && title.equals(text(row.itemView, R.id.tv_title))) {
                click(row.itemView);
                return Screens.open(EvaluationDetailActivity.class);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static RoboMenu menu(EvaluationDetailActivity detail) {
        // A fresh RoboMenu is filled by the detail's own onCreateOptionsMenu, so item visibility
        // can be read as the detail sets it.
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        return menu;
    }

    /** The titles of a list's rows that are not ads, as its adapter shows them. */
    private static List<String> titles(RecyclerView list) {
        // Keeps adapter order, so index 0 is the topmost data row.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i).itemView;
            if (row.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE) {
                titles.add(text(row, R.id.tv_title));
            }
        }
        return titles;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The raw Adapter needs the unchecked bind. Creating and binding a holder at the position
        // works whether or not that row is on screen.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static File photo(String name) throws IOException {
        // Each call makes a new temporary file, removed when the JVM exits.
        File file = File.createTempFile(name, ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        file.deleteOnExit();
        return file;
    }
}
