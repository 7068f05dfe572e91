/*
 * Drives the account screens under Robolectric by typing into their views and clicking them, then
 * checks the toasts, which screens finish and what UserInfoModel holds afterwards. setUp prepares
 * a fresh server and test application before every test, and ProfileTest and SettingsTest reuse
 * that same setUp. Server replies arrive asynchronously, so each step that waits on them goes
 * through waitFor, which pumps the main looper, or toastAfter, which waits for the next toast.
 * Users are created directly with ShopAccountApi.addUser, and the codes the server sent are read
 * back from ShopAccountApi.codes.
 */
package com.android.baseapp.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.utils.UserInfoModel;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.galnenia.faster.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.ShopAccountApi;
import standin.StandInServer;

/**
 * The account's jobs through its own screens, against the stand-in server: register, log in by
 * password and by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * ProfileTest and SettingsTest call this on a new instance of this class, so all three test
     * classes start from the same state.
     */
    @Before
    public void setUp() throws Exception {
        // Runs at the start of every test; each test here also uses its own phone number,
        // 13800000001 to 13800000006, so no test depends on users another one made.
        StandInServer.install();
        ShopStart.useTestApplication();
        // FileProvider keeps each authority's folders in a static cache; each test has its own folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // getDeclaredField finds the field whatever its access, setAccessible lets get read it,
        // and get(null) works because the field is static.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds costs no waiting;
        // otherwise at most ten seconds of rounds run.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Runs every task already queued on the main looper, so callbacks that the app posted
            // to the main thread get their turn.
            shadowOf(getMainLooper()).idle();
            // Gives work on other threads real time to progress between rounds.
            Thread.sleep(20);
        }
        // One last pass after the loop, so anything queued during the final sleep still runs; a
        // timeout does not fail here, the caller's assertions report it.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sets the text directly, without key events; an id that is missing from the screen gives a
     * NullPointerException, and a view that is not a TextView gives a ClassCastException.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String toastAfter(Runnable action) throws InterruptedException {
        // Cleared first, so toasts from earlier steps neither end the wait nor get returned as
        // this action's answer.
        ShadowToast.reset();
        action.run();
        // The wait ends at the first new toast; if the action shows several, the latest one shown
        // by then is returned.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerThenLogInWithThePassword() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.phone_number, "13800000001");
        // The next button starts the second step only after the server has answered, so the test
        // waits for the started intent and does not read it at once.
        register.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent second = shadowOf(register).getNextStartedActivity();
        // Built from the exact intent step one started, so step two gets the phone number and any
        // other extras as the app passed them.
        RegisterSecondActivity step2 = Robolectric.buildActivity(RegisterSecondActivity.class, second).setup().get();
        // The code the server recorded for this number under the key "13800000001/2".
        type(step2, R.id.code_et, ShopAccountApi.codes.get("13800000001/2"));
        type(step2, R.id.login_user, "Reg One");
        type(step2, R.id.login_password, "secret1");
        assertEquals("注册成功", toastAfter(() -> step2.findViewById(R.id.done).performClick()));
        // A successful registration closes step two and also the first step behind it.
        assertTrue(step2.isFinishing());
        assertTrue(register.isFinishing());

        // Drops any login that registration left, so the isLogin check below can only pass through
        // the password login.
        UserInfoModel.clearUserInfo();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Every password login in these tests clicks forget_password before typing a password;
        // logInBySmsCode does not.
        login.findViewById(R.id.forget_password).performClick();
        type(login, R.id.login_user_et, "13800000001");
        type(login, R.id.login_password, "secret1");
        login.findViewById(R.id.login_haodou).performClick();
        // The login screen finishes only after the sign-in has completed, and the nickname must be
        // the one given at registration.
        waitFor(login::isFinishing);
        assertTrue(UserInfoModel.isLogin());
        assertEquals("Reg One", UserInfoModel.getUserNick());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        // Added directly on the server with a known password, so only the login screen is under
        // test.
        ShopAccountApi.addUser("13800000002", "Two", "right-one");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forget_password).performClick();
        type(login, R.id.login_user_et, "13800000002");
        type(login, R.id.login_password, "wrong-one");
        assertEquals("用户名或密码错误", toastAfter(() -> login.findViewById(R.id.login_haodou).performClick()));
        // A refused login leaves the screen open and stores no login.
        assertFalse(login.isFinishing());
        assertFalse(UserInfoModel.isLogin());
    }

    @Test
    public void anEmptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The code is filled in, so the missing phone number is the only input that can be
        // refused.
        type(login, R.id.login_code, "123456");
        assertEquals("请输入您的手机号", toastAfter(() -> login.findViewById(R.id.login_haodou).performClick()));
        // The code button checks the number's form before it asks for a code.
        type(login, R.id.login_user_et, "1380000");
        assertEquals("请输入正确的手机号", toastAfter(() -> login.findViewById(R.id.getcode_tv).performClick()));
    }

    @Test
    public void logInBySmsCode() throws Exception {
        ShopAccountApi.addUser("13800000003", "Three", "pw3");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_user_et, "13800000003");
        assertEquals("验证码已发送", toastAfter(() -> login.findViewById(R.id.getcode_tv).performClick()));
        // Right after the send the countdown still shows its first value, because idle only runs
        // tasks that are already due.
        assertEquals("60S", ((TextView) login.findViewById(R.id.getcode_tv)).getText().toString());
        // The key for a login code ends in "/1".
        type(login, R.id.login_code, ShopAccountApi.codes.get("13800000003/1"));
        login.findViewById(R.id.login_haodou).performClick();
        waitFor(login::isFinishing);
        assertTrue(UserInfoModel.isLogin());
        assertEquals("Three", UserInfoModel.getUserNick());
    }

    @Test
    public void theThirdCodeForANumberAsksForAPictureCaptcha() throws Exception {
        ShopAccountApi.addUser("13800000004", "Four", "pw4");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_user_et, "13800000004");
        // The first two requests for this number are each answered with the sent toast.
        for (int i = 0; i < 2; i++) {
            assertEquals("验证码已发送", toastAfter(() -> login.findViewById(R.id.getcode_tv).performClick()));
        }
        // The third request starts a screen for a result and shows no toast, so the wait watches
        // started-for-result intents.
        login.findViewById(R.id.getcode_tv).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent captcha = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(CodePictureDialog.class.getName(), captcha.getComponent().getClassName());
        // The captcha screen is given the number and type "1", the same type the login code key
        // uses.
        assertEquals("13800000004", captcha.getStringExtra("mobile"));
        assertEquals("1", captcha.getStringExtra("type"));
    }

    @Test
    public void aChangedPasswordIsTheOneThatLogsIn() throws Exception {
        // The user's password is pw, which ProfileTest.signIn gives every user it creates.
        JSONObject me = ProfileTest.signIn("13800000005", "Five");
        UserInfoModel.setFromWayType("1");
        UpdatePasswordActivity update = Robolectric.setupActivity(UpdatePasswordActivity.class);
        // Gets pw, the password signIn gave this user.
        type(update, R.id.ac_up_ps_phone_ed, "pw");
        // Five characters is one short of the six-character minimum; new-secret below has ten.
        type(update, R.id.ac_up_new_ps_ed, "12345");
        assertEquals("密码不能少于6位", toastAfter(() -> update.findViewById(R.id.ac_up_send_tv).performClick()));
        type(update, R.id.ac_up_new_ps_ed, "new-secret");
        assertEquals("操作成功", toastAfter(() -> update.findViewById(R.id.ac_up_send_tv).performClick()));
        // A successful change closes the screen.
        assertTrue(update.isFinishing());

        // Signed out first, so the login below has to succeed on its own.
        UserInfoModel.clearUserInfo();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forget_password).performClick();
        type(login, R.id.login_user_et, "13800000005");
        type(login, R.id.login_password, "pw");
        // The old password is now refused with the same message as any wrong password.
        assertEquals("用户名或密码错误", toastAfter(() -> login.findViewById(R.id.login_haodou).performClick()));
        type(login, R.id.login_password, "new-secret");
        login.findViewById(R.id.login_haodou).performClick();
        waitFor(login::isFinishing);
        // The login restores the id the server assigned in signIn, which shows it is the same
        // account.
        assertEquals(me.getInt("UserId"), UserInfoModel.getUserId());
    }

    @Test
    public void aDeletedAccountNoLongerLogsIn() throws Exception {
        ProfileTest.signIn("13800000006", "Six");
        LogoutActivity delete = Robolectric.setupActivity(LogoutActivity.class);
        // The first click is refused because ckRead is not yet ticked.
        assertEquals("请先阅读协议", toastAfter(() -> delete.findViewById(R.id.tvLogout).performClick()));
        ((android.widget.CheckBox) delete.findViewById(R.id.ckRead)).setChecked(true);
        assertEquals("账号已注销", toastAfter(() -> delete.findViewById(R.id.tvLogout).performClick()));
        assertTrue(delete.isFinishing());
        // Deleting the account also signs the app out.
        assertFalse(UserInfoModel.isLogin());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_user_et, "13800000006");
        // The server no longer knows the number, so even asking for a code is refused.
        assertEquals("该手机号未注册", toastAfter(() -> login.findViewById(R.id.getcode_tv).performClick()));
    }

    @Test
    public void weChatsAnswerSignsIn() throws Exception {
        // This login screen stays open for the whole test; its finishing is the only proof that
        // WeChat's answer signed the user in.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // No WeChat on this device: the button says so.
        assertEquals("请安装最新版本微信", toastAfter(() -> login.findViewById(R.id.login_with_wx).performClick()));
        // WeChat's answer to a sign-in arrives at its callback screen.
        Intent answer = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0).putExtra(WXAPIFactory.EXTRA_CODE, "wx-code-7");
        // The callback screen is built with an answer that carries error code 0 and a code, and
        // setup delivers it.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        waitFor(login::isFinishing);
        assertTrue(UserInfoModel.isLogin());
    }
}
