/*
 * Drives the question-and-answer screens against StandInServer with ShopState signed in as
 * "qa-token". The tests cover question details with their answers, publishing from
 * EditorAnswerActivity, liking, the pull-up to the next answer, and the channel tabs of
 * QAHomePageActivity. ShopStart.until does the waiting. The server's recorded request paths show
 * that a blank answer never sends a publish request.
 */
package com.android.baseapp.qaweb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.AnswerDetailsActivity;
import com.android.baseapp.activity.BaseActivity;
import com.android.baseapp.activity.EditorAnswerActivity;
import com.android.baseapp.activity.QAHomePageActivity;
import com.android.baseapp.activity.QuestionDetailstActivity;
import com.android.baseapp.utils.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ShopState;
import standin.StandInServer;

/** Questions and answers: a question lists its answers, the user's answer written in the editor joins them, and an answer leads to the next. */
@RunWith(RobolectricTestRunner.class)
public class QaTest {
    /**
     * start is used only for its waits. server is kept so published() can count request paths.
     */
    private final ShopStart start = new ShopStart();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.install();
        ShopStart.useTestApplication();
        // The same token goes to ShopState and UserInfoModel. The name shown on a new answer,
        // "user qa-token", is built from it.
        ShopState.signIn("qa-token");
        UserInfoModel.setAuth("qa-token");
    }

    /**
     * Reads the content text of the row at position, built fresh with a null convertView.
     */
    static String answerTitle(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.activity_question_detailst_content_tv)).getText().toString();
    }

    /**
     * Callers' questions must load with the title "问题1", or the wait on the editor's toolbar title
     * times out. Both 501 and 502 rely on this.
     */
    private Activity editorFrom(Activity question) throws Exception {
        question.findViewById(R.id.activity_question_itme_num_my_come_answers_tv).performClick();
        Intent intent = shadowOf(question).getNextStartedActivity();
        assertEquals(EditorAnswerActivity.class.getName(), intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(EditorAnswerActivity.class, intent).setup().get();
        start.until(() -> "问题1".equals(((TextView) editor.findViewById(R.id.toolbar_title)).getText().toString()));
        return editor;
    }

    @Test
    public void aWrittenAnswerJoinsTheQuestionsAnswers() throws Exception {
        Activity question = Robolectric.buildActivity(QuestionDetailstActivity.class,
                new Intent().putExtra("questionId", "501")).setup().get();
        ListView answers = question.findViewById(R.id.activity_question_itme_optimum_answers_list);
        start.until(() -> answers.getAdapter() != null);
        assertEquals("问题1", ((TextView) question.findViewById(R.id.activity_question_detailst_title_tv)).getText().toString());
        assertEquals(2, answers.getAdapter().getCount());
        assertEquals("先量好尺寸再选家具", answerTitle(answers, 0));

        Activity editor = editorFrom(question);
        ((EditText) editor.findViewById(R.id.activity_editor_answer_ed)).setText("地板选浅色");
        ((BaseActivity) editor).getRightTitle().performClick();
        start.until(editor::isFinishing);
        shadowOf(getMainLooper()).idle();

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The list grows from 2 to 3 with the new answer first. Its time label is built from
        // today's date, so it follows the machine clock.
        assertEquals(3, answers.getAdapter().getCount());
        assertEquals("地板选浅色", answerTitle(answers, 0));
        assertEquals("user qa-token", shown(answers, R.id.activity_question_detailst_name_tv));
        assertEquals("发布于" + java.time.LocalDate.now(), shown(answers, R.id.activity_question_detailst_time_tv));
    }

    @Test
    public void aLikeAddsOneAndASecondTapTakesItBack() throws Exception {
        Activity question = Robolectric.buildActivity(QuestionDetailstActivity.class,
                new Intent().putExtra("questionId", "501")).setup().get();
        android.view.ViewGroup hot = question.findViewById(R.id.activity_question_itme_optimum_answers_layout);
        // The hot-answers layout is filled after the reply, so its single child is awaited before
        // its like count is read.
        start.until(() -> hot.getChildCount() == 1);
        TextView likes = hot.findViewById(R.id.activity_question_detailst_likecount_tv);
        assertEquals("0", likes.getText().toString());

        hot.findViewById(R.id.activity_question_detailst_likes_layout).performClick();
        start.until(() -> "1".equals(likes.getText().toString()));
        assertEquals("1", likes.getText().toString());
        // A second tap on the likes layout takes the count from 1 back to 0.
        hot.findViewById(R.id.activity_question_detailst_likes_layout).performClick();
        start.until(() -> "0".equals(likes.getText().toString()));
        assertEquals("0", likes.getText().toString());
    }

    @Test
    public void anAnswerThenTheNextOnAPullUp() throws Exception {
        Activity details = Robolectric.buildActivity(AnswerDetailsActivity.class,
                new Intent().putExtra("answer_id", "9000")).setup().get();
        ListView list = details.findViewById(R.id.activity_qa_details_listview);
        start.until(() -> list.getAdapter() != null);
        assertEquals("问题1", shown(list, R.id.adapter_qa_details_title_tv));
        assertEquals("专家", shown(list, R.id.activity_question_detailst_name_tv));

        View refresh = details.findViewById(R.id.activity_qa_details_xrv);
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t. The finger moves from y=300 to y=100, a 200-pixel
        // upward drag on activity_qa_details_xrv.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // The pull-up replaces the shown answer rather than appending, so the name changes while
        // the count stays 1.
        start.until(() -> "业主".equals(shown(list, R.id.activity_question_detailst_name_tv)));
        assertEquals("业主", shown(list, R.id.activity_question_detailst_name_tv));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theHomeHasATabAChannelEachListingItsQuestions() throws Exception {
        Activity home = Robolectric.buildActivity(QAHomePageActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.activity_qa_home_page_tab);
        // The tabs use custom views, and tab 1's tabText is checked once all three exist.
        start.until(() -> tabs.getTabCount() == 3);
        assertEquals("装修", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tabText)).getText().toString());
        // The channel list lives in a fragment that may not be attached yet, so it is null-checked
        // before its three questions are counted.
        start.until(() -> home.findViewById(R.id.fragment_qa_channel_listview) != null
                && ((ListView) home.findViewById(R.id.fragment_qa_channel_listview)).getAdapter().getCount() == 3);
        ListView questions = home.findViewById(R.id.fragment_qa_channel_listview);
        assertEquals("问题1", ((TextView) questions.getAdapter().getView(0, null, questions)
                .findViewById(R.id.view_question_itme_title_tv)).getText().toString());
    }

    static String shown(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void anEmptyAnswerIsNotSent() throws Exception {
        Activity question = Robolectric.buildActivity(QuestionDetailstActivity.class,
                new Intent().putExtra("questionId", "502")).setup().get();
        Activity editor = editorFrom(question);
        // Requests are counted before the blank text is entered, so only a publish caused by this
        // tap could change the count.
        int sent = published();
        ((EditText) editor.findViewById(R.id.activity_editor_answer_ed)).setText("   ");
        ((BaseActivity) editor).getRightTitle().performClick();
        shadowOf(getMainLooper()).idle();

        // The whitespace-only text is rejected with a toast. The editor stays open and no
        // publishAnswer request is added.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
        assertEquals(sent, published());
    }

    private int published() {
        // The list is locked while counting because the server writes request paths into it.
        // frequency counts exact matches of the publish path only.
        synchronized (server.requests) {
            return java.util.Collections.frequency(server.requests, "/QA/Question/publishAnswer");
        }
    }
}
