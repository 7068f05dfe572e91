/*
 * Runs without a layout: onCreate decodes the source, crops it, shrinks it, compresses it to the
 * destination and finishes at once. Any exception along the way, including a failed decode that
 * leaves the bitmap null, ends as RESULT_CANCELED with no URI.
 */
package com.android.baseapp.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 执行UCrop给出的裁剪：从中间按比例裁剪，缩到最大尺寸内，写到目标地址后返回
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream stream = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            // Crop runs before fit, so the size limit applies to the cropped area and not to the
            // whole source.
            bitmap = crop(bitmap, in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
            bitmap = fit(bitmap, in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            String format = in.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        in.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), out);
            }
            // On success the destination comes back under EXTRA_OUTPUT_URI, the key UCrop's
            // callers read.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static Bitmap crop(Bitmap bitmap, float ratioX, float ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: 4000x3000 at 1:1 gives cropWidth min(4000, 3000) = 3000 and cropHeight
        // min(3000, 4000) = 3000, taken from x 500 and y 0.
        int cropWidth = Math.min(width, (int) (height * ratioX / ratioY));
        int cropHeight = Math.min(height, (int) (width * ratioY / ratioX));
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0 || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        // The smaller scale keeps both sides in bounds: 3000x3000 into 1080x1920 uses 0.36 and
        // gives 1080x1080; Math.max keeps each side at one pixel or more.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }
}
