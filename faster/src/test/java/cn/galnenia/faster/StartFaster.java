/*
 * Runs the faster program's start once and prints what it shows. It installs the server, grants
 * the three permissions and builds the splash. It then waits with the clock still until an ad
 * impression is recorded in Global.mImprList. Next it lets the clock run until a screen is
 * started, opens that screen as MainActivity, waits for the hot news list to fill and prints the
 * visible texts.
 */
package cn.galnenia.faster;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnenia.faster.ui.activity.MainActivity;
import cn.galnenia.faster.ui.activity.SplashActivity;

import com.linearlistview.LinearListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Starts Faster under Robolectric with the stand-in server, from its launcher through the splash to the
 * main screen, and prints the text that each screen shows (see README). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFaster {

    @Test
    public void start() throws Exception {
        StandInServer.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("== SplashActivity (launcher)");
        // The clock stays still here, so nothing posted with a delay runs before the impression is
        // recorded.
        Screens.waitWithClockStill("the splash ad", () -> !Global.mImprList.isEmpty());
        System.out.println("splash ad shown, impression sent: " + Global.mImprList);
        Screens.waitUntil("the main screen", () -> Screens.started() != null);

        MainActivity main = Screens.open(MainActivity.class);
        LinearListView hotNews = (LinearListView) main.findViewById(R.id.lv_hot_news);
        Screens.waitUntil("the home feed", () -> hotNews.getChildCount() > 0);
        System.out.println("== MainActivity");
        print(main.getWindow().getDecorView(), "");
    }

    /** The text of each view that is shown, indented by depth. */
    private static void print(View view, String indent) {
        // isShown also checks the view's ancestors, so a hidden container skips its whole subtree;
        // each level adds one space of indent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + " ");
            }
        }
    }
}
