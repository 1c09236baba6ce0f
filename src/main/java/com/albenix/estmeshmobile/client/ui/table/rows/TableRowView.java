/*
 * Builds one table row for the local player's seat: a frame holding a single container whose first
 * child is a CellGrid image cell and whose second is a text row. The text row places a tricks
 * counter, a value section (player name and VisibilityView) and a badge section (made count,
 * status label, slot view) side by side. The constructor reads the position once, and populate
 * threads it through every create method along with the GameTable, so all seat views in the row
 * describe the same position. Backgrounds are flat fills from ColorPalette.white and
 * PortraitLayout rather than gradients.
 */
package com.albenix.estmeshmobile.client.ui.table.rows;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.ui.pausable.grid.CellGrid;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.MadeCountLabel;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.PlayerNameView;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.PlayerSlotView;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.StatusLabel;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.TricksCounterLabel;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.VisibilityView;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.layout.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

/**
 * As a FrameContainer, the row has exactly one child: the content container attached at the end of
 * populate.
 */
public final class TableRowView extends FrameContainer {

    public TableRowView(Context context, ViewGroup.LayoutParams params, GameTable table) {
        super(context, params);
        // The position is not a constructor argument; it is read from the current room's
        // request.playerId and then passed to every child. A current room must exist when this view
        // is built, or this line throws NullPointerException.
        populate(context, MatchManager.getCurrentRoom().request.playerId, table);
    }

    /**
     * Creates the root vertical container for each table row.
     */
    private LinearContainer createContainer(Context context) {
        // Full width with wrapped height, so the row grows to fit the image cell plus the text
        // row. The third argument 1 goes to LinearContainer, while the text-row containers below
        // use the two-argument form.
        LinearContainer contentContainer = new LinearContainer(
                context,
                new FrameLayout.LayoutParams(-1, -2),
                1
        );
        // An image cell narrower than the row sits centred.
        contentContainer.setGravity(Gravity.CENTER);

        return contentContainer;
    }

    /**
     * Populates the row with image and text sections.
     */
    private void populate(Context context, int position, GameTable table) {
        // The image cell is added before the text row, so it comes first in the container.
        LinearContainer contentContainer = createContainer(context);
        contentContainer.addView(createImageCell(context, position, table));
        contentContainer.addView(createTextRow(context, position, table));
        // The container is attached only after both children are in place, making it the frame's
        // sole child.
        addView(contentContainer);
    }

    /**
     * Creates the image component inside the row.
     */
    private CellGrid createImageCell(Context context, int position, GameTable table) {
        // Size comes from PortraitLayout.frameWidth and frameHeight. The int casts drop any
        // fractional part, so 180.6 becomes 180.
        return new CellGrid(
                context,
                new LinearLayout.LayoutParams(
                        (int) PortraitLayout.frameWidth,
                        (int) PortraitLayout.frameHeight
                ),
                position,
                table
        );
    }

    /**
     * Creates the text section containing the counter label, value section and badge section.
     */
    private LinearContainer createTextRow(Context context, int position, GameTable table) {
        // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2). The white background shows
        // wherever a child leaves space uncovered.
        LinearContainer expressionContainer = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(-1, -2)
        );
        expressionContainer.setBackgroundColor(ColorPalette.white);
        // Width 0 with weight 1 is the same as the value and badge sections use. If the row lays
        // out horizontally, the three split its width equally: a 360-pixel row gives each 120
        // pixels.
        TricksCounterLabel tricksCounterLabel = new TricksCounterLabel(
                context,
                new LinearLayout.LayoutParams(0, -2, 1.0f),
                TextSizer.textSize,
                position,
                table
        );
        tricksCounterLabel.setGravity(Gravity.CENTER);
        tricksCounterLabel.setPadding(
                0,
                ScreenMetrics.toPixels(2.0),
                0,
                ScreenMetrics.toPixels(2.0)
        );
        // Uses a flat PortraitLayout.columnSlotA fill with columnSlotB text, where HeaderRow uses
        // a faint gradient for the same label.
        tricksCounterLabel.setBackgroundColor(PortraitLayout.columnSlotA);
        tricksCounterLabel.setTextColor(PortraitLayout.columnSlotB);
        expressionContainer.addView(tricksCounterLabel);
        expressionContainer.addView(createValueSection(context, position, table));
        expressionContainer.addView(createBadgeSection(context, position, table));

