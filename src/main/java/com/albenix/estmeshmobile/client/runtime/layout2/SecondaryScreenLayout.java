/*
 * Computes a second set of layout dimensions and ColorPalette assignments into public static
 * fields, and initialize fills every one of them. The header box is a third of the screen width
 * and a quarter of its height. The top bar stacks that height with two text heights, and the left
 * column is sized from the top bar rather than from innerWidth. The same 0.001-step search through
 * DrawableProvider.scale fits sizes for the header, left column and inner column, and the inner
 * column's result is stored in rightColumnX and rightColumnY. The fields hold no layout until
 * initialize runs.
 */
package com.albenix.estmeshmobile.client.runtime.layout2;

import android.content.Context;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;

public final class SecondaryScreenLayout {
    public static double bottomHeight;
    public static double bottomWidth;
    public static double rightColumnY;
    public static double rightColumnX;
    public static double topColumnHeight;
    public static double topColumnWidth;
    public static double leftColumnHeight;
    public static double leftColumnWidth;
    public static double topBarHeight;
    public static double contentHeight;
    public static double contentWidth;
    public static double quarterWidth;
    public static double sideInset;
    public static double headerOffset;
    public static double innerWidth;

    /**
     * Each int field here is set to a ColorPalette value in initialize.
     */
    public static int iconSizeIndex;
    public static int listSizeIndex;
    public static int cardSizeIndex;
    public static int buttonSizeIndex;
    public static int labelSizeIndex;
    public static int titleSizeIndex;
    public static int footerSizeIndex;

    /**
     * The target width is a seventh of the header width less 14; e.g. screenWidth 1080 and
     * toPixels(40) 100 give availableWidth 260 and targetWidth (260 - 14) / 7 ≈ 35.1. Unlike the
     * primary layout, this step does not read headerOffset.
     */
    private static void measureHeader() {
        double availableWidth = ScreenMetrics.screenWidth * 0.33333333f - ScreenMetrics.toPixels(40);
        double availableHeight = ScreenMetrics.screenHeight * 0.25f - ScreenMetrics.toPixels(40);

        double targetWidth = (availableWidth - 14) / 7.0;
        double targetHeight = availableHeight - 2;

        double idealFontSize;
        idealFontSize = 265;
        // Step the size down or up in small increments until it just fits the target box
        if( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
            // Lowers the size by 0.001 until both bounds hold, but stops at the first positive
            // scaled width if it reaches zero first.
            while( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
                idealFontSize -= 0.001;
                if( DrawableProvider.scale(idealFontSize) <= 0 ) {
                    while( DrawableProvider.scale(idealFontSize) <= 0 ) {
                        idealFontSize += 0.001;
                    }
                    break;
                }
            }
            DrawableProvider.scale(idealFontSize);
        } else {
            // Raises the size by 0.001 while both values stay below their targets, then steps back
            // from the first overshoot.
            while( idealFontSize < targetHeight && DrawableProvider.scale(idealFontSize) < targetWidth ) {
                idealFontSize += 0.001;
                if( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
                    while( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
                        idealFontSize -= 0.001;
                    }
                    break;
                }
            }
            DrawableProvider.scale(idealFontSize);
        }

        contentWidth = availableWidth;
        // Stores the full available height rather than a height derived from the fitted size.
        contentHeight = availableHeight;
    }

    /**
     * Uses the same width as the header box, but the height is 1.5 times topBarHeight, so
     * measureTopBar must run first. For example, topBarHeight 200 gives availableHeight 300 and
     * targetHeight (296 - toPixels(2)) / 2.
     */
    private static void measureLeftColumn() {
        double availableWidth = ScreenMetrics.screenWidth * 0.33333333f - ScreenMetrics.toPixels(40);
        double availableHeight = 1.5f * topBarHeight;

        double targetWidth = (availableWidth - 6 - ScreenMetrics.toPixels(2)) / 3.0;
        double targetHeight = (availableHeight - 4 - ScreenMetrics.toPixels(2)) / 2.0;

        double idealFontSize;
        idealFontSize = 265;
        // Step the size down or up in small increments until it just fits the target box
        if( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
            while( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
                idealFontSize -= 0.001;
                if( DrawableProvider.scale(idealFontSize) <= 0 ) {
                    while( DrawableProvider.scale(idealFontSize) <= 0 ) {
                        idealFontSize += 0.001;
                    }
                    break;
                }
            }
            DrawableProvider.scale(idealFontSize);
        } else {
            while( idealFontSize < targetHeight && DrawableProvider.scale(idealFontSize) < targetWidth ) {
                idealFontSize += 0.001;
                if( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
                    while( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
                        idealFontSize -= 0.001;
                    }
                    break;
                }
            }
            DrawableProvider.scale(idealFontSize);
        }

        leftColumnWidth = availableWidth;
        leftColumnHeight = idealFontSize * 2 + 4 + ScreenMetrics.toPixels(2);
    }

