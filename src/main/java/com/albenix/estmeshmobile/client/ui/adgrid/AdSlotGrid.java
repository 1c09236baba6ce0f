/*
 * Lays the four seats out in three columns of equal width. The left and right columns hold one
 * seat each, centred by quarter-weight spaces, and the middle column stacks two seats around a 2
 * dp gap. The constructor must fill the seat ids before it builds the layout, because each
 * AdSlotImageView takes its player id when it is created and keeps it. The ids come from
 * ArenaManager's current room, which must be set before construction. Each cell subscribes itself
 * to the engine, so the grid holds no game state of its own.
 */
package com.albenix.estmeshmobile.client.ui.adgrid;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

/**
 * The last trick in the same three-column arrangement of four seats as SlotBoard, built from
 * fading views: each completed trick shows briefly and fades out.
 */
public final class AdSlotGrid extends LinearContainer {
    /**
     * The player id shown at each screen position. Index 0 sits second in the middle column.
     */
    private final int[] slotIds = new int[4];

    /**
     * Seat ids are filled before the layout because createSlot reads them to give each cell its
     * player id.
     */
    public AdSlotGrid(Context context, ViewGroup.LayoutParams layoutParams, BridgeGameEngine engine) {
        super(context, layoutParams);
        initSlotIds();
        buildLayout(context, engine);
    }

    // Next seat after the given one; seat 3 and unknown seats wrap to 0.
    private static int nextIndex(int index) {
        switch (index) {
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

    private void initSlotIds() {
        // A player (type 1) starts at the local seat; a watcher (type 2) sees seats 0 to 3.
        switch (ArenaManager.getCurrentRoom().request.roomMemberType) {
            // Example: local player 2 gives ids 2, 3, 0, 1. Seat 2 then shows at the bottom of the
            // middle column, seat 3 on the right, seat 0 at the top and seat 1 on the left.
            case 1:
                slotIds[0] = ArenaManager.getCurrentRoom().request.playerId;
                slotIds[1] = nextIndex(slotIds[0]);
                slotIds[2] = nextIndex(slotIds[1]);
                slotIds[3] = nextIndex(slotIds[2]);
                break;
            // A watcher gets the same fixed places as AdContainer's seats: 0 below, 1 right, 2
            // above and 3 left. Any other member type leaves every id at 0, the array's default.
            case 2:
                slotIds[0] = 0;
                slotIds[1] = 1;
                slotIds[2] = 2;
                slotIds[3] = 3;
                break;
        }
    }

    /**
     * Width 0 with weight 1 makes the three columns share the grid's width equally, less the two 1
     * dp gaps, and each column runs the full height.
     */
    private LinearContainer createColumn(Context context) {
        return new LinearContainer(context, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1), 1);
    }

    /**
     * Weight 0.5 gives a cell half of its column's height after the fixed gaps; the 1 px padding
     * keeps neighbouring cards apart.
     */
    private AdSlotImageView createSlot(Context context, BridgeGameEngine engine, int i) {
        AdSlotImageView slot = new AdSlotImageView(context, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.5f), slotIds[i], engine);
        slot.setPadding(1, 1, 1, 1);
        return slot;
    }

    private void buildLayout(Context context, BridgeGameEngine engine) {
        AdSlotImageView slot0 = createSlot(context, engine, 0);
        AdSlotImageView slot1 = createSlot(context, engine, 1);
        AdSlotImageView slot2 = createSlot(context, engine, 2);
        AdSlotImageView slot3 = createSlot(context, engine, 3);

        LinearContainer column1 = createColumn(context);
        LinearContainer column2 = createColumn(context);
        LinearContainer column3 = createColumn(context);

        // The side column is 0.25 + 0.5 + 0.25 of the height, so its single seat is centred, with
        // its middle level with the 2 dp gap between the middle seats.
        column1.addView(weightGap(context));
        column1.addView(thinGap(context));
        column1.addView(slot3);
        column1.addView(thinGap(context));
        column1.addView(weightGap(context));
        addView(column1);

        addView(columnGap(context));

        column2.addView(slot2);
        column2.addView(thickGap(context));
        column2.addView(slot0);
        addView(column2);

        addView(columnGap(context));

        column3.addView(weightGap(context));
        column3.addView(thinGap(context));
        column3.addView(slot1);
        column3.addView(thinGap(context));
        column3.addView(weightGap(context));
        addView(column3);
    }

    /**
     * A vertical strip 1 dp wide between columns; toPixels gives 0 if ScreenMetrics was never
     * initialised.
     */
    private Space columnGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(ScreenMetrics.toPixels(1.0), LayoutParams.MATCH_PARENT));
        return space;
    }

    private Space thinGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(1.0)));
        return space;
    }

    /**
     * Puts 2 dp between the two middle seats, twice the side columns' gaps.
     */
    private Space thickGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(2.0)));
        return space;
    }

    /**
     * A quarter-weight filler; together with the slot's 0.5 it splits the side column's leftover
     * height 1:2:1.
     */
    private Space weightGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.25f));
        return space;
    }
}
