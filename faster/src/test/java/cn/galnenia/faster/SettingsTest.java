/*
 * Tests that build the main screen and reach settings through the drawer, using AccountTest's
 * click and drawer helpers. The first follows the update check and the About screen and checks the
 * intents its rows start. The second presses back twice on the main screen.
 */
package cn.galnenia.faster;

import static cn.galnenia.faster.AccountTest.click;
import static cn.galnenia.faster.AccountTest.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import cn.galnenia.faster.ui.activity.AboutActivity;
import cn.galnenia.faster.ui.activity.MainActivity;
import cn.galnenia.faster.ui.activity.SettingsActvity;

import java.io.IOException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Settings from the drawer: the update check, About with its links; leaving the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() throws IOException {
        StandInServer.install();
    }

    @Before
    public void loggedOut() {
        // Each test starts signed out, which is why settings hides its logout button below.
        Global.user = null;
    }

    @Test
    public void updateCheckEndsItsWaitAndAboutShowsTheVersionSiteAndMarket() {
        // Built directly, with no splash, so the drawer can be reached at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(drawer(main).findViewById(R.id.nav_setting));
        SettingsActvity settings = Screens.open(SettingsActvity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());

        settings.findViewById(R.id.ll_update).performClick();
        // The check's wait dialog shows at once; a single run of the looper's due tasks closes it,
        // without moving the clock.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(settings.findViewById(R.id.ll_about));
        AboutActivity about = Screens.open(AboutActivity.class);
        assertEquals("当前版本:V1.0", AccountTest.text(about.getWindow().getDecorView(), R.id.tv_cur_version));
        click(about.findViewById(R.id.ll_website));
        // started only peeks, so the intent stays queued; the test reads its data URI instead of
        // opening a screen.
        assertEquals("http://www.app-site.example", Screens.started().getDataString());
        click(about.findViewById(R.id.ll_start_market));
        assertEquals("market://details?id=cn.galnenia.faster", Screens.started().getDataString());
    }

    @Test
    public void backTwiceOnTheMainScreenEndsTheProgram() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Clears kills recorded earlier in the process, so wasKilled below reflects only these two
        // presses.
        ShadowProcess.clearKilledProcesses();

        // The first press only shows the toast. The second is sent with no looper time passing in
        // between, and it ends the process.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
