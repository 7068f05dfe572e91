/*
 * Drives the account flows end to end under Robolectric against the StandInServer, which is
 * installed once for the class. Each test builds a MainActivity and reaches the login, register,
 * settings and profile screens through the drawer, using the static helpers at the bottom; other
 * test classes call these helpers too. Global.user is the shared state every step checks: register
 * and logIn wait for it to become non-null, log-out is followed by checks that it is null, and it
 * is cleared before every test. Checks the app makes on its own are asserted right after a click,
 * while answers from the server are awaited with Screens.waitUntil.
 */
package cn.galnenia.faster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.galnenia.faster.model.NewsModel;
import cn.galnenia.faster.ui.activity.LoginActivity;
import cn.galnenia.faster.ui.activity.MainActivity;
import cn.galnenia.faster.ui.activity.NewsDetailActivity;
import cn.galnenia.faster.ui.activity.SettingsActvity;
import cn.galnenia.faster.ui.fragment.LoginFragment;
import cn.galnenia.faster.ui.fragment.RegisterFragment;
import cn.galnenia.faster.ui.fragment.my.FavoriteFragment;
import cn.galnenia.faster.ui.fragment.my.UserBaseInfoFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FasterApi;
import standin.StandInServer;

/** The account: register, log in, refusals, the drawer, the profile and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static int users;

    /**
     * Runs once before any test of the class, so every test here talks to the same installed
     * server and registers its own new user.
     */
    @BeforeClass
    public static void server() throws IOException {
        StandInServer.install();
    }

    /**
     * Global.user is static and outlives a test. Clearing it makes each test start logged out,
     * which register and logIn rely on because they wait for it to become non-null.
     */
    @Before
    public void loggedOut() {
        Global.user = null;
    }

    @Test
    public void registerThenLogOutAndLogInAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String email = register(main, "新用户");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新用户", text(drawer(main), R.id.tv_nikename));
        // Logged in, the drawer lists four items. After log-out it lists one and shows the
        // not-logged-in label instead of a nickname.
        assertEquals(4, ((RecyclerView) drawer(main).findViewById(R.id.rv_drawer)).getAdapter().getItemCount());

        logOut(main);
        assertNull(Global.user);
        assertEquals("未登录", text(drawer(main), R.id.tv_nikename));
        assertEquals(1, ((RecyclerView) drawer(main).findViewById(R.id.rv_drawer)).getAdapter().getItemCount());

        // Logging in again with the same e-mail and password restores the nickname, so it comes
        // back from the server and not from the cleared Global.user.
        logIn(main, email, "secret1");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新用户", text(drawer(main), R.id.tv_nikename));
    }

    @Test
    public void theFormsRefuseWhatTheirRulesDoNotAllowAndShowTheServersMessage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String email = register(main, "读者甲");
        logOut(main);

        LoginFragment login = loginForm(main, LoginFragment.class);
        // An empty e-mail is refused before anything is sent, so the toast is asserted at once
        // without waiting.
        submit(login, R.id.btn_login, "", "secret1");
        assertEquals("请输入E-Mail", ShadowToast.getTextOfLatestToast());
        click(login.getView().findViewById(R.id.tv_qq_login));
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());

        // A wrong password does go to the server, so its message must be awaited. Afterwards no
        // user is set and the login screen stays open.
        submit(login, R.id.btn_login, email, "wrong-password");
        Screens.waitUntil("the server's answer", () -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Global.user);
        assertTrue(!login.getActivity().isFinishing());

        // The register form lives in the same LoginActivity as the login form, so it is looked up
        // there rather than opened again.
        RegisterFragment register = (RegisterFragment) find(login.getActivity(), RegisterFragment.class);
        set(register.getView(), R.id.et_nickname, "ab");
        // A two-character nickname is refused. Three characters pass, which lets the next tap
        // reach the password check.
        submit(register, R.id.btn_reg, "other@faster.example", "secret1");
        assertEquals("请输入3-30的昵称", ShadowToast.getTextOfLatestToast());
        set(register.getView(), R.id.et_nickname, "abc");
        set(register.getView(), R.id.et_cfm_password, "secret2");
        // The e-mail and password fields still hold the values from the previous submit. Only the
        // confirmation differs (secret2 against secret1), so the mismatch toast is expected.
        click(register.getView().findViewById(R.id.btn_reg));
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameChangedInTheProfileIsKeptByTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String email = register(main, "旧昵称");
        // Drawer position 3 is the profile page, which shows the e-mail the user registered with.
        openDrawerItem(main, 3);
        UserBaseInfoFragment profile = (UserBaseInfoFragment) find(main, UserBaseInfoFragment.class);
        assertEquals(email, text(profile.getView(), R.id.tv_email));

        click(profile.getView().findViewById(R.id.ll_nickname));
        // The click opens a MaterialDialog, taken as the latest dialog Robolectric saw. Its input
        // field and positive button are used to enter and confirm the new nickname.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("新昵称");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        Screens.waitUntil("the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新昵称", text(profile.getView(), R.id.tv_nickname));

        // Log-out and log-in fetch the user again, so the new nickname in the drawer proves the
        // server kept it.
        logOut(main);
        logIn(main, email, "secret1");
        assertEquals("新昵称", text(drawer(main), R.id.tv_nikename));
    }

    @Test
    public void theProfileTakesOnlyAMainlandMobileWithItsCountryCode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        register(main, "有手机");
        openDrawerItem(main, 3);
        View profile = find(main, UserBaseInfoFragment.class).getView();
        assertEquals("未填写", text(profile, R.id.tv_mobile));

        click(profile.findViewById(R.id.ll_mobile));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Both numbers have 13 digits and start with 86. The refused one has 2 as its third digit
        // and the accepted one has 1, so the check looks at more than length or prefix.
        dialog.getInputEditText().setText("8623912345678");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals("手机号码非法", ShadowToast.getTextOfLatestToast());
        // A refused number leaves the dialog open for another try.
        assertTrue(dialog.isShowing());

        dialog.getInputEditText().setText("8613912345678");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        Screens.waitUntil("the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("8613912345678", text(profile, R.id.tv_mobile));
        // The accepted number is both shown on the profile and stored in Global.user.
        assertEquals("8613912345678", Global.user.getMobile());
    }

    @Test
    public void favouritesListTheUsersNewsAndOpenThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String email = register(main, "收藏者");
        // The favourite for news 4 is made through FasterApi with the new user's id, not through
        // the UI. The log-out and log-in then come before the favourites page is first opened.
        FasterApi.favourite(Global.user.getUserId(), 4);
        logOut(main);
        logIn(main, email, "secret1");
        openDrawerItem(main, 1);
        // Back on a page other than the first returns to the first page.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        openDrawerItem(main, 1);
        // The list is scanned by creating and binding each row from the adapter by hand, so rows
        // that are off screen are checked too.
        RecyclerView list = (RecyclerView) find(main, FavoriteFragment.class).getView().findViewById(R.id.rv_list);
        Screens.waitUntil("the favourites", () -> list.getAdapter().getItemCount() > 0);

        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            // Rows whose rl_data is hidden are passed over; the first visible data row must be
            // news 4.
            if (row.itemView.findViewById(R.id.rl_data).getVisibility() == View.VISIBLE) {
                assertEquals("4K电视降价潮来临", text(row.itemView, R.id.tv_title));
                click(row.itemView);
                // The tap starts NewsDetailActivity, and the news it was given travels in the
                // serializable "model" extra.
                NewsModel news = (NewsModel) Screens.open(NewsDetailActivity.class).getIntent().getSerializableExtra("model");
                assertEquals(4, news.getNewsId());
                return;
            }
        }
        // Reached when no bound row had rl_data visible.
        throw new AssertionError("no favourite listed");
    }

    @Test
    public void afterLogOutTheNextUsersPagesAreTheirOwn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        register(main, "第一位");
        logOut(main);
        String email = register(main, "第二位");
        openDrawerItem(main, 3);
        // The profile shows the second user's e-mail, so pages built for the first user do not
        // keep that user's data after log-out.
        assertEquals(email, text(find(main, UserBaseInfoFragment.class).getView(), R.id.tv_email));
    }

    @Test
    public void avatarChangedFromTheDrawerIsUploadedAndKept() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String email = register(main, "换头像");
        // A small temporary file with a .png name serves as the picked image; it is removed when
        // the JVM exits.
        File photo = File.createTempFile("avatar", ".png");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The path goes to GalleryFinal.pickNext before the drawer avatar is tapped. While logged
        // in, that tap ends in the change toast, not in the login screen that register and logIn
        // reach through the same avatar.
        GalleryFinal.pickNext(photo.getPath());
        click(drawer(main).findViewById(R.id.iv_user_avatar));
        Screens.waitUntil("the new avatar", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = Global.user.getAvatar();
        // The avatar itself is the failure message, so a failing check shows the path the server
        // returned.
        assertTrue(avatar, avatar.startsWith("/upload/file/"));

        logOut(main);
        logIn(main, email, "secret1");
        // The same path after a new log-in shows the server kept the upload.
        assertEquals(avatar, Global.user.getAvatar());
    }

    /** Registers a new user from the drawer's avatar; returns the e-mail. */
    static String register(MainActivity main, String nickname) {
        // Every caller calls this while Global.user is null; otherwise the wait below would pass
        // at once. Only the nickname and confirmation are set by hand because submit fills just
        // the e-mail and password. On return the user is logged in and the login screen is
        // finishing.
        String email = "user" + (++users) + "." + System.nanoTime() + "@faster.example";
        RegisterFragment form = loginForm(main, RegisterFragment.class);
        set(form.getView(), R.id.et_nickname, nickname);
        set(form.getView(), R.id.et_cfm_password, "secret1");
        submit(form, R.id.btn_reg, email, "secret1");
        Screens.waitUntil("the registration", () -> Global.user != null);
        assertTrue(form.getActivity().isFinishing());
        return email;
    }

    static void logIn(MainActivity main, String email, String password) {
        // Like register, this needs Global.user to be null beforehand, so the wait is for this
        // login's own result.
        LoginFragment form = loginForm(main, LoginFragment.class);
        submit(form, R.id.btn_login, email, password);
        Screens.waitUntil("the login", () -> Global.user != null);
    }

    static void logOut(MainActivity main) {
        // Reaches the settings screen through the drawer's settings entry. The logout button must
        // finish it, and callers check Global.user themselves.
        click(drawer(main).findViewById(R.id.nav_setting));
        SettingsActvity settings = Screens.open(SettingsActvity.class);
        click(settings.findViewById(R.id.btn_logout));
        assertTrue(settings.isFinishing());
    }

    static View drawer(MainActivity main) {
        // The drawer is the fragment held in the navigation_drawer container. Its view carries the
        // nickname, the avatar, the settings entry and the item list.
        return main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    }

    /** Taps the drawer's item at the position. */
    static void openDrawerItem(MainActivity main, int position) {
        RecyclerView items = (RecyclerView) drawer(main).findViewById(R.id.rv_drawer);
        // A RecyclerView creates no view holders until it is laid out. Measuring it and laying it
        // out at 600 by 1200 lets findViewHolderForAdapterPosition return the row to tap.
        items.measure(0, 0);
        items.layout(0, 0, 600, 1200);
        click(items.findViewHolderForAdapterPosition(position).itemView);
        // Each drawer position opens the pager page with the same number, e.g. 1 is favourites, 2
        // is my evaluations and 3 is the profile.
        assertEquals(position, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    static Fragment find(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type that is not detached, so a detached instance
            // still held by the manager is passed over. If there is none, the test fails naming
            // the type.
            if (type.isInstance(fragment) && !fragment.isDetached()) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The login screen, opened from the drawer's avatar, and one of its two forms. */
    private static <T extends Fragment> T loginForm(MainActivity main, Class<T> form) {
        // Callers use this while logged out; when logged in, the same avatar tap leads to the
        // avatar change instead.
        click(drawer(main).findViewById(R.id.iv_user_avatar));
        LoginActivity login = Screens.open(LoginActivity.class);
        return form.cast(find(login, form));
    }

    /**
     * Fills only the e-mail and password of either form, then taps the given button. Any other
     * field must be set before this call.
     */
    private static void submit(Fragment form, int button, String email, String password) {
        set(form.getView(), R.id.et_email, email);
        set(form.getView(), R.id.et_password, password);
        click(form.getView().findViewById(button));
    }

    private static void set(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps a view, then lets the main thread run: ButterKnife's click handlers take one tap per frame. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
