/*
 * Builds a centered column inside a frame: a cell grid on top and, under it, a white title row
 * made of an item count label, a name-and-visibility group and an action band. The constructor
 * reads the player id from the current room once and passes it as slotCount, with the GameEngine,
 * to every child view. buildLayout drives the private factory methods, and each one creates one
 * view or group with fixed colors, padding and sizes. The order of the addView calls, not the
 * order of the factory calls, sets the order of the views on screen.
 */
package com.albenix.estmeshmobile.client.ui.headerrow;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.widgets.grid.CellGrid;
import com.albenix.estmeshmobile.client.view.status.CellStatusView;
import com.albenix.estmeshmobile.client.view.status.CellVisibilityView;
import com.albenix.estmeshmobile.client.view.status.ItemCountView;
import com.albenix.estmeshmobile.client.view.status.PlayerNameView;
import com.albenix.estmeshmobile.client.view.status.ProgressView;
import com.albenix.estmeshmobile.client.view.status.StatusIconView;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.layout.base.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

/**
 * Frame holding a centered column: a cell grid followed by the item count, name and status rows.
 */
public final class ColumnCellLayout extends FrameContainer {

    public ColumnCellLayout(final Context context,
                            final ViewGroup.LayoutParams params,
                            final GameEngine gameEngine) {
        super(context, params);
        // super must run first so this frame exists before buildLayout adds the column to it. The
        // player id is read only here, so later changes to the current room are not picked up, and
        // the current room and its request must already exist when this view is constructed.
        buildLayout(context, LobbyManager.getCurrentRoom().request.playerId, gameEngine);
    }

