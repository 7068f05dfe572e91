/*
 * Checks two entry paths. The first is a notification carrying an app link, passed through
 * BlankActivity and WelcomeVideoActivity to the cart screen. The second is WebViewActivity, which
 * loads its URL and adds the AUTH session header for the app's own host but not for another host.
 * Each test runs with StandInServer installed and the test application in use.
 */
package com.android.baseapp.qaweb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.baseapp.NotificationHelper;
import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.BlankActivity;
import com.android.baseapp.activity.ShopCartActivity;
import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.activity.WelcomeVideoActivity;
import com.android.baseapp.utils.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

/** App links and notifications open their screens; the web screen loads its page. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.install();
        ShopStart.useTestApplication();
    }

    @Test
    public void aNotifiedAppLinkOpensItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString("Push_Url", "appsite://app/shop/cart");
        // The Push_Url extra carries the app link. showBlankNotification posts a notification
        // whose tap intent the test reads back from NotificationManager's shadow.
        NotificationHelper.showBlankNotification(app, push, "购物车里有降价商品", "时尚家");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent returns the intent wrapped by the PendingIntent without sending it, so
        // the tap can be replayed by building BlankActivity with it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Only create() runs, because BlankActivity finishes there and queues WelcomeVideoActivity
        // as its next start.
        Activity blank = Robolectric.buildActivity(BlankActivity.class, tap).create().get();
        assertTrue(blank.isFinishing());

        Intent welcome = shadowOf(blank).getNextStartedActivity();
        assertEquals(WelcomeVideoActivity.class.getName(), welcome.getComponent().getClassName());
        Activity video = Robolectric.buildActivity(WelcomeVideoActivity.class, welcome).setup().get();
        // Clicking the countdown view ends the welcome screen early. Idling runs the posted work,
        // after which the next start is ShopCartActivity, the screen the link's cart path names.
        video.findViewById(R.id.countdownProgressView).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(ShopCartActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The page URL goes in the "key" extra. idleFor advances the main looper clock 300 ms so
     * delayed work runs before the WebView is read.
     */
    private WebView webScreen(String url) {
        Intent intent = new Intent().putExtra("key", url).putExtra("title", "帮助");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        return web.findViewById(R.id.web);
    }

    @Test
    public void theWebScreenLoadsItsPageWithTheSessionOnlyForTheAppSite() throws Exception {
        UserInfoModel.setAuth("web-token");
        WebView own = webScreen("http://m.appsite.example/help");
        assertEquals("http://m.appsite.example/help", shadowOf(own).getLastLoadedUrl());
        // For the app's own host, the token set through UserInfoModel.setAuth is sent as the AUTH
        // header.
        assertEquals("web-token", shadowOf(own).getLastAdditionalHttpHeaders().get("AUTH"));

        WebView other = webScreen("http://www.example.org/");
        assertEquals("http://www.example.org/", shadowOf(other).getLastLoadedUrl());
        // A URL loaded without extra headers may leave the header map null, so either no map or a
        // map without AUTH passes.
        assertTrue(shadowOf(other).getLastAdditionalHttpHeaders() == null
                || !shadowOf(other).getLastAdditionalHttpHeaders().containsKey("AUTH"));
    }
}
