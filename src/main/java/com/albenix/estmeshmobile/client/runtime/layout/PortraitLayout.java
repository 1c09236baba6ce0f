/*
 * Computes pixel dimensions for a portrait screen and stores them in public static fields, which
 * callers read after applyLayout. The steps run in a fixed order and share state. layoutHeader
 * fits a size into seven header slots and sets the frame. measureFrame adds one text line to it to
 * give the content block. layoutSecondRow fits the panel into the space below the content. The
 * column, footer and bottom steps derive further sizes from the content and the panel. The int
 * fields are then filled from ColorPalette.
 */
package com.albenix.estmeshmobile.client.runtime.layout;

import android.content.Context;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;

public final class PortraitLayout {
    public static double actionBarHeight, horizontalMargin, quarterWidth;
    public static double contentWidth, contentHeight;
    public static double frameWidth, frameHeight;
    public static double panelWidth, panelHeight;
    public static double leftPad, halfPanelHeight;
    public static double rightPad, halfRightHeight;
    public static double innerWidth, innerHalfHeight;
    public static double bodyWidth, bodyHeight;

    public static int primaryTextSize, secondaryTextSize, iconSize, buttonSize, rowSpacing;
    public static int columnSlotA, columnSlotB, primaryPadding, titleTextSize;
    public static int secondaryTopSlot, secondaryMidSlot, secondaryBottomSlot;
    public static int footerSlot, footerTextSlot;

    /**
     * Fields stay 0 until this runs. Each step reads fields written by the steps before it, so
     * reordering the calls would feed zeros into later formulas.
     */
    public static void applyLayout(Context ctx) {
        // 1) basic metrics
        actionBarHeight = ScreenMetrics.toPixels(58.0);
        layoutHeader();
        measureFrame(ctx.getApplicationContext());
        layoutSecondRow();
        layoutLeftColumn();
        layoutRightColumn();
        layoutFooter();
        layoutBottom();
        // Centres the action bar plus one content block. Example: screenWidth 1080,
        // actionBarHeight 150, contentWidth 830 gives (1080 - 980) / 2 = 50.
        horizontalMargin = (ScreenMetrics.screenWidth - (actionBarHeight + contentWidth)) / 2.0;
        quarterWidth = ScreenMetrics.screenWidth * 0.25;

        // 2) palette values
        primaryTextSize    = ColorPalette.lightGray;
        secondaryTextSize  = ColorPalette.gray;
        iconSize           = ColorPalette.white;
        buttonSize         = ColorPalette.whiteSmoke;
        rowSpacing         = ColorPalette.steelBlue;
        columnSlotA        = ColorPalette.whiteSmoke;
        columnSlotB        = ColorPalette.steelBlue;
        // Copies primaryTextSize after it was set above, so it holds ColorPalette.lightGray. If
        // this line moved above that assignment it would copy 0.
        primaryPadding     = primaryTextSize;
        titleTextSize      = ColorPalette.gray;
        secondaryTopSlot   = ColorPalette.white;
        secondaryMidSlot   = ColorPalette.whiteSmoke;
        secondaryBottomSlot= ColorPalette.steelBlue;
        footerSlot         = ColorPalette.orange;
        footerTextSlot     = ColorPalette.green;
    }

