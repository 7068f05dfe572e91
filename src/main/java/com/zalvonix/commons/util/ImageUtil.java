/*
 * Both reducers decode with BitmapFactory and write through save into a file from cacheFile. That
 * file's name comes from an MD5 of the source path plus the limit, so repeating a request
 * overwrites the same file instead of adding a new one. The byte-limit and pixel-limit suffixes
 * keep the two kinds of copy apart.
 */
package com.zalvonix.commons.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvonix.commons.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes images fit upload limits: a copy is written as JPEG to the app's cache folder and its path
 * returned; the original path comes back when it already fits or cannot be decoded.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * A path to the image in at most maxBytes, lowering the JPEG quality and then the size.
     */
    public static String getSuitablePath(String path, long maxBytes) {
        File file = new File(path);
        // A missing file has length 0 and also returns here.
        if (file.length() <= maxBytes) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        File out = cacheFile(path, "_" + maxBytes);
        // Quality runs 90, 80, 70, 60, 50. When it would drop to 40, the bitmap is halved on both
        // sides and quality starts again at 90; every try overwrites out, and a failed decode
        // skips the loop.
        for (int quality = 90; bitmap != null; quality -= 10) {
            if (quality < 50) {
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
                bitmap.recycle();
                bitmap = smaller;
                quality = 90;
            }
            if (!save(bitmap, quality, out)) {
                break;
            }
            if (out.length() <= maxBytes) {
                return out.getPath();
            }
        }
        return path;
    }

    /**
     * A path to the image scaled down, keeping its proportions, to fit maxWidth x maxHeight.
     */
    public static String getSuitablePath(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the dimensions; when the file cannot be decoded they are not
        // positive, and the check below returns the path.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth, height = options.outHeight;
        if (width <= 0 || height <= 0 || (width <= maxWidth && height <= maxHeight)) {
            return path;
        }
        // The smaller ratio keeps proportions: 4000 x 3000 into 1000 x 1000 gives scale 0.25 and a
        // 1000 x 750 target.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // inSampleSize doubles while the decode would stay at or above the target. In that
        // example, 2 gives 2000 x 1500 and 4 gives 1000 x 750, while 8 would fall below, so it
        // stops at 4 and decodes a sixteenth of the pixels.
        while (width / (options.inSampleSize * 2) >= width * scale
                && height / (options.inSampleSize * 2) >= height * scale) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        File out = cacheFile(path, "_" + maxWidth + "x" + maxHeight);
        return save(scaled, 90, out) ? out.getPath() : path;
    }

    private static File cacheFile(String path, String suffix) {
        return new File(BaseApplication.getInstance().getCacheDir(), Md5Util.MD5Encode(path + suffix) + ".jpg");
    }

    private static boolean save(Bitmap bitmap, int quality, File out) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(out);
            // An output file that cannot be opened throws and gives false; the stream is closed in
            // every case.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            Utility.close(os);
        }
    }
}
