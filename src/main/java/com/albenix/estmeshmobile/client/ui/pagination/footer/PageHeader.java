/*
 * Builds a header that stacks a GridView2 above a white title row inside a centred vertical
 * column. The title row is split into three equal parts. The first is counter text. The second is
 * a page section with a label and a 24 × 24 seat visibility button. The third is a navigation
 * section with progress text, outcome text and a chip image. One playerIndex, read once from the
 * current room in the constructor, and the same game engine are passed to every child that takes
 * them. Nothing is stored after construction. Colours and sizes come from the static fields of
 * ColorPalette, PrimaryScreenLayout, TextSizer and ScreenMetrics.
 */
package com.albenix.estmeshmobile.client.ui.pagination.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.grid.GridView2;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.layout2.PrimaryScreenLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.ui.betting.display.ChipImageView;
import com.albenix.estmeshmobile.client.ui.betting.display.CounterTextView;
import com.albenix.estmeshmobile.client.ui.betting.display.LabelTextView;
import com.albenix.estmeshmobile.client.ui.betting.display.OutcomeTextView;
import com.albenix.estmeshmobile.client.ui.betting.display.ProgressTextView;
import com.albenix.estmeshmobile.client.ui.betting.display.SeatVisibilityView;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class PageHeader extends FrameContainer {
    public PageHeader(Context context, ViewGroup.LayoutParams layoutParams, BridgeGameEngine gameEngine) {
        super(context, layoutParams);
        // playerIndex is read from the current room's request.playerId and passed to every child
        // view. A current room must exist before construction, or this line throws
        // NullPointerException.
        int playerIndex  = ArenaManager.getCurrentRoom().request.playerId ;
        // buildLayout needs the playerIndex, so it can only run after the room lookup above.
        buildLayout(context, playerIndex, gameEngine);
    }
    /**
     * Uses FrameLayout params because this column is added directly to the header, which is a
     * frame.
     */
    private LinearContainer createContainer(Context context) {
        LinearContainer container = new LinearContainer(context, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT),
                LinearLayout.VERTICAL);
        // The CENTER gravity centres narrower children, such as a grid whose fixed width is
        // smaller than the header, within the full-width column.
        container.setGravity(Gravity.CENTER);
        return container;
    }
    /**
     * The grid goes in first and the title row second, so the grid appears above the title row.
     */
    private void buildLayout(Context context,int playerIndex, BridgeGameEngine gameEngine) {
        // Create the container
        LinearContainer container = createContainer(context);
        container.addView(createCounterLabel(context, playerIndex,gameEngine));
        container.addView(createTitleRow(context, playerIndex,gameEngine));
        addView(container);
    }


    /**
     * Sizes the grid from PrimaryScreenLayout's contentWidth and contentHeight. The int casts drop
     * any fraction, so 320.7 becomes 320 pixels.
     */
    private GridView2 createCounterLabel(Context context, int playerIndex, BridgeGameEngine gameEngine) {
        return new GridView2(context, new LinearLayout.LayoutParams(
                (int) PrimaryScreenLayout.contentWidth,
                (int) PrimaryScreenLayout.contentHeight
        ), playerIndex, gameEngine);
    }

    /**
     * Each of the three children uses width 0 and weight 1, so the row divides its width in
     * thirds. For example, 900 pixels gives 300 each.
     */
    private LinearContainer createTitleRow(Context context, int playerIndex, BridgeGameEngine gameEngine) {
        LinearContainer titleRow = new LinearContainer(context, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleRow.setBackgroundColor(ColorPalette.white);

        // The wrap-content height here, together with the navigation section's, sets the row's
        // height. The page section's MATCH_PARENT height then stretches to it.
        CounterTextView middleButton = new CounterTextView(context,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1
                ), TextSizer.textSize,playerIndex, gameEngine);
        middleButton.setGravity(Gravity.CENTER);
        middleButton.setPadding(0, ScreenMetrics.toPixels(2), 0, ScreenMetrics.toPixels(2));
        // The counter uses a flat background colour rather than a gradient like the footer's
        // counter.
        middleButton.setBackgroundColor(PrimaryScreenLayout.textSizeIndex);
        middleButton.setTextColor(PrimaryScreenLayout.borderSizeIndex);

        titleRow.addView(middleButton);
        titleRow.addView(createPageSection(context, playerIndex, gameEngine));
        titleRow.addView(createNavigationSection(context, playerIndex, gameEngine));

        return titleRow;
    }

    /**
     * The MATCH_PARENT height makes this section fill the title row's full height instead of
     * wrapping its own content.
     */
    private LinearContainer createPageSection(Context context, int playerIndex, BridgeGameEngine gameEngine) {
        LinearContainer pageSection = new LinearContainer(context, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1
        ));
        pageSection.setBackgroundColor(ColorPalette.white);
        pageSection.setGravity(Gravity.CENTER);

        // The label's width 0 and weight 1 let it take all the section width the fixed 24-unit
        // seat view leaves. Its 10-unit side padding keeps text away from both edges.
        LabelTextView leftText = new LabelTextView(context,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1), TextSizer.textSize,playerIndex);
        leftText.setPadding(
                ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(2)
        );
        leftText.setBackgroundColor(PrimaryScreenLayout.labelSizeIndex2);
        leftText.setTextColor(PrimaryScreenLayout.buttonSizeIndex2);
        leftText.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24),
                ScreenMetrics.toPixels(24)
        );
        imageViewParams.gravity = Gravity.CENTER;
        // The seat view is a fixed 24 × 24 box, and padding of 2 on every side leaves 20 × 20 for
        // its content. The CENTER gravity on its params centres it vertically beside the stretched
        // label.
        SeatVisibilityView rightImageButton = new SeatVisibilityView(context,
                imageViewParams,playerIndex,gameEngine);
        rightImageButton.setPadding(
                ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(2)
        );
        rightImageButton.setBackgroundColor(ColorPalette.white);

        pageSection.addView(leftText);
        pageSection.addView(rightImageButton);
        return pageSection;
    }
    /**
     * Same layout as the footer's label row, but with a flat titleSizeIndex2 colour instead of a
     * gradient. The children repeat that colour, so the section reads as one block.
     */
    private LinearContainer createNavigationSection(Context context, int playerIndex, BridgeGameEngine gameEngine) {
        // 1. Root container
        LinearContainer navContainer = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f // weight
                )
        );
        navContainer.setBackgroundColor(PrimaryScreenLayout.titleSizeIndex2);

        // 2. Progress text
        ProgressTextView leftText = new ProgressTextView(
                context,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                ),
                TextSizer.textSize, playerIndex, gameEngine
        );
        // The progress text and the chip container below both use width 0 and weight 1, so each
        // takes half of this section's third of the title row.
        leftText.setGravity(Gravity.CENTER);
        leftText.setBackgroundColor(PrimaryScreenLayout.titleSizeIndex2);
        leftText.setTextColor(PrimaryScreenLayout.cardSizeIndex2);
        leftText.setPadding(0, ScreenMetrics.toPixels(2), 0, ScreenMetrics.toPixels(2));

        // 3. Chip container
        LinearContainer chipContainer = new LinearContainer(
                context,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                )
        );
        chipContainer.setGravity(Gravity.CENTER); // horizontally and vertically centered

        OutcomeTextView outComeTxtView = new OutcomeTextView(
                context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ),
                TextSizer.textSize, playerIndex, gameEngine
        );

        outComeTxtView.setGravity(Gravity.CENTER);
        outComeTxtView.setBackgroundColor(PrimaryScreenLayout.titleSizeIndex2);
        outComeTxtView.setTextColor(PrimaryScreenLayout.cardSizeIndex2);
        outComeTxtView.setPadding(0, ScreenMetrics.toPixels(2), 0, ScreenMetrics.toPixels(2));

        // The chip keeps the footer's 24 × 16 size, which is shorter than the 24 × 24 seat view in
        // the page section.
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24),
                ScreenMetrics.toPixels(16)
        );
        imageViewParams.gravity = Gravity.CENTER;
        ChipImageView chipImageView = new ChipImageView(context, imageViewParams, playerIndex, gameEngine);
        chipImageView.setPadding(ScreenMetrics.toPixels(2), 0, ScreenMetrics.toPixels(2), 0);
        chipImageView.setBackgroundColor(PrimaryScreenLayout.titleSizeIndex2);



        // The outcome text is added first so the chip sits to its right. The container's CENTER
        // gravity centres the pair within its half.
        chipContainer.addView(outComeTxtView);
        chipContainer.addView(chipImageView);

        navContainer.addView(leftText);
        navContainer.addView(chipContainer);
        return navContainer;
    }



}