    private static void layoutHeader() {
        // The header spans the full width less the action bar and a 40-unit inset, and takes a
        // quarter of the screen height.
        double availWidth  = ScreenMetrics.screenWidth - (actionBarHeight + ScreenMetrics.toPixels(40.0));
        double availHeight = ScreenMetrics.screenHeight * 0.25;

        // Seven slots with 2-unit gaps: availWidth 714 gives maxSlotWidth (714 - 14) / 7 = 100.
        double maxSlotWidth  = (availWidth - 14.0) / 7.0;
        double maxSlotHeight = availHeight - 2.0;

        // step the size from 265 in 0.001 increments until it just fits both bounds
        double size = 265.0;
        // If 265 fits, the size grows by 0.001 until it overshoots and then backs off by the same
        // step. Otherwise it shrinks until both bounds hold. Either path calls scale once per
        // step.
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
                // Shrinking stops once scale gives a non-positive width, and size then climbs back
                // to the first positive value, which may still break the bounds.
                if (DrawableProvider.scale(size) <= 0.0) {
                    while (DrawableProvider.scale(size) <= 0.0) size += 0.001;
                    break;
                }
            }
        }
        DrawableProvider.scale(size);

        PortraitLayout.frameWidth  = availWidth;
        // Adds back the 2 units subtracted for maxSlotHeight, so frameHeight stays within
        // availHeight whenever the fitted size fits.
        PortraitLayout.frameHeight = size + 2.0;
    }

    private static void layoutSecondRow() {
        double spaceFraction      = 2.0f / 3.0f;
        double visibleFraction    = 1.0f / 3.0f;

        // Height left below the content block and a 40-unit inset. Two thirds of it are allowed,
        // and the width is a third of contentWidth.
        double availHeight        = ScreenMetrics.screenHeight - (contentHeight + ScreenMetrics.toPixels(40.0));
        double maxWidth           = visibleFraction * contentWidth;
        double maxHeight          = availHeight * spaceFraction;

        double maxSlotWidth       = (maxWidth  - 6.0 - ScreenMetrics.toPixels(2.0)) / 3.0;
        double maxSlotHeight      = (maxHeight - 4.0 - ScreenMetrics.toPixels(2.0)) / 2.0;

        // step the size from 265 in 0.001 increments until it just fits both bounds
        double size = 265.0;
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
                if (DrawableProvider.scale(size) <= 0.0) {
                    while (DrawableProvider.scale(size) <= 0.0) size += 0.001;
                    break;
                }
            }
        }
        DrawableProvider.scale(size);

        panelWidth  = maxWidth;
        // Rebuilds the two-row height from the fitted size with the same 4-unit and 2-unit gaps
        // used in maxSlotHeight.
        panelHeight = size * 2.0 + 4.0 + ScreenMetrics.toPixels(2.0);
    }

    private static void measureFrame(Context uiCtx) {
        contentWidth  = frameWidth;
        // Only one measured text line plus 8 units is added beneath the frame.
        contentHeight = frameHeight
                + ScreenMetrics.measureHeight(uiCtx, TextSizer.textSize)
                + ScreenMetrics.toPixels(8.0);
    }

    private static void layoutLeftColumn() {
        // Half the space left beside a centred panel, less 40. It is negative when contentWidth is
        // less than panelWidth + 80.
        leftPad        = (contentWidth - panelWidth) / 2.0 - ScreenMetrics.toPixels(40.0);
        halfPanelHeight = panelHeight / 2.0;
    }

    private static void layoutRightColumn() {
        double availFrac      = 0.8f;
        double spaceFrac      = 0.8f;

        // Uses 80% of the panel, so layoutSecondRow must already have set panelWidth and
        // panelHeight.
        double maxW           = availFrac * panelWidth;
        double maxH           = panelHeight * spaceFrac;

        double slotW          = (maxW - 6.0 - ScreenMetrics.toPixels(2.0)) / 3.0;
        double slotH          = (maxH - 4.0 - ScreenMetrics.toPixels(2.0)) / 2.0;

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

        // rightPad keeps the 80% width bound, and halfRightHeight keeps the full two-row height
        // for the fitted size.
        rightPad        = maxW;
        halfRightHeight = size * 2.0 + 4.0 + ScreenMetrics.toPixels(2.0);
    }

    private static void layoutFooter() {
        double horizOff = ScreenMetrics.toPixels(40.0);

        // The panel width less a 40-unit inset, and half the panel height.
        innerWidth      = panelWidth - horizOff;
        innerHalfHeight = panelHeight / 2.0;
    }

    private static void layoutBottom() {
        bodyWidth  = contentWidth;
        // The body has the content width and stacks one and a half panel heights under the content
        // height.
        bodyHeight = contentHeight + panelHeight * 1.5;
    }
}
