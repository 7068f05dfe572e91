/*
 * Steps through the shop's screens one at a time, the way the launcher and the user would. launch
 * builds the manifest's launcher screen, and next builds whatever the given screen started.
 * grantPermissions answers a PermissionsActivity request and returns the result to the screen that
 * asked. The wait helpers run the main looper until a worker thread's reply shows up. Every screen
 * goes through show, which builds it from its intent, runs due tasks and prints its texts. Callers
 * hand over the application with useTestApplication first.
 */
package com.android.baseapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baseapp.fragment.PermissionsActivity;
import com.zalvonix.commons.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Walks the shop's start as a phone does: the launcher from the manifest, each screen the last one
 * starts, the permission screen's answer, the server's replies. Prints every screen it reaches
 * with the texts it shows.
 */
public class ShopStart {
    private static final long TIMEOUT_MS = 10_000;

    /** BaseApplication keeps the first application it sees; each test has its own: hand it this one. */
    public static void useTestApplication() throws Exception {
        // The static field is set by reflection, so code that reads BaseApplication's instance
        // gets this test's application and not one from an earlier test.
        Field instance = BaseApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, RuntimeEnvironment.getApplication());
    }

    /** The launcher activity of the manifest, created and shown. */
    public Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return show(intent);
    }

    /** The activity that the given one started last, created and shown. */
    public Activity next(Activity from) throws Exception {
        // Runs due tasks first, so a start that was posted to the looper has happened before the
        // queue is read.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return show(intent);
    }

    /** Grants what PermissionsActivity asks for and hands its answer back to the screen that asked. */
    public Activity grantPermissions(Activity asking) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(asking).getNextStartedActivityForResult();
        Activity permissions = show(request.intent);
        // The list comes from the request's own extra, so exactly the permissions that were asked
        // for are granted.
        String[] wanted = request.intent.getStringArrayExtra("com.example.permission.extra_permission");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        // A new array is all zeros, and zero is PERMISSION_GRANTED: three permissions give {0, 0,
        // 0}.
        int[] granted = new int[wanted.length];
        permissions.onRequestPermissionsResult(0, wanted, granted);
        shadowOf(getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(permissions);
        // The result is read after the looper has run, then delivered to the asking screen as if
        // PermissionsActivity had finished.
        shadowOf(asking).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        return next(asking);
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        // On timeout this returns without failing; the caller's next assertion, or the
        // AssertionError from next, reports it. With 20 ms sleeps, 10 s allows at most 500 passes.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the server's device id, then for the welcome screen's one-second pause. */
    public Activity afterDeviceId(Activity welcome) throws Exception {
        until(() -> !JiaHeApp.appManager.getDeviceId().isEmpty());
        // Waits for the device id first; one second of looper time then lets the welcome screen's
        // delayed start run.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return next(welcome);
    }

    /** Waits until the splash screen, having asked for its ad, moves on. */
    public Activity afterAd(Activity splash) throws Exception {
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    private Activity show(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        System.out.println("== " + type.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    /** The texts of the main screen's five tab buttons. */
    public static String tabs(Activity main) {
        int[] ids = {R.id.collect_item, R.id.product_item, R.id.store_item, R.id.community_item, R.id.mine_item};
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            names.add(((TextView) main.findViewById(id)).getText().toString());
        }
        return String.join(" ", names);
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join(" | ", out);
    }

    private static void collect(View view, List<String> out) {
        // GONE and INVISIBLE views are skipped, along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            // Newlines become spaces and long texts are cut: a 75-character text prints as its
            // first 60 characters followed by an ellipsis.
            out.add(text.length() > 60 ? text.substring(0, 60) + "…" : text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