        return expressionContainer;
    }

    /**
     * Creates the section containing player name and visibility view.
     */
    private LinearContainer createValueSection(Context context, int position, GameTable table) {
        // Height -1 (MATCH_PARENT) stretches this section to the text row's full height, while its
        // neighbours only wrap their content.
        LinearContainer innerContainer = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(0, -1, 1.0f)
        );
        innerContainer.setBackgroundColor(ColorPalette.white);
        innerContainer.setGravity(Gravity.CENTER);
        // Weight 1 and width 0 let the name take whatever width the fixed toPixels(24.0)
        // visibility view leaves in this section.
        PlayerNameView playerNameView = new PlayerNameView(
                context,
                new LinearLayout.LayoutParams(0, -1, 1.0f),
                TextSizer.textSize,
                position
        );
        // Horizontal padding of toPixels(10.0) keeps the name text clear of the section's edges
        // and of the visibility view beside it.
        playerNameView.setPadding(
                ScreenMetrics.toPixels(10.0),
                ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(10.0),
                ScreenMetrics.toPixels(2.0)
        );
        playerNameView.setBackgroundColor(PortraitLayout.secondaryTextSize);
        playerNameView.setTextColor(PortraitLayout.iconSize);
        playerNameView.setGravity(Gravity.CENTER);
        // A fixed toPixels(24.0) square, smaller than the toPixels(30.0) one in HeaderRow. CENTER
        // gravity centres it across the section.
        LinearLayout.LayoutParams visibilityViewParams = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24.0),
                ScreenMetrics.toPixels(24.0)
        );
        visibilityViewParams.gravity = Gravity.CENTER;
        VisibilityView visibilityView = new VisibilityView(
                context,
                visibilityViewParams,
                position,
                table
        );
        visibilityView.setPadding(
                ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(2.0)
        );
        // The white fill matches the section behind it, so only the name view shows a contrasting
        // background here.
        visibilityView.setBackgroundColor(ColorPalette.white);
        innerContainer.addView(playerNameView);
        innerContainer.addView(visibilityView);

        return innerContainer;
    }

    /**
     * Creates the badge section containing status labels and slot view.
     */
    private LinearContainer createBadgeSection(Context context, int position, GameTable table) {
        // Mirrors HeaderRow's footer, but every part gets a flat PortraitLayout.buttonSize fill
        // instead of a gradient.
        LinearContainer badgeContainer = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(0, -2, 1.0f)
        );
        badgeContainer.setBackgroundColor(PortraitLayout.buttonSize);
        badgeContainer.setGravity(Gravity.CENTER);
        MadeCountLabel madeCountLabel = new MadeCountLabel(
                context,
                new LinearLayout.LayoutParams(-2, -2),
                TextSizer.textSize,
                position,
                table
        );
        madeCountLabel.setGravity(Gravity.CENTER);
        // Each child repeats the container's buttonSize fill, so the badge reads as one solid
        // block even where a child covers it.
        madeCountLabel.setBackgroundColor(PortraitLayout.buttonSize);
        madeCountLabel.setTextColor(PortraitLayout.rowSpacing);
        madeCountLabel.setPadding(
                0,
                ScreenMetrics.toPixels(2.0),
                0,
                ScreenMetrics.toPixels(2.0)
        );
        StatusLabel statusLabel = new StatusLabel(
                context,
                new LinearLayout.LayoutParams(-2, -2),
                TextSizer.textSize,
                position,
                table
        );
        statusLabel.setGravity(Gravity.CENTER);
        statusLabel.setBackgroundColor(PortraitLayout.buttonSize);
        statusLabel.setTextColor(PortraitLayout.rowSpacing);
        statusLabel.setPadding(
                0,
                ScreenMetrics.toPixels(2.0),
                0,
                ScreenMetrics.toPixels(2.0)
        );
        // The same toPixels(24.0) by toPixels(16.0) box and centred gravity as the slot view in
        // HeaderRow's footer.
        LinearLayout.LayoutParams slotViewParams = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24.0),
                ScreenMetrics.toPixels(16.0)
        );
        slotViewParams.gravity = Gravity.CENTER;
        PlayerSlotView playerSlotView = new PlayerSlotView(
                context,
                slotViewParams,
                position,
                table
        );
        playerSlotView.setPadding(
                ScreenMetrics.toPixels(2.0),
                0,
                ScreenMetrics.toPixels(2.0),
                0
        );
        playerSlotView.setBackgroundColor(PortraitLayout.buttonSize);
        // The add order (made count, status label, slot view) matches HeaderRow's footer, so both
        // layouts show the three values in the same sequence.
        badgeContainer.addView(madeCountLabel);
        badgeContainer.addView(statusLabel);
        badgeContainer.addView(playerSlotView);

        return badgeContainer;
    }
}
