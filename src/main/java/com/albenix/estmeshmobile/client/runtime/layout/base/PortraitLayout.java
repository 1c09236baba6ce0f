/*
 * Computes portrait layout sizes and color values into public static fields, using ScreenMetrics
 * for the screen size and pixel conversion. applyLayout first sets topOffset, which computeTopBar
 * subtracts from the screen width. It then runs a fixed chain (top bar, header, body, content,
 * footer, sidebar, panel), where each step reads fields the earlier ones wrote. The top bar, body
 * and footer steps share a search that walks a size in 0.001 steps until both the size and its
 * DrawableProvider.scale value fit a height and a width limit. contentTop, sideInset and the color
 * ints are set last, and each call overwrites every field.
 */
package com.albenix.estmeshmobile.client.runtime.layout.base;

import android.content.Context;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;

public final class PortraitLayout {

    public static double topOffset;

    // ============================
    // Top Bar
    // ============================
    public static double contentWidth;
    /**
     * Fitted top-bar size plus 2; computeHeader adds it into headerHeight.
     */
    public static double textSize;

    // ============================
    // Header
    // ============================
    public static double headerWidth;
    public static double headerHeight;

    // ============================
    // Body
    // ============================
    public static double bodyWidth;
    public static double bodyHeight;
    public static double bodyLeft;
    public static double bodyCenterY;

    // ============================
    // Footer
    // ============================
    public static double footerWidth;
    public static double footerHeight;

    // ============================
    // Sidebar
    // ============================
    public static double sidebarWidth;
    public static double sidebarCenterY;

    // ============================
    // Main Panel
    // ============================
    public static double panelWidth;
    public static double panelHeight;

    // Derived values
    public static double contentTop;
    public static double sideInset;

    // PORT MODE — PRIMARY COLOR VALUES
    public static int primaryColor;
    public static int textSizeSmall;
    public static int textSizeMedium;
    public static int iconSize;
    public static int iconPadding;
    public static int buttonSize;
    public static int buttonPadding;
    public static int dividerColor;
    public static int labelSize;

    public static int headerLeftInset;
    public static int headerRightInset;
    public static int headerTopInset;
    public static int headerBottomInset;
    public static int headerSpacing;

