/*
 * Fetches a picture over HTTP into the app cache, with two entry points sharing one private
 * download. As a task, doInBackground resolves the first ImgListData to a cached file, reusing it
 * if present. onPostExecute then runs on the main thread, points the DraweeView at that file and
 * hands the result to the activity if it implements OnImgListLoadedListener. The static
 * getImageURI instead runs on its own thread, copies the file through PictureSaver, asks the media
 * scanner to index the copy and reports by toast. Both paths name the cache file from MD5.getMD5
 * of the url plus .jpg.
 */
package com.android.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.data.ImgListData;
import com.android.baseapp.widget.OnImgListLoadedListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.DraweeView;

import com.android.baseapp.storage.PictureSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片保存：在后台下载图片，放进相册目录（PictureSaver）并提示结果。
 * As a task it downloads a picture into the cache and shows it in its view, then tells the
 * screen when that screen listens (OnImgListLoadedListener).
 */
public class AsyncImageTask extends AsyncTask<ImgListData, Void, ImgListData> {

    private Activity activity;
    private DraweeView<?> imageView;

    public AsyncImageTask() {
    }

    public AsyncImageTask(Activity activity, DraweeView<?> imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    protected ImgListData doInBackground(ImgListData... images) {
        // Only the first argument is used, so execute must be given at least one item or images[0]
        // throws.
        return getImageURI(images[0].getImgUrl(), images[0].getImgTag());
    }

    @Override
    protected void onPostExecute(ImgListData image) {
        // A null result means the picture could not be had; a cancelled task leaves the view as it
        // was.
        if (image == null || isCancelled()) {
            return;
        }
        // Passing the old controller lets Fresco reuse it instead of building a new one per load;
        // the uri comes from the local file path stored in imgUrl, not the remote address.
        imageView.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.fromFile(new File(image.getImgUrl())))
                .setOldController(imageView.getController()).build());
        // Activities that do not implement the listener still get the picture shown, just no
        // callback.
        if (activity instanceof OnImgListLoadedListener) {
            ((OnImgListLoadedListener) activity).onImgListLoaded(image);
        }
    }

    /**
     * The picture at url as a file in the cache (downloaded once): its path and the given tag, or
     * null when it cannot be had.
     */
    public ImgListData getImageURI(String url, String tag) {
        // This is the same name download writes to, so an existing file counts as a cache hit and
        // no request is made.
        File file = new File(JiaHeApp.instance2.getCacheDir(), MD5.getMD5(url) + ".jpg");
        if (!file.exists()) {
            file = download(JiaHeApp.instance2, url);
        }
        if (file == null) {
            return null;
        }
        ImgListData image = new ImgListData();
        image.setImgUrl(file.getPath());
        image.setImgTag(tag);
        return image;
    }

    /**
     * Returns at once; all work, including the toasts, happens on the new thread, and the download
     * runs again even when a cached copy exists.
     */
    public static void getImageURI(final Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(context, url);
                if (file == null) {
                    toast(context, "保存失败");
                    return;
                }
                PictureSaver.saveToPictures(file, new PictureSaver.SaveCallback() {
                    @Override
                    public void onSavedSuccess(File saved) {
                        // The scan broadcast makes the saved copy show up in gallery apps without
                        // waiting for a later media scan.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
                        toast(context, "已保存到" + saved.getParent());
                    }

                    @Override
                    public void onSavedFailed() {
                        toast(context, "保存失败");
                    }
                });
            }
        }).start();
    }

    private static File download(Context context, String url) {
        HttpURLConnection connection = null;
        // The cached file is overwritten in place; a failed copy deletes it below, so a
        // half-written file is never taken for a cached picture.
        File file = new File(context.getCacheDir(), MD5.getMD5(url) + ".jpg");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 yields null before the file is opened, so no empty file is
            // left behind.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                // Deleted and rethrown so that the outer catch turns every failure into null.
                file.delete();
                throw e;
            }
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void toast(final Context context, final String text) {
        // Only an Activity context can post to the UI thread here; any other context gets no toast
        // at all.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(text);
                }
            });
        }
    }
}
