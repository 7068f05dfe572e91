/*
 * Makes a blurred, tinted thumbnail of a view in two steps. drawViewToBitmap paints the view,
 * shrunk, into a small bitmap with a colour wash over it. fastblur then smooths that bitmap with
 * two box passes, both built on average. Shrinking first keeps the blur cheap, since each output
 * pixel reads up to 2 * radius + 1 pixels per pass.
 */
package cn.galnenia.faster.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * A blurred picture of a view, drawn behind the drawer while it slides open.
 */
public class Blur {

    /**
     * Draws the view into a bitmap downscale times smaller than width x height, tinted with color
     * (#AARRGGBB).
     */
    public static Bitmap drawViewToBitmap(View view, int width, int height, int downscale, String color) {
        // Integer division rounds down and Math.max keeps each side at least 1 pixel: width 3 with
        // downscale 4 gives 0, which becomes 1. downscale must be positive, or the division
        // throws.
        int w = Math.max(1, width / downscale);
        int h = Math.max(1, height / downscale);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by the same factor makes the full-size view fit the small bitmap; a
        // 400 x 800 view with downscale 4 draws into 100 x 200.
        canvas.scale(1f / downscale, 1f / downscale);
        view.draw(canvas);
        // The tint is painted over the drawn view, so its alpha sets how much of the view shows
        // through. parseColor throws on a string it cannot read.
        canvas.drawColor(Color.parseColor(color));
        return bitmap;
    }

    /**
     * A box blur of the given radius, once across and once down; returns a new bitmap.
     */
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] across = new int[w * h];
        // First pass: each pixel becomes the mean of its row neighbours within radius.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                across[y * w + x] = average(pixels, y * w, 1, x, w, radius);
            }
        }
        // The second pass runs down the columns of the row-blurred result, so together the passes
        // average a square of up to (2 * radius + 1) squared pixels.
        int[] down = new int[w * h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                down[y * w + x] = average(across, x, w, y, h, radius);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(down, 0, w, 0, 0, w, h);
        return blurred;
    }

    /** The mean colour of the pixels within radius of index i along one line (start, step, length). */
    private static int average(int[] pixels, int start, int step, int i, int length, int radius) {
        // The window is clipped at the ends of the line, so n counts only pixels that exist; with
        // radius 2 at i = 0, k runs 0..2 and n is 3. radius must not be negative, or n stays 0 and
        // the division throws.
        int a = 0, r = 0, g = 0, b = 0, n = 0;
        for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
            int c = pixels[start + k * step];
            a += Color.alpha(c);
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
            n++;
        }
        // Each channel, alpha included, is averaged on its own, and the integer division rounds
        // down.
        return Color.argb(a / n, r / n, g / n, b / n);
    }
}
