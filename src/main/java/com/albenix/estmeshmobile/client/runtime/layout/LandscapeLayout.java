/*
 * Computes pixel dimensions for a landscape screen from ScreenMetrics and stores every result in
 * public static fields, which other code reads after applyLayout has run. applyLayout calls the
 * private steps in a fixed order because each step reads fields set by earlier ones. layoutHeader
 * fills frameWidth/frameHeight, measureFrame turns these into contentWidth/contentHeight,
 * layoutSecondRow sizes the panel from contentHeight, and the remaining steps build on the panel
 * sizes. Three of the steps search for the largest size whose DrawableProvider.scale value fits a
 * slot.
 */
package com.albenix.estmeshmobile.client.runtime.layout;

import android.content.Context;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;

public final class LandscapeLayout {
    public static double actionBarHeight, horizontalMargin, quarterWidth;
    public static double contentWidth, contentHeight;
    public static double frameWidth, frameHeight;
    public static double panelWidth, panelHeight;
    public static double leftPad, halfPanelHeight;
    public static double rightPad, halfRightHeight;
    /**
     * These ints are set in applyLayout by copying ColorPalette fields, not from any measurement.
     */
    public static int primaryColumns;

    public static double innerWidth, innerHeight;

    public static int primaryTextSize, secondaryTextSize, iconSize, buttonSize, rowSpacing,  titleTextSize;

    /**
     * Fields hold their default 0 until this runs. Calling it again recomputes everything from the
     * current ScreenMetrics values.
     */
    public static void applyLayout(Context ctx) {
        actionBarHeight = ScreenMetrics.toPixels(58.0);
        layoutHeader();
        // Reads frameWidth and frameHeight, so it must run after layoutHeader. It is given the
        // application context rather than ctx itself.
        measureFrame(ctx.getApplicationContext());
        layoutSecondRow();
        layoutLeftColumn();
        layoutRightColumn();
        layoutFooter();

        // Centres the action bar, two content blocks and one panel in the screen width; the result
        // goes negative if they are wider than the screen. Example: screenWidth 2000,
        // actionBarHeight 150, contentWidth 500, panelWidth 600 gives (2000 - 1750) / 2 = 125.
        horizontalMargin = (ScreenMetrics.screenWidth - (actionBarHeight + contentWidth*2 + panelWidth)) / 2;
        quarterWidth     = ScreenMetrics.screenWidth * 0.25;

        primaryColumns     = ColorPalette.lightGray;
        primaryTextSize    = ColorPalette.gray;
        secondaryTextSize  = ColorPalette.white;
        iconSize           = ColorPalette.gray;
        buttonSize         = ColorPalette.white;
        rowSpacing         = ColorPalette.gray;
        titleTextSize      = ColorPalette.white;
    }

    private static void layoutHeader() {
        // About a third of the screen width less a 40-unit inset. Seven slots with 2-unit gaps
        // explain the 14 and the division by 7: availWidth 714 gives maxSlotWidth 100.
        double availWidth  = ScreenMetrics.screenWidth * 0.333_333_343f - ScreenMetrics.toPixels(40.0);
        double availHeight = ScreenMetrics.screenHeight * 0.25 - ScreenMetrics.toPixels(40.0);

        double maxSlotWidth = (availWidth - 14.0) / 7.0;
        double maxSlotHeight = availHeight - 2.0;

        // step the size from 265 in 0.001 increments until it just fits both bounds
        double size = 265.0;
        // If 265 already fits both bounds, the size only grows: it overshoots by one step and then
        // backs off. Otherwise it only shrinks until it fits. Every step calls scale, so a gap of
        // 100 units between 265 and a bound costs about 100,000 iterations.
        if (!(265.0 > maxSlotHeight) && !(DrawableProvider.scale(265.0) > maxSlotWidth)) {
            while (size < maxSlotHeight && DrawableProvider.scale(size) < maxSlotWidth) {
                size += 0.001;
                if (!(size > maxSlotHeight) && !(DrawableProvider.scale(size) > maxSlotWidth)) {
                    continue;
                }
                while (size > maxSlotHeight || DrawableProvider.scale(size) > maxSlotWidth) size -= 0.001;
                break;
            }
        } else {
            while (size > maxSlotHeight || DrawableProvider.scale(size) > maxSlotWidth) {
                size -= 0.001;
                // Shrinking stops once scale gives a non-positive width, and size then steps back
                // up to the first positive width, so the final size may still exceed the bounds.
                if (DrawableProvider.scale(size) <= 0.0) {
                    while (DrawableProvider.scale(size) <= 0.0) size += 0.001;
                    break;
                }
            }
        }
        DrawableProvider.scale(size);

        // The frame takes the available area itself, not the fitted size.
        LandscapeLayout.frameWidth = availWidth;
        LandscapeLayout.frameHeight = availHeight;
    }

