/*
 * Exercises the signed-in user's screens, such as profile editing, another user's page, following,
 * the avatar and the verification request, by clicking through them and checking both the views
 * and the records the server keeps. signIn creates a user through ShopAccountApi and stores its
 * token, id and nickname in UserInfoModel the way a login does, and tests read the returned record
 * at the end to see what the server changed. started, texts and clickText move through screens and
 * dialogs, while photo, Gallery and pickAndCrop feed one picture through the app's pick-and-crop
 * path. Waiting and typing come from AccountTest.
 */
package com.android.baseapp.activity;

import static com.android.baseapp.activity.AccountTest.type;
import static com.android.baseapp.activity.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.crop.UCropActivity;
import com.android.baseapp.utils.UserInfoModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.ShopAccountApi;

/**
 * My profile and other people, through their screens and the stand-in server, as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // Reuses AccountTest's setup; clearing FileProvider's cache matters here because the photo
        // tests build FileProvider addresses.
        new AccountTest().setUp();
    }

    /** A new user signed in the way the app keeps a login: the token and the base info. */
    static JSONObject signIn(String mobile, String nick) throws Exception {
        // Every user made here has the password pw, and an empty mobile gives a user with no
        // phone, as SettingsTest uses.
        JSONObject user = ShopAccountApi.addUser(mobile, nick, "pw");
        // The sign-in reply wraps the token and id in its Result object.
        JSONObject reply = new JSONObject(ShopAccountApi.signIn(user)).getJSONObject("Result");
        UserInfoModel.setAuth(reply.getString("Auth"));
        UserInfoModel.setUserId(reply.getInt("UserId"));
        UserInfoModel.setUserNick(nick);
        // Returns the user record rather than the reply, because tests read fields such as
        // UserName, Mobile and Avatar from it afterwards.
        return user;
    }

    static Activity started(Activity from) {
        // Takes and removes the next started intent; if none was started, the intent is null and
        // getComponent below throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Loads the screen's class from the name the intent carries, so callers need not know
            // which screen a click opens.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        // Walks the tree depth first in child order and keeps every TextView with the id, so rows
        // that share one id come back as a list in order.
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    @Test
    public void aChangedNicknameIsShownOnTheProfile() throws Exception {
        JSONObject me = signIn("13800000011", "Old Nick");
        PersonHomeActivity home = Robolectric.setupActivity(PersonHomeActivity.class);
        // The same view is checked after the edit, so the profile has to update it in place.
        TextView name = home.findViewById(R.id.tvInputUserName);
        assertEquals("Old Nick", name.getText().toString());
        home.findViewById(R.id.rlUserName).performClick();
        Activity nick = started(home);
        // The editor opens with the current nickname already filled in.
        assertEquals("Old Nick", ((TextView) nick.findViewById(R.id.input_et)).getText().toString());
        type(nick, R.id.input_et, "New Nick");
        nick.findViewById(R.id.button).performClick();
        waitFor(nick::isFinishing);
        assertEquals("New Nick", name.getText().toString());
        // The server's record now holds the new name too.
        assertEquals("New Nick", me.getString("UserName"));
    }

    @Test
    public void aUsersPageShowsTheirArticlesAndAFollowIsListedInTheFollows() throws Exception {
        signIn("13800000013", "Follower");
        // 作者8 wrote the feed's odd-numbered articles.
        Intent intent = new Intent().putExtra("mUserId", "8");
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        waitFor(() -> ShopStart.texts(home.getWindow().getDecorView()).contains("文章1 | 作者8"));
        // Because the check is on one joined string, this substring rules out any row for article
        // 2.
        assertFalse(ShopStart.texts(home.getWindow().getDecorView()).contains("文章2 |"));
        TextView follow = home.findViewById(R.id.checkin);
        assertEquals("关注", follow.getText().toString());
        // The click goes to checkin_layout, while checkin only carries the label.
        home.findViewById(R.id.checkin_layout).performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        assertEquals("已关注", follow.getText().toString());

        // mType "1" makes FansActivity list the people this user follows.
        Intent follows = new Intent().putExtra("mType", "1");
        FansActivity list = Robolectric.buildActivity(FansActivity.class, follows).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView(), R.id.user_name_tv).contains("作者8"));
        // Exactly one row, so the follow was added only once.
        assertEquals(List.of("作者8"), texts(list.getWindow().getDecorView(), R.id.user_name_tv));
        // The row counts the author's 14 articles, then their fans.
        assertTrue(texts(list.getWindow().getDecorView(), R.id.content_tv).get(0).startsWith("14  |  "));

        // The Mine tab's header counts the follow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_item).performClick();
        // follow_view may not exist until the Mine tab has been shown, so the wait checks for null
        // first.
        waitFor(() -> main.findViewById(R.id.follow_view) != null
                && "1".equals(((TextView) main.findViewById(R.id.follow_view)).getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.follow_view)).getText().toString());
    }

    @Test
    public void anExpiredSessionSendsTheUserBackToLogin() throws Exception {
        // The page shown belongs to this user, who is never signed in.
        JSONObject him = ShopAccountApi.addUser("13800000014", "Someone", "pw");
        signIn("13800000015", "Stale");
        // Swaps in a token the server never issued, while isLogin still holds.
        UserInfoModel.setAuth("expired-token");
        Intent intent = new Intent().putExtra("mUserId", him.getString("UserId"));
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        // The follow listener is attached only once the page has loaded, so a click made earlier
        // would do nothing.
        waitFor(() -> home.findViewById(R.id.checkin_layout).hasOnClickListeners());
        home.findViewById(R.id.checkin_layout).performClick();
        waitFor(() -> !UserInfoModel.isLogin());
        assertFalse(UserInfoModel.isLogin());
        // After clearing the login, the app sends the user to LoginActivity.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPickedPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        JSONObject me = signIn("13800000016", "Pic");
        // Writing storage is granted before the photo flow starts, as the app asks for it there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = photo();
        PersonHomeActivity home = Robolectric.setupActivity(PersonHomeActivity.class);
        // Opens the sheet that pickAndCrop answers; the toast checked is the upload's.
        home.findViewById(R.id.rlUserImg).performClick();
        assertEquals("头像上传成功", AccountTest.toastAfter(() -> pickAndCrop(home, photo)));
        // The server stores a .jpg address, and the app keeps the same address as its avatar.
        assertTrue(me.getString("Avatar").endsWith(".jpg"));
        assertEquals(me.getString("Avatar"), UserInfoModel.getAvatarurl());
    }

    @Test
    public void applyForVerificationWithAnIdPhoto() throws Exception {
        JSONObject me = signIn("13800000017", "Applicant");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = photo();
        AuthActivity auth = Robolectric.setupActivity(AuthActivity.class);
        View submit = auth.findViewById(R.id.button);
        // The first submit, with nothing filled in, is refused on the missing type.
        assertEquals("请选择类型", AccountTest.toastAfter(submit::performClick));
        auth.findViewById(R.id.user_type_layout).performClick();
        // The type is chosen from the dialog by its text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "个人");
        type(auth, R.id.user_name_et, "张三");
        type(auth, R.id.user_phone_et, "13800000017");
        type(auth, R.id.user_auth_num_et, "11010119900101123X");
        // With the text fields filled, the missing ID photo is the remaining reason for refusal.
        assertEquals("请上传身份照片", AccountTest.toastAfter(submit::performClick));
        // The gallery answers with its media address; the device's media store knows the file behind it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // Must be set before the pick is answered, because query reads it.
        Gallery.file = photo;
        auth.findViewById(R.id.auth_num_img).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择图片");
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("申请已提交, 请耐心等待审核", AccountTest.toastAfter(submit::performClick));
        assertTrue(auth.isFinishing());
    }

    /** The device's media store, as far as a picked picture goes: its file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it on the class whatever instance the provider build made;
         * query throws a NullPointerException while it is null.
         */
        static File file;

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Always one row with only the DATA column, whatever the address, columns or selection
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override public String getType(Uri uri) {
            // Every address reports the same type.
            return "image/png";
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: nothing is stored, and nothing is reported as changed.
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture in the app's cache, as a gallery would hand it over. */
    static File photo() throws Exception {
        // Marked mounted so the app's checks for external storage pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file name is fixed, so each call overwrites the same file in the cache folder.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap, small but a real PNG the cropper can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Chooses "选择图片" in the open sheet, picks the photo from the gallery and lets the crop run. */
    static void pickAndCrop(Activity screen, File photo) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择图片");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Confirms the sheet's choice really opens a picker.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(screen, "cn.galnenia.faster.fileprovider", photo)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop request the screen just started runs in a real UCropActivity.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Whatever result code and data the cropper has set after setup is handed back to the
        // screen, as the system would after the cropper closes.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    static void clickText(View view, String text) {
        // Every TextView whose whole text matches is clicked, not only the first one found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
