/*
 * Computes landscape layout sizes and color values into public static fields, using ScreenMetrics
 * for the screen size and pixel conversion. applyLayout is the only entry point. It sets
 * topOffset, then runs the private compute steps in a fixed order (title, tab, body, list, search,
 * sidebar), where each step reads fields the earlier ones wrote. It then derives contentTop,
 * sideInset and the color ints. Three steps share a fitting search that walks a size in 0.001
 * steps until both the size and its DrawableProvider.scale value fit a height and a width limit.
 * The fields hold no computed values until applyLayout runs, and each call overwrites them.
 */
package com.albenix.estmeshmobile.client.runtime.layout.base;

import android.content.Context;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;

public final class LandscapeLayout {

    /**
     * Set from toPixels(58.0) at the start of applyLayout; computeSidebar and the contentTop
     * formula both read it, so it must be assigned before them.
     */
    public static double topOffset;
    public static double contentTop;
    public static double sideInset;

    /**
     * Pixel sizes written only by the compute steps inside applyLayout, each pair derived from
     * pairs computed earlier in that call.
     */
    public static double titleWidth;
    public static double titleHeight;
    public static double tabWidth;
    public static double tabHeight;
    public static double bodyWidth;
    public static double bodyHeight;
    public static double listWidth;
    public static double listHeight;
    public static double searchWidth;
    public static double searchHeight;
    public static double sidebarWidth;
    public static double sidebarHeight;

    public static int primaryColor;
    public static int textSizeLarge;
    public static int textSizeSmall;
    public static int iconSize;
    public static int iconPadding;
    public static int buttonSize;
    public static int buttonPadding;

    /**
     * Bounds the fitted size by a third of the screen width split into seven slots and a quarter
     * of the screen height, each first reduced by toPixels(40.0).
     */
    private static void computeTopBar() {
        // 1/3 as a float value widened to double
        double availableWidth = (ScreenMetrics.screenWidth * 0.3333333432674408) - ScreenMetrics.toPixels(40.0);
        double availableHeight = (ScreenMetrics.screenHeight * 0.25) - ScreenMetrics.toPixels(40.0);
        // Example: if toPixels(40.0) gave 80 on a 1920 by 1080 screen, availableWidth is about 640
        // − 80 = 560, finalTarget is (560 − 14) / 7 = 78 and finalMaxHeight is 270 − 80 − 2 = 188.
        double finalTarget = (availableWidth - (2 * 7)) / 7.0;
        double finalMaxHeight = availableHeight - 2.0;
        double size = 265.0;

        // Step the size in 0.001 increments until its scaled value fits both limits
        if (!(size > finalMaxHeight) && !(DrawableProvider.scale(size) > finalTarget)) {
            // Upward branch, taken when 265 already fits both limits: grow while both values stay
            // strictly under their limits, and once a step crosses either one, undo steps until
            // both fit again.
            while (size < finalMaxHeight && DrawableProvider.scale(size) < finalTarget) {
                size += 0.001;
                if (size > finalMaxHeight || DrawableProvider.scale(size) > finalTarget) {
                    while (size > finalMaxHeight || DrawableProvider.scale(size) > finalTarget) {
                        size -= 0.001;
                    }
                    break;
                }
            }
        } else {
            // Downward branch: shrink until both fit, but if the scaled value reaches zero or
            // below first, step back up to the first positive value and stop, which can leave size
            // over a limit; with finalMaxHeight 188 this takes about 77,000 steps.
            while (size > finalMaxHeight || DrawableProvider.scale(size) > finalTarget) {
                size -= 0.001;
                if (DrawableProvider.scale(size) <= 0.0) {
                    while (DrawableProvider.scale(size) <= 0.0) {
                        size += 0.001;
                    }
                    break;
                }
            }
        }

        DrawableProvider.scale(size);
        titleWidth = availableWidth;
        titleHeight = availableHeight;
    }

    public static void applyLayout(Context context) {

        // START CALCULATION
        // Calculate the landscape base.
        topOffset = ScreenMetrics.toPixels(58.0);
        // Order matters: computeHeader copies the title values, computeBody reads tabHeight,
        // computeContent and computeFooter read bodyWidth and bodyHeight, and computeSidebar reads
        // topOffset, tabHeight and bodyHeight.
        computeTopBar();
        computeHeader(context.getApplicationContext());
        computeBody();
        computeContent();
        computeFooter();
        computeSidebar();
        // END CALCULATION

        contentTop = (ScreenMetrics.screenWidth - (topOffset + (tabWidth * 2) + bodyWidth)) / 2.0;

        // contentTop, just above, halves the width left after topOffset, two tab widths and the
        // body width; e.g. 1920 − (116 + 1120 + 560) = 124 gives 62.
        sideInset = ScreenMetrics.screenWidth * 0.25;

        // LAND MODE — PRIMARY COLOR VALUES
        primaryColor = ColorPalette.lightGray;
        // Each int is copied from ColorPalette at call time, so later ColorPalette changes only
        // show up after applyLayout runs again.
        textSizeLarge = ColorPalette.gray;
        textSizeSmall = ColorPalette.white;
        iconSize = ColorPalette.gray;
        iconPadding = ColorPalette.white;
        buttonSize = ColorPalette.gray;
        buttonPadding = ColorPalette.white;
    }

