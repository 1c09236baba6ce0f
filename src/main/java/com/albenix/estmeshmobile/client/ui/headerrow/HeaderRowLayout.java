/*
 * Stacks three rows for one player index in a vertical container: a fixed-height name row with a
 * visibility toggle at its end, an item count label that takes the leftover height, and a footer
 * with progress, status text and a status icon. The constructor fixes the vertical orientation and
 * then calls buildLayout. buildLayout builds the label itself and gets the other two rows from
 * buildHeaderRow and buildFooterRow. Each row is painted with a left-to-right gradient that has
 * PortraitLayout.primaryColor at both edges and a different color in the middle. The slot index
 * and GameEngine are passed unchanged to every status view.
 */
package com.albenix.estmeshmobile.client.ui.headerrow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.view.status.CellStatusView;
import com.albenix.estmeshmobile.client.view.status.CellVisibilityView;
import com.albenix.estmeshmobile.client.view.status.ItemCountView;
import com.albenix.estmeshmobile.client.view.status.PlayerNameView;
import com.albenix.estmeshmobile.client.view.status.ProgressView;
import com.albenix.estmeshmobile.client.view.status.StatusIconView;
import com.albenix.estmeshmobile.client.runtime.layout.base.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

/**
 * Vertical stack of a name row, an item count label and a status row.
 */
public final class HeaderRowLayout extends LinearContainer {

    public HeaderRowLayout(final Context context,
                           final ViewGroup.LayoutParams layoutParams,
                           final int slotIndex,
                           final GameEngine gameEngine) {
        // The orientation is fixed to vertical here, so the children stack top to bottom in the
        // order buildLayout adds them.
        super(context, layoutParams, LinearLayout.VERTICAL);
        buildLayout(context, slotIndex, gameEngine);
    }

    private void buildLayout(Context context, int slotIndex, GameEngine gameEngine) {
        // Height 0 with weight 1 makes the count label take the vertical space left after the
        // 30-unit header row and the wrap-content footer are measured. For example, a 120-pixel
        // stack with a 30-pixel header and a 40-pixel footer leaves the label 50.
        ItemCountView menuLabel = new ItemCountView(context,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        0, 1),
                TextSizer.textSize,
                slotIndex,
                gameEngine);
        menuLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        menuLabel.setPadding(0,
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5));
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{PortraitLayout.primaryColor, PortraitLayout.headerSpacing, PortraitLayout.primaryColor});
        // setAlpha(18) out of 255 draws this gradient at about 7 percent opacity. The header and
        // footer gradients never set alpha and stay fully opaque.
        gradientDrawable.setAlpha(18);
        menuLabel.setBackground(gradientDrawable);
        menuLabel.setTextColor(PortraitLayout.headerBottomInset);
        FrameContainer frame = buildHeaderRow(context,
                slotIndex, gameEngine);

        // The label is built first but added second. addView order, not creation order, puts the
        // header frame on top and the label between it and the footer.
        addView(frame);
        addView(menuLabel);
        LinearContainer container = buildFooterRow(context,
                slotIndex, gameEngine);
        addView(container);
    }

    private FrameContainer buildHeaderRow(Context context, int playerIndex, GameEngine gameEngine) {
        // The row height is fixed at 30 through ScreenMetrics.toPixels. The name fills the whole
        // frame and the toggle overlays its end.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenMetrics.toPixels(30));
        FrameContainer componentRow = new FrameContainer(context, params1);

        PlayerNameView playerName = new PlayerNameView(context,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT),
                TextSizer.textSize,
                playerIndex);
        playerName.setPadding(0,
                ScreenMetrics.toPixels(2),
                0,
                ScreenMetrics.toPixels(2));
        playerName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{PortraitLayout.primaryColor, PortraitLayout.labelSize, PortraitLayout.primaryColor});
        playerName.setBackground(gradientDrawable);
        playerName.setTextColor(PortraitLayout.headerLeftInset);

        // The toggle box is 30 by 30, pinned to the end edge and centered vertically, so in a row
        // that is also 30 tall it spans the full height. Gravity.END follows layout direction,
        // which puts it on the right in left-to-right layouts.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenMetrics.toPixels(30),
                ScreenMetrics.toPixels(30),
                Gravity.END | Gravity.CENTER_VERTICAL);
        CellVisibilityView visibilityToggle = new CellVisibilityView(context,
                layoutParams,
                playerIndex,
                gameEngine);
        // Padding of 4 on every side leaves a smaller inner area for the toggle's content inside
        // its 30 by 30 box.
        visibilityToggle.setPadding(
                ScreenMetrics.toPixels(4),
                ScreenMetrics.toPixels(4),
                ScreenMetrics.toPixels(4),
                ScreenMetrics.toPixels(4));

        // The toggle is added after the name, so the frame draws it above the name. The name text
        // is still centered across the full width and can pass under the toggle.
        componentRow.addView(playerName);
        componentRow.addView(visibilityToggle);

        return componentRow;
    }

    private LinearContainer buildFooterRow(Context context, int playerIndex,
                                           GameEngine gameEngine) {
        // The footer fills the width and wraps to its tallest child. Its opaque gradient has
        // headerRightInset in the middle.
        LinearContainer footerRow = new LinearContainer(context,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{PortraitLayout.primaryColor, PortraitLayout.headerRightInset, PortraitLayout.primaryColor});
        footerRow.setBackground(gradientDrawable);
        footerRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        ProgressView progressLabel = new ProgressView(context,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT),
                TextSizer.textSize,
                playerIndex,
                gameEngine);
        progressLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The progress and status labels share the headerTopInset text color and the same 2-unit
        // vertical padding, so they read as one line of text.
        progressLabel.setTextColor(PortraitLayout.headerTopInset);
        progressLabel.setPadding(0,
                ScreenMetrics.toPixels(2),
                0,
                ScreenMetrics.toPixels(2));

        CellStatusView statusLabel = new CellStatusView(context,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT),
                TextSizer.textSize,
                playerIndex,
                gameEngine);
        statusLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        statusLabel.setTextColor(PortraitLayout.headerTopInset);
        statusLabel.setPadding(0,
                ScreenMetrics.toPixels(2),
                0,
                ScreenMetrics.toPixels(2));

        // The icon is sized 24 wide by 16 tall. Its layout gravity centers it across the footer's
        // other axis.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24),
                ScreenMetrics.toPixels(16));
        params3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        StatusIconView statusIcon = new StatusIconView(context,
                params3,
                playerIndex,
                gameEngine);
        statusIcon.setPadding(ScreenMetrics.toPixels(2),
                0,
                ScreenMetrics.toPixels(2),
                0);

        // The add order sets the sequence in the footer: progress first, then status text, then
        // the icon.
        footerRow.addView(progressLabel);
        footerRow.addView(statusLabel);
        footerRow.addView(statusIcon);
        return footerRow;
    }

}