    /**
     * The scaled size is bounded by seven slots across the width left after topOffset and
     * toPixels(40); the size itself is bounded by a quarter of the screen height less 2.
     */
    private static void computeTopBar() {
        double availableWidth =
                ScreenMetrics.screenWidth - (topOffset + ScreenMetrics.toPixels(40));

        double availableHeight = ScreenMetrics.screenHeight * 0.25;

        // Example: on a 1080 by 1920 screen with topOffset 116 and toPixels(40) 80, availableWidth
        // is 884, finalTarget is (884 − 14) / 7 ≈ 124.3 and finalMaxHeight is 480 − 2 = 478.
        double finalTarget = (availableWidth - (2 * 7)) / 7.0;
        double finalMaxHeight = availableHeight - 2.0;
        double size = 265;

        // Step the size in 0.001 increments until its scaled value fits both limits
        if (!(size > finalMaxHeight) && !(DrawableProvider.scale(size) > finalTarget)) {
            // When 265 already fits, grow while both values stay strictly under their limits, then
            // undo steps once either is crossed; with finalMaxHeight 478 the height limit alone
            // allows about 213,000 steps.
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
            // Otherwise shrink until both fit, but if the scaled value falls to zero or below,
            // climb back to the first positive value and stop, which can leave size above a limit.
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

        contentWidth = availableWidth;
        textSize = size + 2;
    }

    public static void applyLayout(Context context) {

        // START CALCULATION
        // Calculate the portrait base.
        topOffset = ScreenMetrics.toPixels(58.0);
        // This order is required: computeHeader reads contentWidth and textSize, computeBody reads
        // headerWidth and headerHeight, the content, footer and sidebar steps read the body
        // values, and computePanel reads the header and body values.
        computeTopBar();
        computeHeader(context.getApplicationContext());
        computeBody();
        computeContent();
        computeFooter();
        computeSidebar();
        computePanel();
        // END CALCULATION

        contentTop = (ScreenMetrics.screenWidth - (topOffset + headerWidth)) / 2.0;

        // contentTop, above, halves the width left after topOffset and headerWidth; with the
        // example values, 1080 − (116 + 884) = 80 gives 40.
        sideInset = ScreenMetrics.screenWidth * 0.25;

        // PORT MODE — PRIMARY COLOR VALUES
        primaryColor = ColorPalette.lightGray;
        // These ints are copied from ColorPalette at call time, so later palette changes need
        // another applyLayout call.
        textSizeSmall = ColorPalette.gray;
        textSizeMedium = ColorPalette.white;
        iconSize = ColorPalette.whiteSmoke;
        iconPadding = ColorPalette.steelBlue;
        buttonSize = ColorPalette.whiteSmoke;
        buttonPadding = ColorPalette.steelBlue;
        // Must stay after the primaryColor assignment, since it copies that field's new value.
        dividerColor = primaryColor;
        labelSize = ColorPalette.gray;

        headerLeftInset = ColorPalette.white;
        headerRightInset = ColorPalette.whiteSmoke;
        headerTopInset = ColorPalette.steelBlue;
        headerBottomInset = ColorPalette.orange;
        headerSpacing = ColorPalette.green;
    }

    /**
     * Takes a third of the header width and two thirds of the screen height left below the header
     * and toPixels(40), then fits a three-column, two-row size with the shared search.
     */
    private static void computeBody() {
        // 1/3 and 2/3 as float values widened to double
        double availableWidth =
                0.3333333432674408 * headerWidth;

        double availableHeight =
                ((ScreenMetrics.screenHeight - (headerHeight + ScreenMetrics.toPixels(40))))
                        * 0.6666666865348816;

        double target =
                (availableWidth - (2 * 3) - ScreenMetrics.toPixels(2 * 1)) / 3.0;
        double maxHeight =
                (availableHeight - (2 * 2) - ScreenMetrics.toPixels(2 * 1)) / 2.0;
        double size = 265;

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
        // availableHeight, so a size at or below maxHeight keeps bodyHeight within it.
        bodyHeight = (size * 2) + (2 * 2) + ScreenMetrics.toPixels(2 * 1);
    }

    private static void computeHeader(Context context) {
        headerWidth = contentWidth;
        // Needs computeTopBar first: adds one measured text height and toPixels(8) to textSize.
        headerHeight = textSize + ScreenMetrics.measureHeight(context, TextSizer.textSize)
                + ScreenMetrics.toPixels(4 * 2);
    }

    private static void computeContent() {
        // Centers the body within the header width, then shifts it left by toPixels(40); e.g. (884
        // − 294.7) / 2 − 80 ≈ 214.7.
        bodyLeft = ((headerWidth - bodyWidth) / 2.0) - ScreenMetrics.toPixels(40);
        bodyCenterY = bodyHeight / 2.0;
    }

    /**
     * Runs the same three-by-two fit as computeBody on 80 percent of the body width and height, so
     * it must follow computeBody.
     */
    private static void computeFooter() {
        // 4/5 as a float value widened to double
        double availableWidth =
                0.800000011920929 * bodyWidth;

        double availableHeight =
                bodyHeight * 0.800000011920929;

        double target =
                (availableWidth - (2 * 3) - ScreenMetrics.toPixels(2 * 1)) / 3.0;
        double maxHeight =
                (availableHeight - (2 * 2) - ScreenMetrics.toPixels(2 * 1)) / 2.0;
        double size = 265;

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

        footerWidth = availableWidth;
        footerHeight = (size * 2) + (2 * 2) + ScreenMetrics.toPixels(2 * 1);
    }

    private static void computeSidebar() {
        sidebarWidth = bodyWidth - ScreenMetrics.toPixels(40);
        // Equals bodyCenterY, since both are half of bodyHeight.
        sidebarCenterY = bodyHeight / 2.0;
    }

    private static void computePanel() {
        panelWidth = headerWidth;
        // Stacks the header height over one and a half body heights.
        panelHeight = headerHeight + (bodyHeight * 1.5);
    }
}
