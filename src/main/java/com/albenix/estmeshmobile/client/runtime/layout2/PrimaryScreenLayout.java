/*
 * Computes one set of screen-layout dimensions and color assignments into public static fields,
 * and initialize fills every one of them. initialize runs a fixed chain of measure steps, each
 * reading fields that earlier steps wrote. The header width and fitted height feed the top bar,
 * which feeds the left column, whose size in turn sets the right column, inner column, top panel
 * and bottom bar. Three steps share one search that moves a candidate size in 0.001 steps until it
 * fits both a target height and, through DrawableProvider.scale, a target width. The fields hold
 * no layout until initialize runs, and each later call overwrites them all.
 */
package com.albenix.estmeshmobile.client.runtime.layout2;

import android.content.Context;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;

public final class PrimaryScreenLayout {
    /**
     * Each int field in this group and the second group receives a ColorPalette value in
     * initialize.
     */
    public static int iconSizeIndex;
    public static int labelSizeIndex;
    public static int buttonSizeIndex;
    public static int cardSizeIndex;
    public static int listSizeIndex;
    public static double sideInset;
    public static double bottomY;
    public static double bottomWidth;
    public static double rightColumnY;
    public static double rightColumnX;
    public static double topPanelHeight;
    public static double topPanelWidth;
    public static double innerColumnHeight;
    public static double innerColumnWidth;
    public static double leftColumnHeight;
    public static double leftColumnWidth;
    public static double topBarHeight;
    public static double contentHeight;
    public static double contentWidth;
    public static double quarterWidth;
    public static double headerOffset;
    public static double innerWidth;

    public static int iconSizeIndex2;
    public static int listSizeIndex2;
    public static int cardSizeIndex2;
    public static int buttonSizeIndex2;
    public static int labelSizeIndex2;
    public static int titleSizeIndex2;
    public static int textSizeIndex;
    public static int borderSizeIndex;
    public static int hintSizeIndex;