    /**
     * Adds two measured text heights and toPixels(10) to contentHeight; e.g. contentHeight 170,
     * textHeight 40 and toPixels(10) 25 give topBarHeight 275.
     */
    private static void measureTopBar(Context appContext) {
        double availableWidth = contentWidth;
        int textHeight = ScreenMetrics.measureHeight(appContext, TextSizer.textSize);
        double availableHeight = contentHeight + textHeight * 2 + ScreenMetrics.toPixels(10);

        innerWidth = availableWidth;
        topBarHeight = availableHeight;
    }

    /**
     * Fits a size to a box 80% of the left column in each direction, then writes that width to
     * rightColumnX and the two-row height to rightColumnY. It must follow measureLeftColumn.
     */
    private static void measureInnerColumn() {
        double availableWidth = 0.8f * leftColumnWidth;
        double availableHeight = 0.8f * leftColumnHeight;

        double targetWidth = (availableWidth - 6 - ScreenMetrics.toPixels(2)) / 3.0;
        double targetHeight = (availableHeight - 4 - ScreenMetrics.toPixels(2)) / 2.0;

        double idealFontSize;
        idealFontSize = 265;
        // Step the size down or up in small increments until it just fits the target box
        if( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
            while( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
                idealFontSize -= 0.001;
                if( DrawableProvider.scale(idealFontSize) <= 0 ) {
                    while( DrawableProvider.scale(idealFontSize) <= 0 ) {
                        idealFontSize += 0.001;
                    }
                    break;
                }
            }
            DrawableProvider.scale(idealFontSize);
        } else {
            while( idealFontSize < targetHeight && DrawableProvider.scale(idealFontSize) < targetWidth ) {
                idealFontSize += 0.001;
                if( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
                    while( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
                        idealFontSize -= 0.001;
                    }
                    break;
                }
            }
            DrawableProvider.scale(idealFontSize);
        }

        rightColumnX = availableWidth;
        rightColumnY = idealFontSize * 2 + 4 + ScreenMetrics.toPixels(2);
    }

    private static void measureTopPanel() {
        topColumnWidth = leftColumnWidth - ScreenMetrics.toPixels(40);
        topColumnHeight = leftColumnHeight / 2.0;
    }

    /**
     * Reads headerOffset, which initialize sets first. For example, topBarHeight 200,
     * leftColumnHeight 300 and toPixels(40) 100 give bottomHeight 400 + 400 = 800.
     */
    private static void measureBottomPanel() {
        bottomWidth = ScreenMetrics.screenWidth - (headerOffset + ScreenMetrics.toPixels(40));
        bottomHeight = 2.0f * topBarHeight + (leftColumnHeight + ScreenMetrics.toPixels(40));
    }

    /**
     * The header runs before the top bar, and the top bar before the left column. The left column
     * must precede the inner column, top panel and bottom panel, which all read its fields.
     */
    public static void initialize( Context appContext ) {
        headerOffset = ScreenMetrics.toPixels(58);

        measureHeader();
        measureTopBar(appContext.getApplicationContext());
        measureLeftColumn();
        measureInnerColumn();
        measureTopPanel();
        measureBottomPanel();
        // Splits in half the width left after headerOffset, two innerWidths and one
        // leftColumnWidth; e.g. 1080 - (150 + 520 + 260) = 150 gives 75, and the result is
        // negative when those widths exceed the screen.
        sideInset = (ScreenMetrics.screenWidth - (headerOffset + innerWidth * 2 + leftColumnWidth)) / 2.0;
        quarterWidth = ScreenMetrics.screenWidth * 0.25;

        // Assigns fixed ColorPalette values, and several fields share the same color.
        iconSizeIndex = ColorPalette.lightGray;
        labelSizeIndex = ColorPalette.gray;
        buttonSizeIndex = ColorPalette.white;
        titleSizeIndex = ColorPalette.gray;
        listSizeIndex = ColorPalette.white;
        cardSizeIndex = ColorPalette.gray;
        footerSizeIndex = ColorPalette.white;
    }
}
