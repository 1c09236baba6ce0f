/*
 * Builds a cross of four animated card slots for the current room. The constructor first fills
 * slotTypes from LobbyManager and then creates one AnimatedSlotImageView per position, giving each
 * the seat value at that position and the shared GameEngine. The views go into three containers
 * separated by thin spaces: each outer container holds one centred slot and the middle container
 * holds two.
 */
package com.albenix.estmeshmobile.client.game.table.views.board.slots.animated;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class AnimatedSlotLayout extends LinearContainer {
    /**
     * Maps slot position 0 to 3 to the seat value passed to each slot view. It must be filled
     * before buildLayout reads it, which the constructor's call order ensures.
     */
    private final int[] slotTypes = new int[4];

    public AnimatedSlotLayout(Context context, ViewGroup.LayoutParams layoutParams, GameEngine source) {
        super(context, layoutParams);

        this.initSlotTypes();
        this.buildLayout(context, source);
    }

    /**
     * Cycles 0 to 1 to 2 to 3 and back to 0. Any other input, including negatives, yields 0.
     */
    private static int nextSlotType(int slotType) {
        switch (slotType) {
            case 0:
                return 1;

            case 1:
                return 2;

            case 2:
                return 3;

            default:
                return 0;
        }
    }

    private LinearContainer createSlotRow(Context context) {
        // Width 0 with weight 1 makes the three containers share the parent's width equally when
        // it lays out horizontally. The -1 height is MATCH_PARENT.
        return new LinearContainer(context, new LinearLayout.LayoutParams(0, -1, 1f), 1);
    }

    private AnimatedSlotImageView createSlotView(Context context, GameEngine source, int slotIndex) {
        // Height 0 with weight 0.5 gives a slot half of its container's weighted size, next to the
        // 0.25 weights from createWeightedGap.
        AnimatedSlotImageView drawableView = new AnimatedSlotImageView(context, new LinearLayout.LayoutParams(-1, 0, 0.5f), this.slotTypes[slotIndex], source);
        drawableView.setPadding(1, 1, 1, 1);
        return drawableView;
    }

    private void initSlotTypes() {
        // Type 1 derives the seats from the local playerId, and type 2 uses a fixed 0 to 3. Any
        // other value leaves all four entries 0, so every view follows seat 0. Example: playerId 2
        // gives 2, 3, 0, 1, and playerId 5 gives 5, 0, 1, 2.
        switch (LobbyManager.getCurrentRoom().request.roomMemberType) {
            case 1:
                // Rotate the seats so that the first slot holds the local player
                this.slotTypes[0] = LobbyManager.getCurrentRoom().request.playerId;
                this.slotTypes[1] = nextSlotType(this.slotTypes[0]);
                this.slotTypes[2] = nextSlotType(this.slotTypes[1]);
                this.slotTypes[3] = nextSlotType(this.slotTypes[2]);
                break;

            case 2:
                this.slotTypes[0] = 0;
                this.slotTypes[1] = 1;
                this.slotTypes[2] = 2;
                this.slotTypes[3] = 3;
                break;
        }
    }

    private void buildLayout(Context context, GameEngine source) {
        AnimatedSlotImageView imageView0 = this.createSlotView(context, source, 0);
        AnimatedSlotImageView imageView1 = this.createSlotView(context, source, 1);
        AnimatedSlotImageView imageView2 = this.createSlotView(context, source, 2);
        AnimatedSlotImageView imageView3 = this.createSlotView(context, source, 3);

        LinearContainer layoutRow1 = this.createSlotRow(context);
        LinearContainer layoutRow2 = this.createSlotRow(context);
        LinearContainer layoutRow3 = this.createSlotRow(context);

        // The weights 0.25, 0.5 and 0.25 sum to 1, so slot 3 fills the middle half of this
        // container, with toPixels(1.0) spaces on each side.
        layoutRow1.addView(this.createWeightedGap(context));
        layoutRow1.addView(this.createVerticalGap(context));
        layoutRow1.addView(imageView3);
        layoutRow1.addView(this.createVerticalGap(context));
        layoutRow1.addView(this.createWeightedGap(context));
        this.addView(layoutRow1);
        this.addView(this.createHorizontalGap(context));

        // This container has no weighted spaces, so slots 2 and 0 take equal halves around a
        // toPixels(2.0) gap.
        layoutRow2.addView(imageView2);
        layoutRow2.addView(this.createLargeGap(context));
        layoutRow2.addView(imageView0);
        this.addView(layoutRow2);
        this.addView(this.createHorizontalGap(context));

        layoutRow3.addView(this.createWeightedGap(context));
        layoutRow3.addView(this.createVerticalGap(context));
        layoutRow3.addView(imageView1);
        layoutRow3.addView(this.createVerticalGap(context));
        layoutRow3.addView(this.createWeightedGap(context));
        this.addView(layoutRow3);
    }

    private Space createHorizontalGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(ScreenMetrics.toPixels(1.0), -1));
        return space;
    }

    private Space createVerticalGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(1.0)));
        return space;
    }

    private Space createLargeGap(Context context) {
        Space  space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(2.0)));
        return space;
    }

    private Space createWeightedGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 0.25f));
        return space;
    }

}
