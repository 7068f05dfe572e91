/*
 * Tests SettingsActivity and the screens it leads to: cache size and clearing, binding a phone,
 * logging out through a confirmation sheet and sending feedback. It also tests the update dialog
 * that MainActivity shows from the update info stored in JiaHeApp.appManager. Setup is
 * AccountTest's, and signing in, following started screens and clicking by text come from
 * ProfileTest, so a change to those helpers affects these tests too.
 */
package com.android.baseapp.activity;

import static com.android.baseapp.activity.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.utils.UserInfoModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ShopAccountApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings through its screen: the cache, and the update that the start's reply offers.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // The same fresh server and application that AccountTest prepares.
        new AccountTest().setUp();
    }

    @Test
    public void clearTheCache() throws Exception {
        File cached = new File(JiaHeApp.instance2.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 3072 bytes, so the cache is not empty and its size shows in K.
            out.write(new byte[3 * 1024]);
        }
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        TextView size = settings.findViewById(R.id.current_cache_size);
        String waiting = settings.getString(R.string.get_cache_waiting);
        // The size is worked out asynchronously, and the label shows the waiting text until then.
        waitFor(() -> !size.getText().toString().equals(waiting));
        // The shown text is passed as the failure message, so a wrong unit is visible in the
        // report.
        assertTrue(size.getText().toString(), size.getText().toString().endsWith("K"));

        settings.findViewById(R.id.clear_cache_area).performClick();
        String none = settings.getString(R.string.no_cache);
        waitFor(() -> size.getText().toString().equals(none));
        assertEquals(none, size.getText().toString());
        // Clearing deletes the file itself, not just the label's value.
        assertFalse(cached.exists());
    }

    @Test
    public void anUpdateNewerThanTheAppsVersionOffersItsDialog() throws Exception {
        // The start's reply as WelcomeActivity keeps it: a newer version, this one still allowed.
        JiaHeApp.appManager.setUpdateInfo(new JSONObject().put("Version", "V1.0.1").put("LowVerCode", "V1.0.0")
                .put("Url", "http://api.appserver.example/Download/shop-1.0.1.apk").put("Feature", "更快更稳")
                .put("LowMsg", "").toString());
        // The dialog appears while MainActivity is set up, with no click.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V1.0.1", ((TextView) dialog.findViewById(R.id.confirm_title)).getText().toString());
        assertEquals("更快更稳", ((TextView) dialog.findViewById(R.id.confirm_msg)).getText().toString());

        // "立即更新" downloads the package and hands it to the installer.
        dialog.findViewById(R.id.btnCancelConfirm).performClick();
        // Each round drains every started intent into this list, so screens started before the
        // installer are kept and none is lost between rounds.
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) started.add(next);
            return started.stream().anyMatch(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        });
        // If no installer intent came within the wait, get throws NoSuchElementException.
        Intent install = started.stream().filter(intent -> Intent.ACTION_VIEW.equals(intent.getAction())).findFirst().get();
        // The download is passed to the installer with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith(".apk"));
    }

    @Test
    public void aBoundPhoneIsShownInTheSettings() throws Exception {
        // An empty mobile gives a user with no bound phone.
        JSONObject me = ProfileTest.signIn("", "No Phone");
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        TextView mobile = settings.findViewById(R.id.mobile_tv);
        assertEquals("未绑定", mobile.getText().toString());
        settings.findViewById(R.id.bind_phone_layout).performClick();
        Activity bind = ProfileTest.started(settings);
        AccountTest.type(bind, R.id.login_user, "13800000021");
        assertEquals("验证码已发送", AccountTest.toastAfter(() -> bind.findViewById(R.id.getcode_tv).performClick()));
        // Picks a code that is sure to be wrong: if the server sent 000000, this types 111111, and
        // otherwise it types 000000.
        AccountTest.type(bind, R.id.login_password, "000000".equals(ShopAccountApi.codes.get("13800000021/4")) ? "111111" : "000000");
        assertEquals("验证码错误", AccountTest.toastAfter(() -> bind.findViewById(R.id.login_haodou).performClick()));
        AccountTest.type(bind, R.id.login_password, ShopAccountApi.codes.get("13800000021/4"));
        bind.findViewById(R.id.login_haodou).performClick();
        waitFor(bind::isFinishing);
        // The settings screen updates its existing label once the bind screen finishes.
        assertEquals("13800000021", mobile.getText().toString());
        assertEquals("13800000021", me.getString("Mobile"));
    }

    @Test
    public void logOutAfterTheSheetConfirms() throws Exception {
        ProfileTest.signIn("13800000022", "Leaving");
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        TextView logout = settings.findViewById(R.id.tv_logout);
        assertEquals("退出登录", logout.getText().toString());
        logout.performClick();
        // Cancelling the sheet keeps the user signed in.
        ProfileTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertTrue(UserInfoModel.isLogin());
        logout.performClick();
        ProfileTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");
        assertFalse(UserInfoModel.isLogin());
        // After logout the same button stays visible and now offers a login.
        assertEquals(View.VISIBLE, logout.getVisibility());
        assertEquals("登录", logout.getText().toString());
    }

    @Test
    public void feedbackIsSentFromTheSettings() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.rl_feed).performClick();
        Activity feedback = ProfileTest.started(settings);
        View send = feedback.findViewById(R.id.rightTitle);
        // An empty message is refused before anything is sent.
        assertEquals("请输入反馈意见", AccountTest.toastAfter(send::performClick));
        AccountTest.type(feedback, R.id.etFeedBack, "搜索太慢");
        assertEquals("反馈成功", AccountTest.toastAfter(send::performClick));
        assertTrue(feedback.isFinishing());
        // The server received the exact text typed in.
        assertTrue(ShopAccountApi.feedback.contains("搜索太慢"));
    }
}
