/*
 * Holds the steps the order and cart tests share. signIn prepares StandInServer, the test
 * application and one token on both the ShopState side and the app side. await pumps the main
 * looper until a condition holds, which is how every test waits for replies to be handled. Tests
 * call signIn in setUp before building any activity.
 */
package com.android.baseapp.orders;

import static android.os.Looper.getMainLooper;
import com.android.baseapp.ShopStart;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.baseapp.utils.UserInfoModel;

import java.util.function.BooleanSupplier;

import standin.ShopState;
import standin.StandInServer;

/** What the cart and order tests share: a signed-in user on the stand-in server, and waiting for replies. */
final class Orders {
    private Orders() {
    }

    /** Starts the stand-in server and signs a user in, on the server and in the app. */
    static void signIn(String token) throws Exception {
        // The order matters: the server and the test application are set up before the token is
        // registered with ShopState and stored by UserInfoModel. The same token is used on both
        // sides so requests match the stored cart and orders.
        StandInServer.install();
        ShopStart.useTestApplication();
        ShopState.signIn(token);
        UserInfoModel.setAuth(token);
    }

    /** Runs the main thread until the condition holds; fails after thirty seconds (busy machines). */
    static void await(BooleanSupplier condition) throws Exception {
        // The deadline is wall-clock time. Each round idles the main looper, tests the condition,
        // and sleeps 20 ms so work finishing off the main thread can post back. The condition is
        // tested before the deadline, so a success in the last round still passes.
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static String shadowMessage(AlertDialog dialog) {
        // String.valueOf turns a missing message into "null", so a comparison fails as an
        // assertion instead of a NullPointerException.
        return String.valueOf(shadowOf(dialog).getMessage());
    }
}
