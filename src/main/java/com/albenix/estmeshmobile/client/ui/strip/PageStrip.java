/*
 * Builds one player's vertical strip for the landscape table. It stacks a header row with the name
 * and a visibility icon, a fixed-size CellGrid, and a title row split between a tricks counter and
 * a footer of made count, status and slot icon. Every child view receives the same playerPosition
 * and GameTable and reads its own values from them; this class only sizes, colors and orders them.
 * The header and title rows have height 0 with weight 1, so they share equally the height the grid
 * leaves.
 */
package com.albenix.estmeshmobile.client.ui.strip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.layout.LandscapeLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.ui.pausable.grid.CellGrid;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.MadeCountLabel;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.PlayerNameView;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.PlayerSlotView;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.StatusLabel;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.TricksCounterLabel;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.VisibilityView;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class PageStrip extends LinearContainer {

    public PageStrip(Context context, ViewGroup.LayoutParams layoutParams, int playerPosition, GameTable game) {
        super(context, layoutParams, LinearLayout.VERTICAL);
        populate(context, playerPosition, game);
    }

    private void populate(Context context, int playerPosition, GameTable game) {
        // The add order sets the stacking: header on top, grid in the middle, title row at the
        // bottom.
        addView(buildHeaderRow(context, playerPosition, game));
        addView(buildItem(context, playerPosition, game));
        addView(buildTitleRow(context, playerPosition, game));
    }

    private CellGrid buildItem(Context context, int playerPosition, GameTable game) {
        // The grid is a fixed frameWidth by frameHeight in pixels. A 300 px strip with frameHeight
        // 200 leaves 100 px, so the header and title row get 50 px each.
        return new CellGrid(context, new LinearLayout.LayoutParams((int) LandscapeLayout.frameWidth, (int) LandscapeLayout.frameHeight), playerPosition, game);
    }

    private LinearContainer buildTitleRow(Context context, int playerPosition, GameTable game) {
        LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(-1, 0, 1);
        LinearContainer outerContainer  = new LinearContainer(context, layoutParams);
        // The label has width 0 and weight 1, and buildFooterRow returns the same, so the label
        // and footer each take half the row.
        LinearLayout.LayoutParams layoutParams1  = new LinearLayout.LayoutParams(0, -1, 1);
        TricksCounterLabel  textView  = new TricksCounterLabel(context, layoutParams1, TextSizer.textSize, playerPosition, game);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(LandscapeLayout.titleTextSize);
        // Three colors sit at 0, half and the far end; the first two are equal. From the right
        // edge the fill stays solid to the middle, then fades to LandscapeLayout.primaryColumns at
        // the left edge. Its solid side therefore meets the footer at the row's center.
        textView.setBackground(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{LandscapeLayout.rowSpacing, LandscapeLayout.rowSpacing, LandscapeLayout.primaryColumns}));
        outerContainer.addView(textView);
        outerContainer.addView(buildFooterRow(context, playerPosition, game));
        return outerContainer;
    }

    private LinearContainer buildHeaderRow(final Context context, int playerPosition, final GameTable game) {
        LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(-1, 0, 1);
        LinearContainer outerContainer  = new LinearContainer(context, layoutParams);
        outerContainer.setGravity(Gravity.CENTER);
        // Four stops sit at 0, 1/3, 2/3 and 1. The middle third is solid primaryTextSize, fading
        // to primaryColumns at both ends.
        outerContainer.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{LandscapeLayout.primaryColumns, LandscapeLayout.primaryTextSize, LandscapeLayout.primaryTextSize, LandscapeLayout.primaryColumns}));
        LinearLayout.LayoutParams layoutParams1  = new LinearLayout.LayoutParams(0, -1, 1);
        // Weight 1 lets the name take all the width the 24 dp icon leaves.
        PlayerNameView  textView  = new PlayerNameView(context, layoutParams1, TextSizer.textSize, playerPosition);
        textView.setTextColor(LandscapeLayout.secondaryTextSize);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenMetrics.toPixels(24.0), ScreenMetrics.toPixels(24.0));
        layoutParams2.gravity = Gravity.CENTER;
        VisibilityView yourPath = new VisibilityView(context, layoutParams2, playerPosition, game);
        // Padding of 2 dp on every side leaves a 20 dp square for the icon's content.
        yourPath.setPadding(ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(2.0));
        outerContainer.addView(textView);
        outerContainer.addView(yourPath);
        return outerContainer;
    }

    private LinearContainer buildFooterRow(final Context context, int playerPosition, GameTable game) {
        LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(0, -1, 1);
        LinearContainer outerContainer  = new LinearContainer(context, layoutParams);
        outerContainer.setGravity(Gravity.CENTER);
        // Mirrors the title label's gradient: solid for the left half, then fading to
        // primaryColumns at the right edge. The bottom row thus fades at both outer edges like the
        // header.
        outerContainer.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{LandscapeLayout.iconSize, LandscapeLayout.iconSize, LandscapeLayout.primaryColumns}));
        // Wrap-content widths plus the container's CENTER gravity group the three views in the
        // middle of the footer.
        LinearLayout.LayoutParams layoutParams1  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, -1);
        MadeCountLabel points = new MadeCountLabel(context, layoutParams1, TextSizer.textSize, playerPosition, game);
        points.setGravity(Gravity.CENTER);
        points.setTextColor(LandscapeLayout.buttonSize);
        StatusLabel  status  = new StatusLabel(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, -1), TextSizer.textSize, playerPosition, game);
        status.setGravity(Gravity.CENTER);
        status.setTextColor(LandscapeLayout.buttonSize);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenMetrics.toPixels(24.0), ScreenMetrics.toPixels(16.0));
        layoutParams2.gravity = Gravity.CENTER;
        PlayerSlotView playerIcon = new PlayerSlotView(context, layoutParams2, playerPosition, game);
        // Only horizontal padding, 2 dp per side, leaving 20 dp of the 24 dp width and the full 16
        // dp height.
        playerIcon.setPadding(ScreenMetrics.toPixels(2.0), 0, ScreenMetrics.toPixels(2.0), 0);
        outerContainer.addView(points);
        outerContainer.addView(status);
        outerContainer.addView(playerIcon);
        return outerContainer;
    }
}
