/*
 * Builds one player's footer as a vertical stack of three rows. The top row is a 30-unit-high
 * frame with a gradient label and a seat visibility button pinned to its right end. The middle row
 * is a faint gradient counter. The bottom row splits its width evenly between progress text and an
 * outcome-plus-chip group. Every display view gets the same playerIndex and, except the label, the
 * game engine. The footer keeps no state of its own, and colours and sizes come from the static
 * fields of PrimaryScreenLayout, TextSizer and ScreenMetrics.
 */
package com.albenix.estmeshmobile.client.ui.pagination.footer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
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

/**
 * Has no fields: every child is created and attached once inside the constructor, so a different
 * layout means building a new footer.
 */
public final class PageFooter extends LinearContainer {

    public PageFooter(Context context, ViewGroup.LayoutParams layoutParams, int playerIndex, BridgeGameEngine gameEngine) {
        // The vertical orientation stacks children top to bottom in the order buildLayout adds
        // them.
        super(context, layoutParams, LinearLayout.VERTICAL);
        buildLayout(context, playerIndex, gameEngine);
    }



    /**
     * Creates the counter here but attaches it second, between the button row and the label row.
     */
    private void buildLayout(Context context, int playerIndex, BridgeGameEngine gameEngine) {
        // Main content row
        CounterTextView counterTextView = new CounterTextView(context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0, 1f), TextSizer.textSize,playerIndex, gameEngine);
        // The zero height with weight 1 given above makes the counter take whatever height the
        // 30-unit button row and the wrap-content label row leave over. If nothing is left, it
        // shrinks to zero.
        counterTextView.setGravity(Gravity.CENTER);
        counterTextView.setPadding(0, ScreenMetrics.toPixels(5), 0, ScreenMetrics.toPixels(5));
        // The first and last colours are the same, so the fill fades symmetrically from both edges
        // toward a different centre colour.
        GradientDrawable counterDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{PrimaryScreenLayout.iconSizeIndex2, PrimaryScreenLayout.cardSizeIndex, PrimaryScreenLayout.iconSizeIndex2}
        );
        // On the 0–255 drawable alpha scale, 18 is about 7% opacity (18 / 255 ≈ 0.07), so the
        // gradient only tints the counter.
        counterDrawable.setAlpha(18);
        counterTextView.setBackground(counterDrawable);
        counterTextView.setTextColor(PrimaryScreenLayout.listSizeIndex);

        // The addView order, not the creation order, fixes the on-screen order: button row first,
        // counter second, label row last.
        addView(createButtonRow(context, playerIndex, gameEngine));
        addView(counterTextView);
        addView(createLabelRow(context, playerIndex, gameEngine));

    }

    /**
     * Returns a fixed 30-unit-high frame whose children overlap instead of lining up.
     */
    private FrameContainer createButtonRow(Context context, int playerIndex, BridgeGameEngine gameEngine) {
        FrameContainer parentFrame = new FrameContainer(context, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(30)));

        // The label matches both dimensions of the frame, so it spans the full row behind the
        // button.
        LabelTextView gradientText = new LabelTextView(context, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), TextSizer.textSize, playerIndex);

        gradientText.setPadding(0, ScreenMetrics.toPixels(2), 0, ScreenMetrics.toPixels(2));
        gradientText.setGravity(Gravity.CENTER);

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        PrimaryScreenLayout.iconSizeIndex2,
                        PrimaryScreenLayout.hintSizeIndex,
                        PrimaryScreenLayout.iconSizeIndex2
                }
        );
        gradientText.setBackground(gradientDrawable);
        gradientText.setTextColor(PrimaryScreenLayout.iconSizeIndex);

        // The END | CENTER_VERTICAL gravity works because the parent is a frame. It pins the 30 ×
        // 30 button to the right edge over the label.
        SeatVisibilityView rightImageButton = new SeatVisibilityView(context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(30),
                        ScreenMetrics.toPixels(30),
                        Gravity.END | Gravity.CENTER_VERTICAL
                ), playerIndex, gameEngine);

        // Padding of 4 on every side of the 30-unit box leaves a 22-unit area for the button's
        // content.
        rightImageButton.setPadding(ScreenMetrics.toPixels(4),
                ScreenMetrics.toPixels(4),
                ScreenMetrics.toPixels(4),
                ScreenMetrics.toPixels(4));

        // The frame draws later children on top, so adding the label first keeps the button
        // visible above it.
        parentFrame.addView(gradientText);
        parentFrame.addView(rightImageButton);
        return parentFrame;
    }

    /**
     * Returns a full-width row with a wrap-content height that takes the height of its tallest
     * child.
     */
    private LinearContainer createLabelRow(Context context, int playerIndex, BridgeGameEngine gameEngine) {
        LinearContainer middleRow = new LinearContainer(context, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        GradientDrawable rowBackground = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{PrimaryScreenLayout.iconSizeIndex2, PrimaryScreenLayout.labelSizeIndex, PrimaryScreenLayout.iconSizeIndex2}
        );
        middleRow.setBackground(rowBackground);

        // The progress text and the chip container below both use width 0 and weight 1, so each
        // takes half the row. For example, a 400-pixel row gives each 200.
        ProgressTextView progressTextView = new ProgressTextView(context,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f), TextSizer.textSize,playerIndex, gameEngine);
        progressTextView.setGravity(Gravity.CENTER);
        progressTextView.setTextColor(PrimaryScreenLayout.buttonSizeIndex);
        progressTextView.setPadding(0, ScreenMetrics.toPixels(2), 0, ScreenMetrics.toPixels(2));

        LinearContainer chipContainer = new LinearContainer(context, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        ));
        chipContainer.setGravity(Gravity.CENTER);

        OutcomeTextView outComeTxtView = new OutcomeTextView(context,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), TextSizer.textSize,playerIndex, gameEngine);

        outComeTxtView.setGravity(Gravity.CENTER);
        outComeTxtView.setTextColor(PrimaryScreenLayout.buttonSizeIndex);
        outComeTxtView.setPadding(0, ScreenMetrics.toPixels(2), 0, ScreenMetrics.toPixels(2));

        // The chip is a fixed 24 × 16 box. The CENTER gravity on its params aligns it vertically
        // with the outcome text beside it.
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24),
                ScreenMetrics.toPixels(16)
        );
        imageViewParams.gravity = Gravity.CENTER;
        ChipImageView chipImageView = new ChipImageView(context, imageViewParams, playerIndex, gameEngine);
        chipImageView.setPadding(ScreenMetrics.toPixels(2), 0, ScreenMetrics.toPixels(2), 0);

        // The outcome text is added before the chip, so the chip sits to the right of the text.
        // The container's CENTER gravity centres the pair inside its half of the row.
        chipContainer.addView(outComeTxtView);
        chipContainer.addView(chipImageView);
        middleRow.addView(progressTextView);
        middleRow.addView(chipContainer);

        return middleRow ;
    }
}
