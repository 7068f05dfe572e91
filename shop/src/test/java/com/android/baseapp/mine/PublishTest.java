/*
 * Covers publishing an article with a camera photo, listing and deleting it in MyReleaseActivity,
 * and the photo browser's save to external storage. setUp signs in, grants the camera permission,
 * and clears FileProvider's static cache so each test resolves folders for its own app. tearDown
 * drops this token's posts afterwards. The camera and the preview are not run. The test answers
 * the capture intent by writing a JPEG where the intent asked, and rebuilds the preview from a
 * parcelled copy of the started intent.
 */
package com.android.baseapp.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.ImagePickActivity;
import com.android.baseapp.activity.ImagesShowActivity;
import com.android.baseapp.activity.IndexTopicDetailActivity;
import com.android.baseapp.activity.MyReleaseActivity;
import com.android.baseapp.activity.PhotoBrowserActivity;
import com.android.baseapp.data.ImgListData;
import com.android.baseapp.utils.MD5;
import com.android.baseapp.activity.PublishTopicActivity;
import com.android.baseapp.widget.DataAllListLayoutExt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import standin.MineState;

/** Publishing an article with a photo, and My posts. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private static final String TOKEN = "T-publish";
    private final ShopStart start = new ShopStart();

    @Before
    public void setUp() throws Exception {
        Mine.signIn(TOKEN, 10);
        // With CAMERA granted, choosing 拍照 starts the capture intent without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // FileProvider keeps the folders of the first app it served; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * JUnit runs this even after a failed test, so this token's posts never carry over into later
     * tests.
     */
    @After
    public void tearDown() throws Exception {
        // The feed tests count the server's own articles.
        MineState.dropPosts(TOKEN);
    }

    @Test
    public void aPublishedArticleWithAPhotoIsListedInMyPosts() throws Exception {
        PublishTopicActivity publish = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.title_et)).setText("我的护肤心得");
        ((EditText) publish.findViewById(R.id.content_et)).setText("每天早晚各一次");
        View send = publish.getWindow().getDecorView().findViewById(R.id.button);
        send.performClick();
        // With no picture the send is refused at once, so no request goes out.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        // The add cell, then "拍照": the camera answers with a photo at the address it was given.
        GridView grid = publish.findViewById(R.id.img_grid);
        // With no picture yet, position 0 is the add cell, which opens the source dialog.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The 拍照 entry is found by its text anywhere under the dialog's decor view.
        TextView camera = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        camera.performClick();
        ShadowActivity.IntentForResult shot = shadowOf(publish).getNextStartedActivityForResult();
        // Robolectric records a for-result start in the plain started list too. That copy is used
        // to check the capture action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(publish).getNextStartedActivity().getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the picker's cache folder under the last path segment of the
        // output URI, which gives the file the app expects to read.
        File photo = new File(ImagePickActivity.createCacheDir(), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Data is null, as a capture written to EXTRA_OUTPUT returns none; the app reads the file
        // instead.
        shadowOf(publish).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Two cells: the photo plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());
        // A picked picture opens its preview, without the add cell.
        grid.getAdapter().getView(0, null, grid).performClick();
        // Sent as a phone sends it: parcelled, so the preview has its own copy of the list.
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back gives the preview its own list, not
        // the publish screen's objects.
        shadowOf(publish).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ImagesShowActivity preview = Robolectric.buildActivity(ImagesShowActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // 1/1 shows that the preview counts only the picture, not the add cell.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.text)).getText().toString());

        send.performClick();
        // Sending uploads and posts first; the detail screen is started only after the server
        // answers.
        start.until(() -> shadowOf(publish).peekNextStartedActivity() != null);
        Intent detail = shadowOf(publish).getNextStartedActivity();
        assertEquals(IndexTopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        MyReleaseActivity mine = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
        RecyclerView list = ((DataAllListLayoutExt) mine.findViewById(R.id.data_All_list_layout_ext)).getRecycleView();
        start.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = Mine.row(start, list, 0);
        assertEquals("我的护肤心得", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        // The article id handed to the detail screen is the one stored in the server's post.
        assertEquals(detail.getStringExtra("mArticleId"), MineState.posts(TOKEN).get(0).getString("ArticleId"));
        // The stored post has exactly one cover, matching the one photo taken.
        assertEquals(1, MineState.posts(TOKEN).get(0).getJSONArray("Covers").length());

        // A long press deletes it.
        row.performLongClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        start.until(() -> MineState.posts(TOKEN).isEmpty());
        assertEquals(0, MineState.posts(TOKEN).size());
    }

    @Test
    public void thePhotoBrowserShowsItsPageAndSavesThePictureToPictures() throws Exception {
        // Two images tagged a and b. Opening with curImageUrl "b" starts on the second, so the
        // order reads 2/2.
        ArrayList<ImgListData> images = new ArrayList<>();
        for (String tag : new String[]{"a", "b"}) {
            ImgListData image = new ImgListData();
            image.setImgUrl("http://img.mediahost.example/p/" + tag + ".jpg");
            image.setImgTag(tag);
            images.add(image);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class)
                .putExtra("imageUrls", images).putExtra("curImageUrl", "b");
        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.photoOrderTv)).getText().toString());

        // With no storage mounted the picture stays in the cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        browser.findViewById(R.id.saveTv).performClick();
        // The first attempt waits for any toast, as the save runs after the click returns.
        start.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        browser.findViewById(R.id.saveTv).performClick();
        start.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The saved file is named by the MD5 of its URL plus .jpg, inside the pictures folder of
        // external storage.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "pictures"),
                MD5.getMD5("http://img.mediahost.example/p/b.jpg") + ".jpg");
        // The file holds the body that the image host returned for /p/b.jpg, read as UTF-8.
        assertEquals("image /p/b.jpg", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    /**
     * Depth-first search: returns the first TextView whose text equals text, checking a view
     * before its children and children in index order. Returns null if none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
