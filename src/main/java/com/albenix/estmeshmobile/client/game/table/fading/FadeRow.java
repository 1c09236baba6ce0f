/*
 * Builds a table of four fading card views, one per seat, arranged in three weighted groups: one
 * card, then two, then one. Seat numbers are worked out from the current room before any view is
 * made, because each view is bound to its seat when it is created. All four views share the given
 * table bus.
 */
package com.albenix.estmeshmobile.client.game.table.fading;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class FadeRow extends LinearContainer {
    /**
     * Seat id for each view, index 0 to 3; it stays all zero when the room's member type is
     * neither 1 nor 2.
     */
    private final int[] slotIds = new int[4];

    public FadeRow(Context context, ViewGroup.LayoutParams layoutParams, GameTable table) {
        super(context, layoutParams);
        // Must run before buildLayout, because createSlot reads slotIds and each view keeps its
        // seat for life.
        initSlotIds();
        buildLayout(context, table);
    }

    private Space hSpacer(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(ScreenMetrics.toPixels(1.0D), LayoutParams.MATCH_PARENT));
        return space;
    }

    private Space vSpacer1(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(1.0D)));
        return space;
    }

    private Space vSpacer2(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(2.0D)));
        return space;
    }

    private Space weightSpacer(Context context) {
        Space space = new Space(context);
        // Height 0 with weight 0.25: two of these around a 0.5-weight card give the card the
        // middle half of its group.
        space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.25F));
        return space;
    }

    private LinearContainer createRow(Context context) {
        // Width 0 with weight 1 lets the three groups share the width equally when the parent lays
        // them out horizontally.
        return new LinearContainer(context, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1), 1);
    }

    private FadeImageView createSlot(Context context, GameTable bus, int i) {
        FadeImageView slot = new FadeImageView(context, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.5F), slotIds[i], bus);
        slot.setPadding(1, 1, 1, 1);
        return slot;
    }

    // Next seat after the given one; seat 3 and unknown seats wrap to 0.
    private static int nextIndex(int digit) {
        int index = 0;
        switch (digit) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 3;
                break;
        }
        return index;
    }

    private void initSlotIds() {
        // Type 1 numbers the seats onward from the player's own id, so slotIds[0] is that player.
        // For example, playerId 2 gives 2, 3, 0, 1, and an id above 3 such as 5 gives 5, 0, 1, 2.
        // Type 2 uses fixed seats 0 to 3.
        int mode = MatchManager.getCurrentRoom().request.roomMemberType;

        switch (mode) {
            case 1: {
                slotIds[0] = MatchManager.getCurrentRoom().request.playerId;
                int j = nextIndex(slotIds[0]);
                slotIds[1] = j;
                int k = nextIndex(j);
                slotIds[2] = k;
                slotIds[3] = nextIndex(k);
                break;
            }
            case 2:
                slotIds[0] = 0;
                slotIds[1] = 1;
                slotIds[2] = 2;
                slotIds[3] = 3;
                break;
        }
    }

    private void buildLayout(Context context, GameTable bus) {
        // slot1 to slot4 carry slotIds[0] to slotIds[3]. The first group holds slot4, the middle
        // group holds slot3 then slot1, and the last group holds slot2, so in type 1 the player's
        // own seat is the second card of the middle group.
        FadeImageView slot1 = createSlot(context, bus, 0);
        FadeImageView slot2 = createSlot(context, bus, 1);
        FadeImageView slot3 = createSlot(context, bus, 2);
        FadeImageView slot4 = createSlot(context, bus, 3);

        LinearContainer row1 = createRow(context);
        LinearContainer row2 = createRow(context);
        LinearContainer row3 = createRow(context);

        row1.addView(weightSpacer(context));
        row1.addView(vSpacer1(context));
        row1.addView(slot4);
        row1.addView(vSpacer1(context));
        row1.addView(weightSpacer(context));
        addView(row1);

        addView(hSpacer(context));

        row2.addView(slot3);
        row2.addView(vSpacer2(context));
        row2.addView(slot1);
        addView(row2);

        addView(hSpacer(context));

        row3.addView(weightSpacer(context));
        row3.addView(vSpacer1(context));
        row3.addView(slot2);
        row3.addView(vSpacer1(context));
        row3.addView(weightSpacer(context));
        addView(row3);
    }
}
