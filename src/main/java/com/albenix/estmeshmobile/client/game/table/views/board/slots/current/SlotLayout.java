/*
 * Lays out four SlotImageView slots in a cross for the current room, using an explicitly
 * horizontal outer orientation. The constructor fills slotTypes from LobbyManager first.
 * buildLayout then creates each slot with the seat value at its position and the shared
 * GameEngine. It places them in three weighted containers: one slot centred in each outer
 * container and two in the middle.
 */
package com.albenix.estmeshmobile.client.game.table.views.board.slots.current;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class SlotLayout extends LinearContainer {
    /**
     * The index is the slot position 0 to 3, and the value is the seat number handed to that
     * SlotImageView, whose onCell compares it with the card's playerId.
     */
    private final int[] slotTypes = new int[4];

    public SlotLayout(Context context, ViewGroup.LayoutParams layoutParams, GameEngine source) {
        super(context, layoutParams);

        this.initSlotTypes();
        this.buildLayout(context, source);
    }

    /**
     * Wraps 3 back to 0; any value outside 0 to 2 also returns 0.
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
        return new LinearContainer(context, new LinearLayout.LayoutParams(0, -1, 1f), 1);
    }

    private SlotImageView createSlotView(Context context, GameEngine source, int slotIndex) {
        SlotImageView drawableView = new SlotImageView(context, new LinearLayout.LayoutParams(-1, 0, 0.5f), this.slotTypes[slotIndex], source);
        drawableView.setPadding(1, 1, 1, 1);
        return drawableView;
    }

    private void initSlotTypes() {
        // Type 1 starts at the local playerId, and type 2 uses 0, 1, 2, 3. Any other type keeps
        // the array's default zeros, so all four slots follow seat 0. Example: playerId 3 gives 3,
        // 0, 1, 2.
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
        // Set before children are added. With HORIZONTAL, the width 0 and weight 1 from
        // createSlotRow split the width into three equal containers.
        this.setOrientation(HORIZONTAL);

        SlotImageView imageView0 = this.createSlotView(context, source, 0);
        SlotImageView imageView1 = this.createSlotView(context, source, 1);
        SlotImageView imageView2 = this.createSlotView(context, source, 2);
        SlotImageView imageView3 = this.createSlotView(context, source, 3);

        LinearContainer layoutRow1 = this.createSlotRow(context);
        LinearContainer layoutRow2 = this.createSlotRow(context);
        LinearContainer layoutRow3 = this.createSlotRow(context);

        // Quarter-weight spaces on both sides plus the slot's 0.5 weight sum to 1, centring slot 3
        // in the middle half of the container with toPixels(1.0) spaces beside it.
        layoutRow1.addView(this.createWeightedGap(context));
        layoutRow1.addView(this.createVerticalGap(context));
        layoutRow1.addView(imageView3);
        layoutRow1.addView(this.createVerticalGap(context));
        layoutRow1.addView(this.createWeightedGap(context));
        this.addView(layoutRow1);
        this.addView(this.createHorizontalGap(context));

        // Slots 2 and 0 each take weight 0.5 and split the container around a toPixels(2.0) gap.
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

    /**
     * toPixels(1.0) wide and MATCH_PARENT high; placed between containers in the horizontal outer
     * layout.
     */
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

    /**
     * Height 0, so the 0.25 weight alone sets its size.
     */
    private Space createWeightedGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 0.25f));
        return space;
    }

}
