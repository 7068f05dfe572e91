/*
 * Robolectric tests of TaskUtil.startTask and stopTask, using a real HttpRequestTask against
 * StandInServer handlers. One test checks that the activity intent's REFERENCE extra reaches the
 * server as a request parameter. The other holds a request inside its handler with two latches, so
 * that stopTask runs while the request is in flight, and then checks that the cancelled task
 * delivered nothing.
 */
package com.zalvonix.commons.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalvonix.commons.BaseApplication;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * TaskUtil ties a screen's requests to the screen: they carry the page that referred it, and
 * stopping the screen's tasks leaves no reply to reach it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaskUtilTest.App.class)
public class TaskUtilTest {
    public static class App extends BaseApplication {
    }

    private static final String API = "http://api.appserver.example";

    private StandInServer server;
    private final List<HttpJSONData> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.install();
    }

    /**
     * Builds a task whose success callback appends to replies, the only sign that a reply reached
     * the test.
     */
    private HttpRequestTask task() {
        return new HttpRequestTask().setHttpRequestListener(new HttpRequestTask.NoOpTaskListener() {
            @Override
            public void success(HttpJSONData result) {
                replies.add(result);
            }
        });
    }

    @Test
    public void requestsCarryTheScreensReferrer() throws Exception {
        final List<String> referrers = new ArrayList<>();
        server.on("/Shop/Goods/detail", req -> {
            referrers.add(req.param(TaskUtil.REFERENCE));
            return "{\"Status\":200,\"Result\":{}}";
        });
        // create is enough, because only the intent's REFERENCE extra is used.
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra(TaskUtil.REFERENCE, "push_7")).create().get();
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", "g1");

        HttpRequestTask task = task();
        // Passing the activity is what gives TaskUtil the referrer to send with the request.
        TaskUtil.startTask(activity, null, task, API + "/Shop/Goods/detail", params);
        task.get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();

        assertEquals("push_7", referrers.get(0));
        assertEquals(200, replies.get(0).getStatus());
    }

    @Test
    public void stoppingAScreensTasksKeepsTheirRepliesFromIt() throws Exception {
        // arrived shows the handler has the request; release holds the handler until the test has
        // stopped the task.
        final CountDownLatch arrived = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        server.on("/Shop/Index/slow", req -> {
            arrived.countDown();
            release.await(10, TimeUnit.SECONDS);
            return "{\"Status\":200,\"Result\":{}}";
        });
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        HttpRequestTask task = task();
        TaskUtil.startTask(activity, null, task, API + "/Shop/Index/slow");
        assertTrue(arrived.await(10, TimeUnit.SECONDS));
        // stopTask runs while the request is still held in the handler, so the cancel happens
        // mid-request.
        TaskUtil.stopTask(activity);
        // The handler is released only after stopTask, so its reply comes back to a task that is
        // already cancelled.
        release.countDown();
        try {
            // get on a cancelled task throws CancellationException, which is expected here; the
            // asserts below decide the result.
            task.get(20, TimeUnit.SECONDS);
        } catch (CancellationException expected) {
            // the task was cancelled
        }
        // Draining the looper lets any queued callback run before replies is checked.
        shadowOf(getMainLooper()).idle();

        assertTrue(task.isCancelled());
        assertEquals(0, replies.size());
    }
}
