/*
 * Photo helpers for picking, saving and choosing an upload source. getPhotoFromStorageResult
 * copies the picked content URI into the app photo directory and passes the file to an
 * OnPickPhotoListener. savePhotoToStorage writes a bitmap as JPEG to the external cache and asks
 * the media scanner to index it. upload shows a dialog whose buttons call back into an
 * UploadPhotoCallbackInterface. getTempPhotoPath gives a fresh file path under the camera temp
 * folder.
 */
package com.android.baseapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppPaths;
import com.haodou.common.util.FileUtil;
import com.haodou.common.util.Md5Util;
import com.haodou.common.util.Utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PhotoUtil {
    private PhotoUtil() {
        // noop
    }

    /**
     * Camera temp folder under the AppPaths.b() directory; getTempPhotoPath creates it on demand.
     */
    public static final String DISH_TMP_FILE = AppPaths.b()
            + "camera_tmp";
    public static String temp_photo_path;

    public interface OnPickPhotoListener {
        void onPickPhoto(File file);
    }

    public interface UploadPhotoCallbackInterface {
        void camera();

        void dcim();

        void delete();
    }

    /**
     * No-op implementation, so callers can override only the actions they handle.
     */
    public static class UploadPhotoCallback implements UploadPhotoCallbackInterface {
        @Override
        public void camera() {

        }

        @Override
        public void dcim() {

        }

        @Override
        public void delete() {

        }
    }

    /**
     * 获取来自文件系统或其他相册软件的图片.
     * @param context 
     * @param pickPhotoResult 为图片选择Result
     */
    public static void getPhotoFromStorageResult(@NonNull Context context, @NonNull Intent pickPhotoResult, @Nullable OnPickPhotoListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("from", "storage");
        Uri data = pickPhotoResult.getData();
        if (data != null) {
            // The file name is the MD5 of the URI string, so picking the same item again
            // overwrites the same file.
            File dest = new File(AppPaths.b(), Md5Util.MD5Encode(data.toString()));
            try {
                InputStream is = context.getContentResolver().openInputStream(data);
                // The listener is called only when the stream opened and the copy succeeded; any
                // failure returns silently.
                if (is == null || !Utility.streamToFile(is, dest) || listener == null) {
                    return;
                }
                listener.onPickPhoto(dest);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public static String getTempPhotoPath() {
      FileUtil.createDirIfMissed(DISH_TMP_FILE);
      // Named by the current millisecond, so two calls in the same millisecond return the same
      // path.
      String photoFile = DISH_TMP_FILE+File.separator+System.currentTimeMillis()+".jpg";
      return photoFile;
    }
    
    public static void savePhotoToStorage(@NonNull Context context, @NonNull Bitmap image, @NonNull String name) {
        String tempDir = JiaHeApp.a().getExternalCacheDir().getPath() + "/covers/"; //得到sd卡应用程序专属缓存目录下的covers目录
        FileUtil.createDirIfMissed(tempDir);
        // A repeated name overwrites the earlier file of the same name.
        File imagePath = new File(tempDir,name+".jpg"); //将要保存图片的路径
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(imagePath));
            // Quality 100 is the highest JPEG quality; the compressed bytes go through the
            // buffered stream, which is closed in finally.
            image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            //通知媒体扫描,插入图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast makes the new file visible to gallery apps.
            Uri uri = Uri.fromFile(new File(imagePath.getAbsolutePath()));
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            Utility.close(bos);
        }
    }

    /**
     * 从相册或者相机中上传照片.
     * @see #upload(Context, UploadPhotoCallbackInterface, boolean)
     */
    public static void upload(@NonNull Context context, @NonNull UploadPhotoCallbackInterface callback) {
        upload(context, callback, false);
    }

    /**
     * 上传照片,可带删除按钮.
     * @param context 上下文,用来弹出dialog
     * @param callback 点击按钮的相应回调.<strong>必须在dismiss之后再调用下一个操作</strong>,否则window会leak
     * @param delete 是否显示"删除"的按钮
     */
    public static void upload(@NonNull Context context, @NonNull final UploadPhotoCallbackInterface callback, boolean delete) {
        final DialogUtil.RecipeDialog dialog;
        if (!delete) {
            dialog = DialogUtil.createPublishDialog(context, R.string.take_photo, R.string.select_from_album);
        } else {
            dialog = DialogUtil.createPublishDialog(context, R.string.take_photo, R.string.select_from_album, R.string.delete);
        }
        // Button indices follow the order of the string resources passed above: 0 is take photo, 1
        // is album, 2 is delete.
        dialog.getAllButtons()[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler dismisses before calling back, as the javadoc requires, so the next
                // screen does not leak the dialog's window.
                dialog.dismiss();
                callback.camera();
            }
        });
        dialog.getAllButtons()[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.dcim();
            }
        });
        // The third button exists only in the three-button dialog, so its handler is set only when
        // delete is true.
        if (delete) {
            dialog.getAllButtons()[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    callback.delete();
                }
            });
        }
        dialog.show();
    }
}
