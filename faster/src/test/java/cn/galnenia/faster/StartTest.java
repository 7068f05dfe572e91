/*
 * Tests of the faster program's start against StandInServer, with the tracking state reset before
 * each test. Splash screens are built directly. Permissions are either granted up front or
 * answered through onRequestPermissionsResult. The tests wait on FasterApi.tracked for the ad's
 * impression and click reports before they open the screens that were started.
 */
package cn.galnenia.faster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.galnenia.faster.ui.activity.MainActivity;
import cn.galnenia.faster.ui.activity.SplashActivity;
import cn.galnenia.faster.ui.activity.WebActivity;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FasterApi;
import standin.StandInServer;

/** The start: launcher, splash with its ad, and the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The permissions the splash asks for; the dialog test checks that the request holds exactly
     * this many.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @BeforeClass
    public static void server() throws IOException {
        StandInServer.install();
    }

    @Before
    public void freshTracking() {
        // Static lists outlive a test, so they are emptied here; otherwise a report from an
        // earlier test could satisfy this test's waits.
        Global.mImprList.clear();
        Global.mClikedList.clear();
        // Locked the same way as in Screens.tracked, which reads this list.
        synchronized (FasterApi.tracked) {
            FasterApi.tracked.clear();
        }
    }

    @Test
    public void splashShowsItsAdThenMainHasTheThreeTabs() {
        // Granted before the splash is built; the dialog test below leaves them ungranted and
        // answers the request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(SplashActivity.class).setup();

        Screens.waitUntil("the main screen", () -> Screens.started() != null);
        // Main may be started before the impression report lands, so this second wait keeps the
        // clock still until the report arrives.
        Screens.waitWithClockStill("the ad's impression", () -> Screens.tracked("/faster/ads/impr?slot=12"));

        MainActivity main = Screens.open(MainActivity.class);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("分类", tabs.getTabAt(1).getText());
        assertEquals("评测", tabs.getTabAt(2).getText());

        // The toolbar's navigation button opens the drawer: signed out, it offers the one item 首页.
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The navigation button is found by its type rather than an id: each ImageButton child of
        // the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides in as frames are drawn.
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        // A 1x1 bitmap is enough, because only the draw calls matter: each one steps the drawer's
        // slide.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Screens.waitUntil("the drawer", () -> {
            main.getWindow().getDecorView().draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_nikename)).getText().toString());
        RecyclerView items = (RecyclerView) main.findViewById(R.id.rv_drawer);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("首页", ((TextView) items.getChildAt(0)).getText().toString());
    }

    @Test
    public void eachAnswerToThePermissionDialogLeadsToMainOnce() {
        // Three answers: all denied, all granted, and only the first permission granted. Each must
        // lead to main exactly once.
        int[][] answers = {
                {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED},
                {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED},
                {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}};
        for (int[] answer : answers) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The system's permission dialog.
            assertEquals(PERMISSIONS.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
            // Discards an intent that is already queued, if there is one, so the wait below sees
            // only what the answer starts.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            splash.onRequestPermissionsResult(123, PERMISSIONS, answer);

            Screens.waitUntil("the main screen", () -> Screens.started() != null);
            assertEquals(MainActivity.class.getName(), Screens.open(MainActivity.class).getClass().getName());
            // Ten seconds of looper time let any delayed start fire; if one does, a second main
            // screen shows up here and the assertion fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertNull("a second main screen", Screens.started());
        }
    }

    @Test
    public void tappingTheSplashAdOpensItsPageWithTheTapReportedThenMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.waitWithClockStill("the splash ad", () -> Screens.tracked("/faster/ads/impr?slot=12"));

        View cover = splash.findViewById(R.id.iv_ad_cover);
        long now = SystemClock.uptimeMillis();
        // Down at (10, 20), then up at (30, 40) 80 ms later; the click report carries both points
        // as floats, 10.0,20.0 and 30.0,40.0.
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 30, 40, 0));

        Intent page = Screens.started();
        assertEquals("http://203.0.113.10:8080/faster/ads/landing?slot=12", page.getStringExtra("url"));
        // The splash finishes as it opens the ad's page, which is why main is expected only after
        // leaving that page.
        assertTrue(splash.isFinishing());
        Screens.waitWithClockStill("the click report",
                () -> Screens.tracked("/faster/ads/click?slot=12&down=10.0,20.0&up=30.0,40.0"));

        WebActivity web = Screens.open(WebActivity.class);
        // Back on the ad page starts main, since the splash is already finishing and will not do
        // it.
        web.onBackPressed();
        assertEquals(MainActivity.class.getName(), Screens.started().getComponent().getClassName());
    }
}