    /**
     * Divides a third of the screen width, less toPixels(40.0), into three columns and one and a
     * half tab heights into two rows, each net of fixed gaps and toPixels(2), then fits size with
     * the same search as computeTopBar.
     */
    private static void computeBody() {
        // 1/3 as a float value widened to double
        double availableWidth = (ScreenMetrics.screenWidth * 0.3333333432674408) - ScreenMetrics.toPixels(40.0);
        double availableHeight = tabHeight * 1.5;
        double target = ((availableWidth - (2 * 3)) - ScreenMetrics.toPixels(2 * 1)) / 3.0;
        double maxHeight = ((availableHeight - (2 * 2)) - ScreenMetrics.toPixels(2 * 1)) / 2.0;
        double size = 265.0;

        // Step the size in 0.001 increments until its scaled value fits both limits
        if (!(size > maxHeight) && !(DrawableProvider.scale(size) > target)) {
            while (size < maxHeight && DrawableProvider.scale(size) < target) {
                size += 0.001;
                if (size > maxHeight || DrawableProvider.scale(size) > target) {
                    while (size > maxHeight || DrawableProvider.scale(size) > target) {
                        size -= 0.001;
                    }
                    break;
                }
            }
        } else {
            while (size > maxHeight || DrawableProvider.scale(size) > target) {
                size -= 0.001;
                if (DrawableProvider.scale(size) <= 0.0) {
                    while (DrawableProvider.scale(size) <= 0.0) {
                        size += 0.001;
                    }
                    break;
                }
            }
        }

        DrawableProvider.scale(size);
        bodyWidth = availableWidth;
        // Reverses the maxHeight arithmetic, since 2 × maxHeight + 4 + toPixels(2) equals
        // availableHeight, so a size at or below maxHeight keeps bodyHeight within
        // availableHeight.
        bodyHeight = (size * 2) + (2 * 2) + ScreenMetrics.toPixels(2 * 1);
    }

    private static void computeHeader(Context context) {
        // Depends on computeTopBar: the height adds two measured text heights and toPixels(10) to
        // the title height.
        tabWidth = titleWidth;
        tabHeight = titleHeight + (ScreenMetrics.measureHeight(context, TextSizer.textSize) * 2)
                + ScreenMetrics.toPixels(5 * 2);
    }

    /**
     * Runs the same three-by-two fit as computeBody on 80 percent of the body width and height, so
     * it must run after computeBody.
     */
    private static void computeContent() {
        // 4/5 as a float value widened to double
        double availableWidth = 0.800000011920929 * bodyWidth;
        double availableHeight = bodyHeight * 0.800000011920929;
        double target = ((availableWidth - (2 * 3)) - ScreenMetrics.toPixels(2 * 1)) / 3.0;
        double maxHeight = ((availableHeight - (2 * 2)) - ScreenMetrics.toPixels(2 * 1)) / 2.0;
        double size = 265.0;

        // Step the size in 0.001 increments until its scaled value fits both limits
        if (!(size > maxHeight) && !(DrawableProvider.scale(size) > target)) {
            while (size < maxHeight && DrawableProvider.scale(size) < target) {
                size += 0.001;
                if (size > maxHeight || DrawableProvider.scale(size) > target) {
                    while (size > maxHeight || DrawableProvider.scale(size) > target) {
                        size -= 0.001;
                    }
                    break;
                }
            }
        } else {
            while (size > maxHeight || DrawableProvider.scale(size) > target) {
                size -= 0.001;
                if (DrawableProvider.scale(size) <= 0.0) {
                    while (DrawableProvider.scale(size) <= 0.0) {
                        size += 0.001;
                    }
                    break;
                }
            }
        }

        DrawableProvider.scale(size);
        listWidth = availableWidth;
        listHeight = (size * 2) + (2 * 2) + ScreenMetrics.toPixels(2 * 1);
    }

    private static void computeFooter() {
        searchWidth = bodyWidth - ScreenMetrics.toPixels(40);
        searchHeight = bodyHeight / 2.0;
    }

    private static void computeSidebar() {
        // The sidebar width is the screen width less topOffset and toPixels(40); its height stacks
        // two tab heights, the body height and toPixels(40).
        sidebarWidth = ScreenMetrics.screenWidth - (topOffset + ScreenMetrics.toPixels(40));
        sidebarHeight = (tabHeight * 2) + (bodyHeight + ScreenMetrics.toPixels(40));
    }
}