    private LinearContainer createCenteredContainer(Context context) {
        // Width fills the frame and height wraps the children, so the column is only as tall as
        // the grid plus the title row.
        LinearContainer container = new LinearContainer(
                context,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ),
                LinearContainer.VERTICAL
        );
        // Gravity.CENTER centers the children on both axes whenever they are narrower than the
        // column.
        container.setGravity(Gravity.CENTER);
        return container;
    }

    private void buildLayout(Context context, int slotCount, GameEngine engine) {
        // The grid is added before the title row so it sits above it, and mainContainer is
        // attached to this frame last, once it holds both children.
        LinearContainer mainContainer = createCenteredContainer(context);

        CellGrid iconCell = createIconCell(context, slotCount, engine);
        mainContainer.addView(iconCell);

        LinearContainer titleRow = createTitleRow(context, slotCount, engine);
        mainContainer.addView(titleRow);

        addView(mainContainer);
    }

    private CellGrid createIconCell(Context context, int slotCount, GameEngine engine) {
        // The grid gets a fixed size from PortraitLayout.contentWidth and PortraitLayout.textSize.
        // Each int cast drops any fraction, so 359.7 becomes 359, and the height does not grow
        // with the grid's contents.
        return new CellGrid(
                context,
                new LinearLayout.LayoutParams((int) PortraitLayout.contentWidth, (int) PortraitLayout.textSize),
                slotCount,
                engine
        );
    }

    private LinearContainer createTitleRow(Context context, int slotCount, GameEngine engine) {
        // The title row fills the width and wraps its height. Its three children each take width 0
        // and weight 1, so on a horizontal axis they split the width equally, for example 360
        // pixels into three parts of 120.
        LinearContainer titleRow = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        titleRow.setBackgroundColor(ColorPalette.white);

        ItemCountView menuLabel = createMenuLabel(context, slotCount, engine);
        titleRow.addView(menuLabel);

        LinearContainer iconRow = createIconRow(context, slotCount, engine);
        titleRow.addView(iconRow);

        // The action band is added last, after the count label and the name group, so it takes the
        // final share of the row.
        LinearContainer footerRow = createActionRow(context, slotCount, engine);

        titleRow.addView(footerRow);
        return titleRow;
    }

    private LinearContainer createIconRow(Context context, int slotCount, GameEngine engine) {
        // MATCH_PARENT height makes this group as tall as the title row, which wraps to its
        // tallest child. This lets the name label inside fill that height as well.
        LinearContainer iconRow = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f
                )
        );
        iconRow.setBackgroundColor(ColorPalette.white);
        iconRow.setGravity(Gravity.CENTER);

        PlayerNameView label = createIconLabel(context, slotCount);
        // The label is added before the toggle and takes the weight-1 share. The toggle keeps its
        // fixed size and the name takes the rest of iconRow's width.
        iconRow.addView(label);

        CellVisibilityView secureStateToggle = createSecureStateToggle(context, slotCount, engine);
        iconRow.addView(secureStateToggle);

        return iconRow;
    }

    private PlayerNameView createIconLabel(Context context, int slotCount) {
        PlayerNameView label = new PlayerNameView(
                context,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f
                ),
                TextSizer.textSize,
                slotCount
        );
        // Padding of 10 left and right and 2 top and bottom, converted through
        // ScreenMetrics.toPixels, keeps the text off the edges of its share.
        label.setPadding(
                ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(2)
        );
        label.setBackgroundColor(PortraitLayout.textSizeSmall);
        label.setTextColor(PortraitLayout.textSizeMedium);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    private CellVisibilityView createSecureStateToggle(Context context, int slotCount, GameEngine engine) {
        // The toggle has a fixed 24 by 24 size from ScreenMetrics.toPixels and does not stretch
        // with the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24),
                ScreenMetrics.toPixels(24)
        );
        // Layout gravity centers the toggle across iconRow's other axis. CENTER_HORIZONTAL |
        // CENTER_VERTICAL has the same value as Gravity.CENTER.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        CellVisibilityView toggle = new CellVisibilityView(
                context,
                layoutParams,
                slotCount,
                engine
        );
        // Padding of 2 on every side shrinks the area the toggle draws in, inside its fixed 24 by
        // 24 box.
        toggle.setPadding(
                ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(2)
        );
        toggle.setBackgroundColor(ColorPalette.white);
        return toggle;
    }

    private ItemCountView createMenuLabel(
            final Context context,
            final int slotCount,
            final GameEngine gameEngine) {
        // Width 0 with weight 1 gives the count label the first equal share of the title row. Its
        // height wraps its text plus 2 above and 2 below, with no horizontal padding.
        ItemCountView menuLabel = new ItemCountView(
                context,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f
                ),
                TextSizer.textSize,
                slotCount,
                gameEngine
        );
        menuLabel.setGravity(Gravity.CENTER);
        menuLabel.setPadding(
                0,
                ScreenMetrics.toPixels(2),
                0,
                ScreenMetrics.toPixels(2)
        );
        menuLabel.setBackgroundColor(PortraitLayout.buttonSize);
        menuLabel.setTextColor(PortraitLayout.buttonPadding);
        return menuLabel;
    }

    /**
     * The action row and each of its three children set the same PortraitLayout.iconSize background,
     * so the group shows as one band. The children wrap their content and are centered within this
     * third.
     */
    private LinearContainer createActionRow(Context context, int slotCount, GameEngine engine) {
        LinearContainer actionRow = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f
                )
        );
        actionRow.setBackgroundColor(PortraitLayout.iconSize);
        actionRow.setGravity(Gravity.CENTER);

        ProgressView progressLabel = createProgressLabel(context, slotCount, engine);
        // The views are added as progress, status text, then icon, and that order is the order
        // they appear in the band.
        actionRow.addView(progressLabel);

        CellStatusView statusLabel = createStatusLabel(context, slotCount, engine);
        actionRow.addView(statusLabel);

        StatusIconView statusIcon = createStatusIcon(context, slotCount, engine);
        actionRow.addView(statusIcon);

        return actionRow;
    }

    private ProgressView createProgressLabel(Context context, int slotCount, GameEngine engine) {
        // Both text views in the band wrap their content, so their widths follow their text, and
        // the row's CENTER gravity re-centers the group as those widths change.
        ProgressView progressLabel = new ProgressView(
                context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ),
                TextSizer.textSize,
                slotCount,
                engine
        );
        // This gravity centers the text inside its own box. The row's gravity separately centers
        // the box among its siblings.
        progressLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        progressLabel.setBackgroundColor(PortraitLayout.iconSize);
        progressLabel.setTextColor(PortraitLayout.iconPadding);
        progressLabel.setPadding(
                0,
                ScreenMetrics.toPixels(2),
                0,
                ScreenMetrics.toPixels(2)
        );
        return progressLabel;
    }

    private CellStatusView createStatusLabel(Context context, int slotCount, GameEngine engine) {
        CellStatusView statusLabel = new CellStatusView(
                context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ),
                TextSizer.textSize,
                slotCount,
                engine
        );
        statusLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        statusLabel.setBackgroundColor(PortraitLayout.iconSize);
        statusLabel.setTextColor(PortraitLayout.iconPadding);
        statusLabel.setPadding(
                0,
                ScreenMetrics.toPixels(2),
                0,
                ScreenMetrics.toPixels(2)
        );
        return statusLabel;
    }

    private StatusIconView createStatusIcon(Context context, int slotCount, GameEngine engine) {
        // The icon is sized 24 wide by 16 tall through ScreenMetrics.toPixels. Its 2-unit padding
        // is only horizontal, so the full 16 height is left for content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24),
                ScreenMetrics.toPixels(16)
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        StatusIconView statusIcon = new StatusIconView(
                context,
                layoutParams,
                slotCount,
                engine
        );
        statusIcon.setPadding(
                ScreenMetrics.toPixels(2),
                0,
                ScreenMetrics.toPixels(2),
                0
        );
        statusIcon.setBackgroundColor(PortraitLayout.iconSize);
        return statusIcon;
    }

}
