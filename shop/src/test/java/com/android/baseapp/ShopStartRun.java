/*
 * Runs the shop's whole first start once and prints each step: the privacy screen, permissions,
 * the welcome screen's device id, the guide and then the main screen. It then waits for the home
 * feed's first page, draws the main window into a bitmap and writes it as a PNG under target.
 */
package com.android.baseapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.feed.FeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * Starts the shop as a new user would (README: "Start the shop"), printing each screen it reaches.
 * Not one of the tests: surefire runs it only when named with -Dtest=ShopStartRun. It draws with
 * Robolectric's native graphics to save a picture of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopStartRun {

    @Test
    public void run() throws Exception {
        StandInServer.install();
        // Must come before launch, so the screens see this test's application.
        ShopStart.useTestApplication();
        ShopStart start = new ShopStart();
        Activity privacy = start.launch();
        System.out.println("-> agree");
        privacy.findViewById(R.id.tv_agree).performClick();
        System.out.println("== permission prompt: " + ShopStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        System.out.println("-> 去开启, permissions granted");
        ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
        Activity welcome = start.grantPermissions(privacy);
        Activity guide = start.afterDeviceId(welcome);
        System.out.println("   device id from the server: " + JiaHeApp.appManager.getDeviceId());
        ViewPager pager = guide.findViewById(R.id.pager);
        System.out.println("   guide pages: " + pager.getAdapter().getCount() + "; -> last page, continue");
        // The continue button is used from the last guide page, where ShopStartTest checks that it
        // is visible.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.continue_btn).performClick();
        Activity main = start.next(guide);
        // The picture is drawn once the home feed's first page has arrived.
        ListView feed = FeedTest.openChannel((MainActivity) main, 0);
        // With header views, the adapter's count includes them, so a count above the header count
        // means at least one feed row: with two headers, a count of three.
        FeedTest.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > feed.getHeaderViewsCount());
        System.out.println("   home feed: " + ShopStart.texts(feed));
        View screen = main.getWindow().getDecorView();
        // Sized to the window so the whole screen is drawn; native graphics mode makes the draw
        // produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   main screen saved to " + png.getAbsolutePath());
    }
}
