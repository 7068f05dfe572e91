/*
 * Stores two ARGB colors and splits each into 0–255 alpha, red, green and blue parts at
 * construction. For example, 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0.
 */
package com.android.baseapp.testd;

public class ColorPair
{

    private int startColor;
    private int endColor;

    private int startAlpha;
    private int startRed;
    private int startGreen;
    private int startBlue;

    private int endAlpha;
    private int endRed;
    private int endGreen;
    private int endBlue;

    public ColorPair(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;

        // Masking with 0xFF after the shift removes sign extension, so the alpha of a negative int
        // color still lands in 0–255.
        startAlpha = (startColor >> 24) & 0xFF;
        startRed = (startColor >> 16) & 0xFF;
        startGreen = (startColor >> 8) & 0xFF;
        startBlue = (startColor) & 0xFF;

        endAlpha = (endColor >> 24) & 0xFF;
        endRed = (endColor >> 16) & 0xFF;
        endGreen = (endColor >> 8) & 0xFF;
        endBlue = (endColor) & 0xFF;
    }
}
