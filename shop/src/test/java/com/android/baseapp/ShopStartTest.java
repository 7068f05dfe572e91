/*
 * Drives the app's start through ShopStart, which launches the manifest's launcher activity and
 * then takes each activity that the current one starts, while StandInServer answers the app's HTTP
 * requests and records their paths. setUp prepares the server, the application and the preferences
 * for every test. Each test then walks one route: a first run through privacy consent,
 * permissions, the device-id request and the guide; a returning user through welcome and the video
 * ad; the empty cart's shopping button; a permission result with one denial; and a welcome screen
 * that cannot reach the server. Progress is made by clicking views and then idling the main looper
 * or polling with ShopStart.until.
 */
package com.android.baseapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.baseapp.activity.GuideActivity;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.activity.WelcomeActivity;
import com.android.baseapp.activity.WelcomeVideoActivity;
import com.android.baseapp.config.AppPreferences;
import com.android.baseapp.fragment.IndexFragment;
import com.android.baseapp.fragment.PermissionsActivity;
import com.android.baseapp.fragment.ShopCartFragment;
import com.android.baseapp.fragment.ShopFragment2;
import com.android.baseapp.widget.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import standin.ShopState;
import standin.StandInServer;

/**
 * The shop's start, from the launcher that the manifest names to the main screen, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopStartTest {
    /**
     * Installed again before each test; its requests list holds the paths the app has called, so a
     * test can check that a call was made.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.install();
        ShopStart.useTestApplication();
        // A request that an earlier test left running may have pointed the preferences at its app.
        new AppPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newUserAgreesAndReachesTheMainScreen() throws Exception {
        // A new user has no stored privacy agreement, so the launcher shows the privacy screen
        // whose tv_agree button is clicked next.
        ShopStart start = new ShopStart();
        Activity privacy = start.launch();
        privacy.findViewById(R.id.tv_agree).performClick();
        // The permission prompt: "去开启" asks for the permissions the app needs.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
        // grantPermissions answers the permission request and returns the activity started
        // afterwards, which must be the welcome screen.
        Activity welcome = start.grantPermissions(privacy);
        assertTrue(welcome instanceof WelcomeActivity);

        // afterDeviceId lets the welcome screen finish its device-id request and returns the
        // activity it starts next; a first run gets the guide.
        Activity guide = start.afterDeviceId(welcome);
        String deviceId = JiaHeApp.appManager.getDeviceId();
        assertTrue(server.requests.contains("/Common/Init/start"));
        // The id must be a D followed by digits only, as in D42.
        assertTrue(deviceId.matches("D\\d+"));
        assertTrue(guide instanceof GuideActivity);

        ViewPager pager = guide.findViewById(R.id.pager);
        // The continue button is only checked on the last page, index count minus one, for example
        // index 2 of 3 pages.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View go = guide.findViewById(R.id.continue_btn);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        MainActivity main = (MainActivity) start.next(guide);
        // The labels of all five tabs are compared as one space-joined string, in their order on
        // screen.
        assertEquals("首页 分类 商城 购物车 我的", ShopStart.tabs(main));
        // initToolbar's return value is taken as the fragment now shown, and the home tab must
        // come first.
        assertTrue(main.initToolbar() instanceof IndexFragment);
        // The main screen keeps the server's region list for the address screens.
        AppPreferences prefs = new AppPreferences(main);
        // The region list arrives through a separate request, so the test polls until the
        // preferences hold it.
        start.until(() -> !prefs.getCityArea().isEmpty());
        assertTrue(prefs.getCityArea().contains("北京"));
    }

    @Test
    public void onePermissionRefusedAmongGrantedOnesIsNotTakenAsAllGranted() throws Exception {
        // The privacy agreement and the permission prompt are passed exactly as in the first test.
        Activity privacy = new ShopStart().launch();
        privacy.findViewById(R.id.tv_agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
        Intent ask = shadowOf(privacy).getNextStartedActivityForResult().intent;
        // The permission screen is built from the intent the privacy screen started for a result,
        // so it receives the same permission list.
        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        String[] wanted = ask.getStringArrayExtra("com.example.permission.extra_permission");
        // A new int array holds zeros, and zero equals PERMISSION_GRANTED. Only the last entry is
        // set to denied, so three permissions give 0, 0, -1.
        int[] results = new int[wanted.length];
        results[wanted.length - 1] = PackageManager.PERMISSION_DENIED;
        permissions.onRequestPermissionsResult(0, wanted, results);
        // A screen that keeps running has not taken the results as all granted.
        assertFalse(permissions.isFinishing());
    }

    @Test
    public void returningUserGoesFromTheLauncherToWelcomeAndOn() throws Exception {
        // Presets a returning user: privacy agreed, device id D42 stored and first launch over, so
        // the route skips the privacy screen and the guide.
        SpHelper.putBoolean("PrivacyAgreement", "Agre", true);
        JiaHeApp.appManager.setDeviceId("D42");
        JiaHeApp.appManager.setFirstLaunch(false);
        // Signed in before, with 120 goods in the cart.
        ShopState.signIn("start-token");
        // 120 items is above 99, so the badge must read 99+ rather than the count.
        ShopState.addToCart("start-token", "1", "goods", "9.90", 120);
        JiaHeApp.appManager.setAuthToken("start-token");
        ShopStart start = new ShopStart();
        Activity welcome = start.next(start.launch());
        assertTrue(welcome instanceof WelcomeActivity);
        // One virtual second of idling lets delayed work on the welcome screen run before the next
        // activity is taken.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity video = start.next(welcome);
        assertEquals(WelcomeVideoActivity.class, video.getClass());
        Activity main = start.afterAd(video);
        assertTrue(main instanceof MainActivity);
        // The stored id survives the start unchanged.
        assertEquals("D42", JiaHeApp.appManager.getDeviceId());
        TextView badge = main.findViewById(R.id.frament_home_cart_number);
        // The badge is filled only after the cart count comes back from the server, so the test
        // polls for it.
        start.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void theEmptyCartsShoppingButtonOpensTheShopTab() throws Exception {
        // Built directly, without the start route; here community_item is the tab that shows the
        // cart fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.community_item).performClick();
        // Idling lets the fragment change from the click take effect before initToolbar is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(main.initToolbar() instanceof ShopCartFragment);
        main.findViewById(R.id.fragment_jump_meijia_bt).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.initToolbar() instanceof ShopFragment2);
        assertTrue(main.findViewById(R.id.store_item).isSelected());
    }

    @Test
    public void withoutTheServerTheWelcomeScreenRetriesUntilItHasADeviceId() throws Exception {
        // Kept so that the finally block can restore it and later requests reach the server again.
        String port = System.getProperty("http.proxyPort");
        // Port 0 makes the system pick a free port. The try-with-resources closes it at once, so
        // nothing listens there and the app's requests fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        ShopStart start = new ShopStart();
        Activity welcome;
        try {
            welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            start.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("没有网络连接, 正在重试中", ShadowToast.getTextOfLatestToast());
            // No device id has been stored while the server is unreachable, so it reads as an
            // empty string.
            assertEquals("", JiaHeApp.appManager.getDeviceId());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // With the real port back, five idle seconds give the welcome screen time to retry, and it
        // then goes on to the guide.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(start.afterDeviceId(welcome) instanceof GuideActivity);
    }
}
