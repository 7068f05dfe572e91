/*
 * Robolectric tests that start HttpRequestTask through TaskUtil.startTask against StandInServer
 * handlers and check the HttpJSONData its listener receives. Each test registers a handler per
 * path, then sends requests through run. run blocks on the task and then drains the main looper,
 * so the success callback has added to replies. Handlers record the requests they get in seen, or
 * count them in calls, so a test can check both what was sent and how the reply was parsed. The
 * token set in setUp is the one the header test expects.
 */
package com.zalvonix.commons.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import com.zalvonix.commons.BaseApplication;
import com.zalvonix.commons.tools.AuthPrefs;
import com.zalvonix.commons.util.TaskUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * How com.zalvonix.commons turns a server reply into HttpJSONData: an HttpRequestTask started
 * through TaskUtil, as the shop starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HttpRequestTaskTest.App.class)
public class HttpRequestTaskTest {
    public static class App extends BaseApplication {
    }

    /**
     * Base of the URLs treated as the app server's host; the auth test sets it against another
     * host.
     */
    private static final String API = "http://api.appserver.example";

    private StandInServer server;
    /**
     * Success replies in the order they arrive; run finds the one for its own request by index.
     */
    private final List<HttpJSONData> replies = new ArrayList<>();
    private final List<StandInServer.Request> seen = new ArrayList<>();
    /**
     * Counts handler calls within one test, so a test can tell whether a request was sent again.
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.install();
        // Stores the token that authHeaderGoesOnlyToAppServerHosts expects to find in the AUTH
        // header.
        new AuthPrefs(BaseApplication.getInstance()).setAuth("token-7");
    }

    private HttpJSONData request(String url, Map<String, String> post) throws Exception {
        // A null map sends only the URL. A map is passed as the second parameter, which
        // postedReplyBecomesStatusAndResult shows is sent as a POST.
        return post == null ? run(url) : run(url, post);
    }

    private HttpJSONData run(Object... params) throws Exception {
        return run(new HttpRequestTask(), params);
    }

    private HttpJSONData run(HttpRequestTask task, Object... params) throws Exception {
        task.setHttpRequestListener(new HttpRequestTask.NoOpTaskListener() {
            @Override
            public void success(HttpJSONData result) {
                replies.add(result);
            }
        });
        int before = replies.size();
        // No activity is passed, so the task is tied to no screen.
        TaskUtil.startTask(null, null, task, params);
        // get blocks until the background work ends, or throws after 20 s. The listener runs later
        // on the main thread, which is why the looper is idled next.
        task.get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        // Exactly one reply must arrive per request. replies.get(before) is that reply: for
        // example, the third request in a test reads index 2.
        assertEquals(before + 1, replies.size());
        return replies.get(before);
    }

    private static Map<String, String> params(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void postedReplyBecomesStatusAndResult() throws Exception {
        server.on("/Shop/Goods/info", req -> {
            seen.add(req);
            return "{\"Status\":200,\"Result\":{\"GoodsId\":\"" + req.param("goods_id") + "\",\"Title\":\"茶\"}}";
        });

        HttpJSONData data = request(API + "/Shop/Goods/info", params("goods_id", "g7"));

        assertEquals(200, data.getStatus());
        assertEquals("g7", data.getResult().getString("GoodsId"));
        assertEquals("茶", data.getResult().getString("Title"));
        assertFalse(data.isCachePreview());
        assertEquals("POST", seen.get(0).method);
    }

    @Test
    public void attachedFilesGoAsMultipart() throws Exception {
        // Byte i holds i cut to a byte, so a shortened or reordered upload would not equal the
        // original.
        byte[] picture = new byte[20000];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) i;
        }
        File file = File.createTempFile("userad", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        server.on("/Group/UserAd/uploadUserAdImg", req -> {
            seen.add(req);
            return "{\"Status\":200,\"Result\":{\"Size\":" + req.files.get("pic").length + "}}";
        });

        // After the map come a field name and a list of file paths, which are sent as a multipart
        // file under that name.
        HttpJSONData data = run(API + "/Group/UserAd/uploadUserAdImg", params("title", "门店"), "pic",
                Collections.singletonList(file.getPath()));

        assertEquals(200, data.getStatus());
        // The handler echoes the number of bytes it received: 20000 sent, 20000 back.
        assertEquals(picture.length, data.getResult().getInt("Size"));
        assertTrue(Arrays.equals(picture, seen.get(0).files.get("pic")));
        assertEquals("门店", seen.get(0).param("title"));
    }

    @Test
    public void errorReplyKeepsStatusAndErrorMsg() throws Exception {
        server.on("/Center/ShopCart/getShopCartCount", req ->
                "{\"Status\":551,\"Result\":{\"ErrorMsg\":\"登录已过期\"}}");

        HttpJSONData data = request(API + "/Center/ShopCart/getShopCartCount", null);

        assertEquals(551, data.getStatus());
        assertEquals("登录已过期", data.getResult().getString("ErrorMsg"));
    }

    @Test
    public void authHeaderGoesOnlyToAppServerHosts() throws Exception {
        server.on("/auth/echo", req -> {
            seen.add(req);
            return "{\"Status\":200,\"Result\":{}}";
        });

        request(API + "/auth/echo", null);
        request("http://img.mediahost.example/auth/echo", null);

        assertEquals("token-7", seen.get(0).header("AUTH"));
        assertNull(seen.get(1).header("AUTH"));
    }

    @Test
    public void repliesOutsideTheEnvelopeBecomeErrorReplies() throws Exception {
        server.on("/broken/text", req -> "<html>busy</html>");
        server.on("/broken/status", req -> {
            calls++;
            throw new IllegalStateException("down");
        });

        // A body that is not JSON is turned into a 500 reply; a handler that throws is turned into
        // a 405 reply, below.
        HttpJSONData notJson = request(API + "/broken/text", null);
        HttpJSONData httpError = request(API + "/broken/status", params("page", "1"));

        assertEquals(500, notJson.getStatus());
        assertEquals("内部服务器错误", notJson.getResult().getString("ErrorMsg"));
        assertEquals(405, httpError.getStatus());
        assertTrue(httpError.getResult().getString("ErrorMsg").startsWith("连接服务器失败"));
        // A post the server has answered, even with an error, is not sent again.
        assertEquals(1, calls);
    }

    @Test
    public void slowServerBecomesTimeoutReply() throws Exception {
        server.on("/Shop/Order/slow", req -> {
            Thread.sleep(400);
            return "{\"Status\":200,\"Result\":{}}";
        });
        HttpRequestTask task = new HttpRequestTask();
        // A 100 ms timeout against a 400 ms handler makes the request time out, which is reported
        // as 408.
        task.setTimeOut(100);

        HttpJSONData data = run(task, API + "/Shop/Order/slow", params("order_id", "o1"));

        assertEquals(408, data.getStatus());
        assertEquals("连接超时，请稍后重试", data.getResult().getString("ErrorMsg"));
    }

    @Test
    public void failedRequestReplaysTheLastGoodResult() throws Exception {
        server.on("/Shop/Index/list", req -> {
            // The first call answers and later calls throw, so the second page-1 request fails as
            // if the server were down.
            if (calls++ > 0) {
                throw new IllegalStateException("down");
            }
            return "{\"Status\":200,\"Result\":{\"Count\":3}}";
        });

        request(API + "/Shop/Index/list", params("page", "1"));
        HttpJSONData offline = request(API + "/Shop/Index/list", params("page", "1"));
        // Page 2 was never answered, so it has nothing to replay and keeps the 405. This shows the
        // replay depends on the parameters as well as on the URL.
        HttpJSONData otherPage = request(API + "/Shop/Index/list", params("page", "2"));

        assertEquals(200, offline.getStatus());
        assertEquals(3, offline.getResult().getInt("Count"));
        assertEquals(405, otherPage.getStatus());
    }

    @Test
    public void serverTimeErrorCorrectsTheClockAndRetriesOnce() throws Exception {
        // The server clock is 100 s ahead, in seconds; the first reply is 513 carrying that time,
        // and the second succeeds.
        final long serverTime = System.currentTimeMillis() / 1000 + 100;
        server.on("/Passport/Account/login", req -> {
            calls++;
            return calls == 1
                    ? "{\"Status\":513,\"Result\":{\"time\":" + serverTime + "}}"
                    : "{\"Status\":200,\"Result\":{\"UserId\":\"u1\"}}";
        });

        HttpJSONData data = request(API + "/Passport/Account/login", params("mobile", "13800138000"));

        assertEquals(200, data.getStatus());
        assertEquals(2, calls);
        // SERVER_TIME_DIFF should come out near 100. The 2 s slack covers seconds that pass
        // between reading the clock here and in the task.
        assertTrue(Math.abs(HttpRequestTask.SERVER_TIME_DIFF - 100) <= 2);
    }
}
