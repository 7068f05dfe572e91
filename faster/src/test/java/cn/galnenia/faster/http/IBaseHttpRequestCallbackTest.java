/*
 * Posts to the server through okhttpfinal's HttpRequest and records, in order, which
 * IBaseHttpRequestCallback methods fire, as one string. Three requests cover the three outcomes.
 * Full parameters give code 100 and one item. A missing tagsId gives code 101 with its message. An
 * unknown path gives HTTP 404. Every outcome ends with onFinish.
 */
package cn.galnenia.faster.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.galnenia.faster.http.model.NewsListByTagsIdResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** How a reply reaches a screen: code 100 is a logic success, any other code a logic failure, no reply a failure. */
@RunWith(RobolectricTestRunner.class)
public class IBaseHttpRequestCallbackTest {
    private static final String NEWS_BY_TAG = "http://203.0.113.10:8080/faster/news/getNewsListByTagsId";

    @BeforeClass
    public static void server() throws IOException {
        StandInServer.install();
    }

    @Test
    public void codeHundredSucceedsOtherCodesFailAndMissingRepliesAreFailures() throws Exception {
        RequestParams full = new RequestParams(() -> "test");
        full.addFormDataPart("tagsId", 14);
        full.addFormDataPart("page", 1);
        full.addFormDataPart("pageSize", 10);
        assertEquals("success 1 4K电视降价潮来临 | finish", send(NEWS_BY_TAG, full));

        RequestParams noTag = new RequestParams(() -> "test");
        noTag.addFormDataPart("page", 1);
        // Without tagsId the reply still parses, so onLogicFailure receives the code and message
        // rather than onFailure.
        assertEquals("logic failure 101 缺少标签 | finish", send(NEWS_BY_TAG, noTag));

        // An HTTP error never reaches the logic callbacks; onFailure gets the status code.
        assertEquals("failure 404 | finish", send("http://203.0.113.10:8080/faster/no/such", full));
    }

    private static String send(String url, RequestParams params) throws InterruptedException {
        // Filled by the callbacks and read by the loop below; once "finish" is present, the
        // request is over.
        final List<String> heard = new ArrayList<>();
        HttpRequest.post(url, params, new IBaseHttpRequestCallback<NewsListByTagsIdResponse>() {
            @Override
            public void onLogicSuccess(NewsListByTagsIdResponse response) {
                heard.add("success " + response.getData().size() + " " + response.getData().get(0).getTitle());
            }

            @Override
            public void onLogicFailure(NewsListByTagsIdResponse response) {
                heard.add("logic failure " + response.getCode() + " " + response.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                heard.add("failure " + errorCode);
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }
        });
        long deadline = System.currentTimeMillis() + 30000;
        // Callbacks are delivered through the main looper, so the looper is run until onFinish has
        // been heard or 30 s of real time have passed.
        while (!heard.contains("finish")) {
            assertTrue("no answer", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return String.join(" | ", heard);
    }
}