    private static void layoutSecondRow() {
        double spaceFraction = 1/3f;

        double availWidth    = ScreenMetrics.screenWidth * spaceFraction - ScreenMetrics.toPixels(40.0);
        // The height budget is one and a half content heights, which is why measureFrame must run
        // first.
        double availHeight   = contentHeight * 1.5;
        // Two rows of three slots: 6 and 4 are the gaps across the columns and rows, plus a 2-unit
        // margin.
        double slotW         = (availWidth  - 6.0 - ScreenMetrics.toPixels(2.0)) / 3.0;
        double slotH         = (availHeight - 4.0 - ScreenMetrics.toPixels(2.0)) / 2.0;

        // step the size from 265 in 0.001 increments until it just fits both bounds
        double size = 265.0;
        if (!(265.0 > slotH) && !(DrawableProvider.scale(265.0) > slotW)) {
            while (size < slotH && DrawableProvider.scale(size) < slotW) {
                size += 0.001;
                if (!(size > slotH) && !(DrawableProvider.scale(size) > slotW)) {
                    continue;
                }
                while (size > slotH || DrawableProvider.scale(size) > slotW) size -= 0.001;
                break;
            }
        } else {
            while (size > slotH || DrawableProvider.scale(size) > slotW) {
                size -= 0.001;
                if (DrawableProvider.scale(size) <= 0.0) {
                    while (DrawableProvider.scale(size) <= 0.0) size += 0.001;
                    break;
                }
            }
        }
        DrawableProvider.scale(size);

        panelWidth  = availWidth;
        // Rebuilds the two-row height from the fitted size, using the same gaps that were
        // subtracted for slotH, so panelHeight is at most availHeight whenever size fits.
        panelHeight = size * 2.0 + 4.0 + ScreenMetrics.toPixels(2.0);
    }

    private static void measureFrame(Context uiCtx) {
        // Content keeps the frame width and adds two text lines measured at TextSizer.textSize,
        // plus a 10-unit gap, to the height.
        contentWidth  = frameWidth;
        contentHeight = frameHeight
                + ScreenMetrics.measureHeight(uiCtx, TextSizer.textSize)*2
                + ScreenMetrics.toPixels(10.0);
    }

    private static void layoutLeftColumn() {
        double availWidthFraction  = 0.8f;
        double availHeightFraction = 0.8f;

        // Uses 80% of the panel from layoutSecondRow, so panelWidth and panelHeight must already
        // be set.
        double maxWidth  = availWidthFraction * panelWidth;
        double maxHeight = panelHeight * availHeightFraction;

        double slotW = (maxWidth  - 6.0 - ScreenMetrics.toPixels(2.0)) / 3.0;
        double slotH = (maxHeight - 4.0 - ScreenMetrics.toPixels(2.0)) / 2.0;

        // step the size from 265 in 0.001 increments until it just fits both bounds
        double size = 265.0;
        if (!(265.0 > slotH) && !(DrawableProvider.scale(265.0) > slotW)) {
            while (size < slotH && DrawableProvider.scale(size) < slotW) {
                size += 0.001;
                if (!(size > slotH) && !(DrawableProvider.scale(size) > slotW)) {
                    continue;
                }
                while (size > slotH || DrawableProvider.scale(size) > slotW) size -= 0.001;
                break;
            }
        } else {
            while (size > slotH || DrawableProvider.scale(size) > slotW) {
                size -= 0.001;
                if (DrawableProvider.scale(size) <= 0.0) {
                    while (DrawableProvider.scale(size) <= 0.0) size += 0.001;
                    break;
                }
            }
        }
        DrawableProvider.scale(size);

        // leftPad stores the 80% width bound, and halfPanelHeight stores the full two-row height
        // rebuilt from the fitted size.
        leftPad        = maxWidth;
        halfPanelHeight= size * 2.0 + 4.0 + ScreenMetrics.toPixels(2.0);
    }


    private static void layoutRightColumn() {
        double inset = ScreenMetrics.toPixels(40.0);
        // Plain arithmetic on the panel: its width less a 40-unit inset, and half its height.
        rightPad         = panelWidth - inset;
        halfRightHeight  = panelHeight / 2.0;
    }

    private static void layoutFooter() {
        // Screen width less the action bar and a 40-unit inset. innerHeight stacks two content
        // heights on top of one panel plus 40.
        innerWidth       = ScreenMetrics.screenWidth - (actionBarHeight + ScreenMetrics.toPixels(40.0));
        innerHeight      = contentHeight * 2d + (panelHeight + ScreenMetrics.toPixels(40.0));
    }
}