    /**
     * Fits a size to a box one seventh of the width left after headerOffset and toPixels(40),
     * minus 14, and a quarter of the screen height minus 2. For example, screenWidth 1080 with
     * headerOffset 150 and toPixels(40) 100 gives availableWidth 830 and targetWidth (830 - 14) /
     * 7 ≈ 116.6. It reads headerOffset, so initialize sets that field first.
     */
    private static void measureHeader() {
        double availableWidth = ScreenMetrics.screenWidth - (headerOffset + ScreenMetrics.toPixels(40));
        double availableHeight = ScreenMetrics.screenHeight * 0.25;

        double targetWidth = (availableWidth - 14) / 7;
        double targetHeight = availableHeight - 2;

        double idealFontSize = 265;
        // Step the size down or up in small increments until it just fits the target box
        if( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
            // The starting size 265 breaks at least one bound, so it drops by 0.001 until both
            // hold; with targetHeight 100 and a looser width bound, that takes about 165,000
            // steps.
            while( idealFontSize > targetHeight || DrawableProvider.scale(idealFontSize) > targetWidth ) {
                idealFontSize -= 0.001;
                // If the scaled width reaches zero or below before both bounds are met, the size
                // steps back up to the first one with a positive width and stops there, so the
                // result can still exceed targetHeight.
                if( DrawableProvider.scale(idealFontSize) <= 0 ) {
                    while( DrawableProvider.scale(idealFontSize) <= 0 ) {
                        idealFontSize += 0.001;
                    }
                    break;
                }
            }
            DrawableProvider.scale(idealFontSize);
        } else {
            // The starting size 265 already fits, so it grows by 0.001 while both values stay
            // strictly below their targets. The first overshoot is undone by stepping back down,
            // which leaves a size at or just under the bounds.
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
        // Adds back the 2 that was subtracted to form targetHeight.
        contentHeight = idealFontSize + 2;
    }

    /**
     * Takes a third of innerWidth and two thirds of the screen height below topBarHeight and
     * toPixels(40), so measureTopBar must run first. The search box is a third of that width and
     * half of that height after fixed margins; e.g. innerWidth 830 gives availableWidth ≈ 276.7.
     * The stored height rebuilds two rows: twice the fitted size plus the same 4 and toPixels(2).
     */
    private static void measureLeftColumn() {
        double availableWidth = 0.33333333f * innerWidth;
        double availableHeight = (ScreenMetrics.screenHeight - (topBarHeight + ScreenMetrics.toPixels(40))) * 0.66666667f;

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
     * Stacks the fitted header height, one measured text height for TextSizer.textSize and
     * toPixels(8) into topBarHeight. It carries contentWidth over as innerWidth, which later steps
     * use as the full row width.
     */
    private static void measureTopBar(Context appContext) {
        double availableWidth = contentWidth;
        int textHeight = ScreenMetrics.measureHeight(appContext, TextSizer.textSize);
        double availableHeight = contentHeight + textHeight + ScreenMetrics.toPixels(8);

        innerWidth = availableWidth;
        topBarHeight = availableHeight;
    }

    /**
     * The horizontal offset is half the width the left column leaves, less toPixels(40); e.g.
     * innerWidth 830 and leftColumnWidth 276.7 give 276.7 minus toPixels(40), which goes negative
     * if toPixels(40) is larger.
     */
    private static void measureRightColumn() {
        rightColumnX = (innerWidth - leftColumnWidth) / 2.0 - ScreenMetrics.toPixels(40);
        rightColumnY = leftColumnHeight / 2.0;
    }

    /**
     * Repeats the left-column fit on a box 80% as wide and as tall as the left column, so it must
     * run after measureLeftColumn.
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

        innerColumnWidth = availableWidth;
        innerColumnHeight = idealFontSize * 2 + 4 + ScreenMetrics.toPixels(2);
    }

    private static void measureTopPanel() {
        topPanelWidth = leftColumnWidth - ScreenMetrics.toPixels(40);
        topPanelHeight = leftColumnHeight / 2.0;
    }

    private static void measureBottomBar() {
        bottomWidth = innerWidth;
        // For example, topBarHeight 200 and leftColumnHeight 300 put bottomY at 200 + 450 = 650.
        bottomY = topBarHeight + leftColumnHeight * 1.5;
    }

    /**
     * The order matters because each measure step reads fields set by the ones before it.
     * headerOffset comes first because measureHeader reads it, and sideInset needs bottomWidth
     * from the last step.
     */
    public static void initialize( Context appContext ) {
        headerOffset = ScreenMetrics.toPixels(58);

        measureHeader();
        measureTopBar(appContext.getApplicationContext());
        measureLeftColumn();
        measureRightColumn();
        measureInnerColumn();
        measureTopPanel();
        measureBottomBar();
        // Splits in half the width left after headerOffset and bottomWidth; e.g. 1080 - (150 +
        // 830) = 100 gives 50.
        sideInset = (ScreenMetrics.screenWidth - (headerOffset + bottomWidth)) / 2.0;
        quarterWidth = ScreenMetrics.screenWidth * 0.25;

        iconSizeIndex2 = ColorPalette.lightGray;
        labelSizeIndex2 = ColorPalette.gray;
        buttonSizeIndex2 = ColorPalette.white;
        titleSizeIndex2 = ColorPalette.whiteSmoke;
        cardSizeIndex2 = ColorPalette.steelBlue;
        textSizeIndex = ColorPalette.whiteSmoke;
        borderSizeIndex = ColorPalette.steelBlue;
        // Copies iconSizeIndex2, so it must stay after that assignment.
        listSizeIndex2 = iconSizeIndex2;
        hintSizeIndex = ColorPalette.gray;
        iconSizeIndex = ColorPalette.white;
        labelSizeIndex = ColorPalette.whiteSmoke;
        buttonSizeIndex = ColorPalette.steelBlue;
        cardSizeIndex = ColorPalette.orange;
        listSizeIndex = ColorPalette.green;
    }
}
