/*
 * Holds the static helpers the catalogue tests share; it is never instantiated. start installs
 * StandInServer and the test application and grants the permissions the app asks for. signIn
 * writes a user straight into the server's user map and gives the app the token. await pumps the
 * main looper like AccountTest.waitFor but fails on timeout, and next and show build the following
 * screen and let its first queued work run.
 */
package com.android.baseapp.catalog;

import static android.os.Looper.getMainLooper;
import com.android.baseapp.ShopStart;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.android.baseapp.utils.UserInfoModel;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the catalogue's tests share: the stand-in server, a signed-in user, waiting, the next screen. */
final class Catalog {
    private Catalog() {
    }

    /** Starts the stand-in server, and hands the app its permissions as a user who agreed. */
    static StandInServer start() throws Exception {
        StandInServer server = StandInServer.install();
        ShopStart.useTestApplication();
        // Granted up front, so no screen stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        return server;
    }

    /** Puts a signed-in user into the stand-in server and gives the app its token. */
    @SuppressWarnings("unchecked")
    static void signIn(String token, String name) throws Exception {
        // Reached by name through reflection: the server's users map is static and keyed by token.
        Field users = Class.forName("standin.ShopApi").getDeclaredField("users");
        users.setAccessible(true);
        ((Map<String, JSONObject>) users.get(null)).put(token,
                new JSONObject().put("UserId", "9").put("UserName", name).put("Avatar", "").put("Auth", token));
        // Only the token is stored in the app; the id and nickname are not set in UserInfoModel,
        // unlike ProfileTest.signIn.
        UserInfoModel.setAuth(token);
    }

    /** Runs the main thread until the condition holds, as replies come in. */
    static void await(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
        // Unlike AccountTest.waitFor, a condition that still fails after ten seconds fails the
        // test here.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The screen that the given one started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Runs queued work first, so a screen start posted after the click is recorded before it
        // is read.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        // The intent's class name is the failure message, so a wrong screen is named in the
        // report.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return show(type, intent);
    }

    static <T extends Activity> T show(Class<T> type, Intent intent) {
        // CategoryTest passes a null intent for MainActivity.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the work the screen queued while being set up run before the caller looks at it.
        shadowOf(getMainLooper()).idle();
        return activity;
    }
}
