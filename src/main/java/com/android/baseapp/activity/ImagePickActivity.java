/*
 * Lets a screen get an image from the camera or the gallery, crop it if wanted, and pass the
 * resulting file path to onImageFile. showImageSourceDialog offers the two sources. Each one asks
 * for its permission through the base class, then starts a capture or pick activity.
 * onActivityResult sends the camera file (in an app cache directory, shared through FileProvider)
 * and the picked image to cropImage when shouldCrop is true, and sends the crop result back
 * through deliverCroppedImage. The capture file name is saved and restored with instance state, so
 * the camera result can still be found after the activity is recreated.
 */
package com.android.baseapp.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.crop.UCrop;
import com.android.baseapp.jfpopup.ActionSheet;
import com.android.baseapp.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A common impl of {@link BaseActivity} which gives it ability to process image picked
 * from local album, and invokes the abstract method {@link #onImageFile(String)}
 * once the image file path is determined. If {@link #shouldCrop()} returns true, the
 * image file path is result returned by {@link UCrop}.
 */
public abstract class ImagePickActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult, declared as constants so they can serve as switch
     * cases.
     */
    private final int requestCamera = 1;
    private final int requestPick = 2;
    /**
     * Name of the file the camera writes; set in requestCamera and restored from instance state in
     * case the activity is recreated while the camera runs.
     */
    private String imageName;

    /**
     * Worked out when the activity object is constructed; createCacheDir creates the photo
     * directory under the app cache if it is missing.
     */
    private final String cacheDir = createCacheDir();
    /**
     * Must match the FileProvider authority the app declares; normally the package name plus
     * ".fileprovider".
     */
    private final String authority = (JiaHeApp.instance2.getPackageName() == null)
            ? "cn.galnenia.faster" : (JiaHeApp.instance2.getPackageName() + ".fileprovider");

    /**
     * Aspect ratio for cropping, 800:800 (square) by default; subclasses change it through
     * setCropSize.
     */
    private int cropWidth = 800;
    private int cropHeight = 800;

    /**
     * Where the current crop is written; replaced by the crop result's Uri when the result carries
     * one.
     */
    protected Uri imageUri;

    /**
     * Subclasses return false to get the uncropped file path instead.
     */
    protected boolean shouldCrop() {
        return true;
    }

    /**
     * tell where the image saved locally
     *
     * @param imgPath
     */
    public abstract void onImageFile(String imgPath);

    /**
     * can be called for override crop size.
     */
    protected void setCropSize(int width, int height) {
        this.cropWidth = width;
        this.cropHeight = height;
    }

    /**
     * Does nothing unless external storage is mounted, because the crop output is a timestamped
     * JPEG in the external cache directory.
     */
    protected void startCrop(@NonNull Uri source, float cropWidth, float cropHeight) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            imageUri = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg"));
            UCrop uCrop = UCrop.of(source, imageUri);
            uCrop = configureCrop(uCrop, cropWidth, cropHeight);
            uCrop = applyCropOptions(uCrop);
            uCrop.start(this);
        }
    }

    public void cropImage(Uri source) {
        startCrop(source, cropWidth, cropHeight);
    }

    /**
     * The aspect ratio comes from width and height, and the result size is capped at 800x600,
     * dropping to 300x300 only when both are exactly 1.0. Example: the default 800, 800 keeps the
     * 800x600 cap, while setCropSize(1, 1) gives 300x300.
     */
    private UCrop configureCrop(@NonNull UCrop uCrop, float cropWidth, float cropHeight) {
        int maxX = 800;
        int maxY = 600;
        uCrop.useSourceImageAspectRatio();
        uCrop.withAspectRatio(cropWidth, cropHeight);
        // equals 1:1 crop
        if (cropWidth == cropHeight && cropWidth == 1.0F) {
            maxX = maxY = 300;
        }
        uCrop.withMaxResultSize(maxX, maxY);
        return uCrop;
    }

    private UCrop applyCropOptions(@NonNull UCrop uCrop) {
        final UCrop.Options options = new UCrop.Options();
        // JPEG output at quality 99, with zoom limited to 2x.
        options.setCompressionQuality(99);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setAllowedGestures(1, 0, 0);
        options.setMaxScaleMultiplier(2.0F);
        return uCrop.withOptions(options);
    }

    protected void showImageSourceDialog() {
        final ActionSheet sheet = new ActionSheet(this);
        // Positions 0 and 1 map to camera and gallery; position 2 (cancel) matches no case and
        // only closes the sheet.
        sheet.setItems("拍照", "选择图片", "取消");
        sheet.setActionSheetListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        requestCameraPermission();
                        break;
                    case 1:
                        requestStoragePermission();
                        break;
                }
            }
        });
        sheet.show();
    }

    private void requestStoragePermission() {
        // Both permission requests use code 100, and the base class tracks one pending request, so
        // the callback set most recently receives the result.
        requestPermission(ImagePickActivity.this, Constant.PERMISSONURL.EXTRA_STORAGE.value, "", 100, new PermissionCallback() {
            @Override
            public void onGranted() {
                pickImage();
            }

            @Override
            public void onDenied() {
                showToast(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg);
            }
        });
    }

    private void requestCameraPermission() {
        requestPermission(ImagePickActivity.this, Constant.PERMISSONURL.CAMERA.value, "", 100, new PermissionCallback() {
            @Override
            public void onGranted() {
                requestCamera();
            }

            @Override
            public void onDenied() {
                showToast(Constant.PERMISSONURL.CAMERA.errorMsg);
            }
        });
    }

    /**
     * Builds a time-stamped file name in cacheDir, exposes that file through FileProvider, and
     * asks the camera app to write its picture there.
     */
    public void requestCamera() {
        imageName = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis())) + ".jpg";
        File imageFile = new File(cacheDir, imageName);
        Uri outputUri = FileProvider.getUriForFile(ImagePickActivity.this, authority, imageFile);
        Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The flags cover the app that handles the intent; grantUriPermissions also grants
        // explicitly to each package that can handle it.
        photo.addFlags(
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        // 对所有处理 intent 的包授权
        grantUriPermissions(photo, outputUri);

        photo.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The result arrives with requestCamera, and the picture is then read back from
        // cacheDir/imageName.
        startActivityForResult(photo, requestCamera);
    }

    public void pickImage() {
        // Lets the user pick from the external MediaStore images; the chosen Uri comes back in the
        // result intent's data.
        Intent picture = new Intent(Intent.ACTION_PICK, null);
        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(picture, requestPick);
    }

    /**
     * 授権
     * @param intent intent
     * @param uri uri
     */
    private static void grantUriPermissions(Intent intent, Uri uri) {
        // Uses the application context for both the package query and the grants.
        Context context = JiaHeApp.instance2;
        List<ResolveInfo> resolvedIntentActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            String packageName = resolvedIntentInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * 创建缓存地址
     * @return 缓存地址
     */
    public static String createCacheDir() {
        // Makes the photo directory under the internal cache if needed and returns its absolute
        // path.
        File cacheDir = new File(JiaHeApp.instance2.getCacheDir(), AppConfig.PathConstants.photoDir);
        FileUtil.createDirIfMissed(cacheDir.getAbsolutePath());
        return cacheDir.getAbsolutePath();
    }

    public Uri resolveImageUri(Intent data) {
        Uri uri = data.getData();
        String type = data.getType();
        if (uri.getScheme().equals("file") && type.contains("image/")) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                cur.moveToFirst();
                while (cur.isAfterLast() == false) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                    cur.moveToNext();
                }
                if (index != 0) {
                    Uri uri_temp = Uri.parse("content://media/external/images/media/"
                            + index);
                    if (uri_temp != null) {
                        uri = uri_temp;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Reads the DATA column of the first row; managedQuery ties the cursor's lifetime to the
     * activity.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 把裁剪结果的路径交给 onImageFile
     */
    public void deliverCroppedImage() {
        // imageUri is the crop output set in startCrop, or the Uri taken from the crop result.
        onImageFile(imageUri.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result code, including cancel, skips both this
        // handling and super.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case requestCamera: {
                        // Depends on imageName surviving recreation through onSaveInstanceState.
                        File imageFile = new File(cacheDir, imageName);
                        if (shouldCrop()) {
                            cropImage(Uri.fromFile(imageFile));
                        } else {
                            onImageFile(imageFile.getPath());
                        }
                        break;
                    }
                    case requestPick: {
                        // This local variable hides the imageUri field, which startCrop sets.
                        Uri imageUri = resolveImageUri(data);
                        if (shouldCrop()) {
                            try {
                                cropImage(imageUri);
                            } catch (NullPointerException e) {
                                // 图片路径为空时忽略
                                e.printStackTrace();
                            }
                        } else {
                            onImageFile(getRealPathFromUri(imageUri));
                        }
                        break;
                    }
                    // 裁剪结果
                    case 69: {
                        // Reads the output Uri from the returned intent; if it is absent, the Uri
                        // set in startCrop is kept.
                        Uri tempUri = (Uri) data.getParcelableExtra("android.support.v4.OutputUri");
                        if (null != tempUri) {
                            imageUri = tempUri;
                        }
                        deliverCroppedImage();
                        break;
                    }
                }
                // super then offers the result to the view-tagged handlers in BaseActivity.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageName = savedInstanceState.getString("imageName");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageName", imageName);  // 保存拍摄的照片的文件名称
    }
}
