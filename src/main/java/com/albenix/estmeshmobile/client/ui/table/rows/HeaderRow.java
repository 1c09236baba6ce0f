/*
 * Builds a stacked seat header for one player position on a GameTable. The top is a fixed-height
 * frame holding the player name and a VisibilityView, the middle is a tricks counter, and the
 * bottom is a footer with a made count, a status label and a slot view. The constructor passes the
 * position and table to populate, which creates the three sections and adds them in the order
 * header, counter, footer. Every seat view inside gets the same position, and all but the name
 * view also get the table. Styling is fixed at build time from PortraitLayout colours,
 * TextSizer.textSize and ScreenMetrics.toPixels sizes.
 */
package com.albenix.estmeshmobile.client.ui.table.rows;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.MadeCountLabel;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.PlayerNameView;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.PlayerSlotView;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.StatusLabel;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.TricksCounterLabel;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.VisibilityView;
import com.albenix.estmeshmobile.client.runtime.layout.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class HeaderRow extends LinearContainer {

    public HeaderRow(Context context, ViewGroup.LayoutParams params, int position, GameTable table) {
        // populate runs only after the superclass constructor has returned, so its addView calls
        // act on a fully built container.
        super(context, params, 1);
        populate(context, position, table);
    }

    /**
     * Initializes all child views and styling.
     */
    private void populate(Context context, int position, GameTable table) {
        // The counter is built first but added second, between header and footer. Its params mean
        // full width (-1 is MATCH_PARENT), height 0 and weight 1, so in a vertical stack it takes
        // whatever height the 30-unit header and the wrap-content footer leave over.
        TricksCounterLabel tricksCounterLabel = new TricksCounterLabel(
                context,
                new LinearLayout.LayoutParams(-1, 0, 1.0f),
                TextSizer.textSize,
                position,
                table
        );
        // Centres the text on both axes.
        tricksCounterLabel.setGravity(Gravity.CENTER);
        // Equal top and bottom padding of toPixels(5.0), with no side padding, keeps the text off
        // the header and footer edges.
        tricksCounterLabel.setPadding(
                0,
                ScreenMetrics.toPixels(5.0),
                0,
                ScreenMetrics.toPixels(5.0)
        );
        // Three colour stops run left to right, with PortraitLayout.primaryTextSize at both ends
        // and PortraitLayout.footerSlot in the middle, so the band is symmetric about its centre.
        GradientDrawable backgroundGradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        PortraitLayout.primaryTextSize,
                        PortraitLayout.footerSlot,
                        PortraitLayout.primaryTextSize
                }
        );
        // Alpha runs from 0 to 255, so 18 draws the gradient at about 7% opacity (18 / 255 ≈
        // 0.07). The header and footer gradients get no such call and stay fully opaque.
        backgroundGradient.setAlpha(18);
        tricksCounterLabel.setBackground(backgroundGradient);
        tricksCounterLabel.setTextColor(PortraitLayout.footerTextSlot);
        // Insertion order sets the on-screen order to header, counter, footer, whatever order the
        // views were created in.
        addView(createHeader(context, position, table));
        addView(tricksCounterLabel);
        addView(createFooter(context, position, table));
    }

    /**
     * Builds the top header section containing the player name and visibility view.
     */
    private FrameContainer createHeader(Context context, int position, GameTable table) {
        // The frame spans the full width and has a fixed height of toPixels(30.0), which bounds
        // both children placed inside it.
        FrameContainer headerFrame = new FrameContainer(
                context,
                new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(30.0))
        );
        // Filling the frame on both axes (-1, -1) makes the name view the backdrop of the whole
        // header. Unlike the other seat views, it is given only the position, not the table.
        PlayerNameView playerNameView = new PlayerNameView(
                context,
                new LinearLayout.LayoutParams(-1, -1),
                TextSizer.textSize,
                position
        );
        playerNameView.setPadding(
                0,
                ScreenMetrics.toPixels(2.0),
                0,
                ScreenMetrics.toPixels(2.0)
        );
        playerNameView.setGravity(Gravity.CENTER);
        // Uses the same end colours as the counter band, but with PortraitLayout.titleTextSize in
        // the middle.
        GradientDrawable nameGradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        PortraitLayout.primaryTextSize,
                        PortraitLayout.titleTextSize,
                        PortraitLayout.primaryTextSize
                }
        );
        playerNameView.setBackground(nameGradient);
        playerNameView.setTextColor(PortraitLayout.secondaryTopSlot);
        // A square of toPixels(30.0) per side, matching the frame's height, is pinned to the end
        // edge and centred vertically through FrameLayout.LayoutParams gravity.
        VisibilityView visibilityView = new VisibilityView(
                context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(30.0),
                        ScreenMetrics.toPixels(30.0),
                        Gravity.END | Gravity.CENTER_VERTICAL
                ),
                position,
                table
        );
        // Padding of toPixels(4.0) on all four sides shrinks the drawn content inside the fixed
        // square.
        visibilityView.setPadding(
                ScreenMetrics.toPixels(4.0),
                ScreenMetrics.toPixels(4.0),
                ScreenMetrics.toPixels(4.0),
                ScreenMetrics.toPixels(4.0)
        );
        // The visibility view is added after the name view, so it comes later in the frame's child
        // order and sits over the end of the full-size name view.
        headerFrame.addView(playerNameView);
        headerFrame.addView(visibilityView);

        return headerFrame;
    }

    /**
     * Builds the footer section containing status labels and card slot visuals.
     */
    private LinearContainer createFooter(Context context, int position, GameTable table) {
        // Full width with height wrapping its content (-2 is WRAP_CONTENT), so the footer's height
        // follows its children.
        LinearContainer footerContainer = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(-1, -2)
        );
        GradientDrawable footerGradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        PortraitLayout.primaryTextSize,
                        PortraitLayout.secondaryMidSlot,
                        PortraitLayout.primaryTextSize
                }
        );
        footerContainer.setBackground(footerGradient);
        // CENTER gravity groups the three wrap-content children in the middle of the footer rather
        // than at the start edge.
        footerContainer.setGravity(Gravity.CENTER);
        MadeCountLabel madeCountLabel = new MadeCountLabel(
                context,
                new LinearLayout.LayoutParams(-2, -2),
                TextSizer.textSize,
                position,
                table
        );
        madeCountLabel.setGravity(Gravity.CENTER);
        // Both labels share PortraitLayout.secondaryBottomSlot as text colour and toPixels(2.0)
        // vertical padding, so they line up as one run of text.
        madeCountLabel.setTextColor(PortraitLayout.secondaryBottomSlot);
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
        statusLabel.setTextColor(PortraitLayout.secondaryBottomSlot);
        statusLabel.setPadding(
                0,
                ScreenMetrics.toPixels(2.0),
                0,
                ScreenMetrics.toPixels(2.0)
        );
        // The slot view gets a fixed toPixels(24.0) by toPixels(16.0) box, and CENTER layout
        // gravity centres it on the cross axis when its neighbours are taller.
        LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24.0),
                ScreenMetrics.toPixels(16.0)
        );
        slotParams.gravity = Gravity.CENTER;
        PlayerSlotView playerSlotView = new PlayerSlotView(
                context,
                slotParams,
                position,
                table
        );
        playerSlotView.setPadding(
                ScreenMetrics.toPixels(2.0),
                0,
                ScreenMetrics.toPixels(2.0),
                0
        );
        // Children are added as made count, status label, slot view, which sets their order in the
        // footer.
        footerContainer.addView(madeCountLabel);
        footerContainer.addView(statusLabel);
        footerContainer.addView(playerSlotView);

        return footerContainer;
    }
}
