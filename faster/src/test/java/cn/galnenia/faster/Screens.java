/*
 * Helpers that the faster tests share to drive Robolectric's main looper and the screens the
 * program starts. Both waits check a condition, run the main looper and then sleep briefly in real
 * time, so worker threads can deliver their replies. open takes a started intent off the queue,
 * while started only looks at it, so a test can check an intent and open it later.
 */
package cn.galnenia.faster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.FasterApi;

/** Drives the program's screens in tests: the main looper, replies of the stand-in server, started screens. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (30 s at most). */
    static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time. Each pass sleeps at least 5 ms, so there are at most
        // 6000 passes, and at 50 ms each they can move the looper's clock by up to 300 s before
        // the assertion fails.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    /** Like waitUntil, but the clock of the main looper stands still. */
    static void waitWithClockStill(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // idle runs only tasks that are already due, so anything posted with a delay stays
            // pending for as long as this wait lasts.
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    static boolean tracked(String address) {
        // Locks the same list that StartTest locks when it clears it, so this read sees the list
        // in one piece.
        synchronized (FasterApi.tracked) {
            return FasterApi.tracked.contains(address);
        }
    }

    /** The screen that the program started last, which must be of the given class, brought up. */
    static <T extends Activity> T open(Class<T> screen) {
        // getNextStartedActivity removes the intent, so one started screen can't be opened twice;
        // null means nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure, so the waits need no throws clause.
            throw new AssertionError(e);
        }
    }
}
