/*
 * Holds static screen values that init copies from DisplayMetrics, so views sized from them must
 * be built after init. toPixels multiplies by density, adds 0.5 and truncates, which rounds
 * non-negative values to the nearest pixel: at density 1.5, 1 dp becomes 2 px and 3 dp becomes 5
 * px. The two text measures build a fresh Paint at the requested size on each call and share
 * nothing between calls.
 */
package com.albenix.estmeshmobile.client.runtime.units;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and the conversions the layouts use. RuntimeManager.init fills it from the
 * display; until then every size is 0.
 */
public final class ScreenMetrics {
    public static double screenWidth;
    public static double screenHeight;
    private static float density;

    public static void init(DisplayMetrics metrics) {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    /**
     * Density-independent pixels to whole pixels, rounded.
     */
    public static int toPixels(double dp) {
        return (int) (dp * density + 0.5);
    }

    /**
     * Height of one line of text drawn at the given pixel size.
     */
    public static int measureHeight(Context context, float textSize) {
        Paint.FontMetrics metrics = paint(textSize).getFontMetrics();
        // Ascent is negative, so descent minus ascent gives the full line height, which is then
        // rounded up.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    /**
     * Width of the text drawn at the given pixel size.
     */
    public static int measureWidth(Context context, float textSize, String text) {
        // Rounded up, so a fractional width never comes out one pixel short.
        return (int) Math.ceil(paint(textSize).measureText(text));
    }

    private static Paint paint(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint;
    }
}
