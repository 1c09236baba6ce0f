/*
 * Lays out four TileViews around a table: slot 2 above slot 0 in the centre column, slot 3 in the
 * left column and slot 1 in the right column, with spacer views between them. The slots array maps
 * each screen position to the player id its tile follows. It is filled from the current lobby room
 * before any tile is built. Each tile gets the shared GameEngine and subscribes to it itself, so
 * this container only does layout.
 */
package com.albenix.estmeshmobile.client.ui.grid;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class BoardView extends LinearContainer
{
    /**
     * Player id per screen position, indexed as createTile uses it: 0 bottom centre, 1 right, 2
     * top centre, 3 left. It stays all zeros if fillSlots matches no case.
     */
    private final int[] slots = new int[4];

    public BoardView(final Context context,
                     final ViewGroup.LayoutParams layoutParameters,
                     final GameEngine engine)
    {
        super(context, layoutParameters);

        // Must run before buildLayout, because createTile copies slots[index] into each tile; if
        // the order were reversed, every tile would follow player 0.
        fillSlots();
        buildLayout(context, engine);
    }

    // Next slot index, wrapping back to 0 after 3
    private static int mapIndex(final int in)
    {
        // Any input other than 0, 1 or 2, including negative values, falls through to this 0.
        int out = 0;

        switch (in)
        {
            case 0:
                out = 1;
                break;

            case 1:
                out = 2;
                break;

            case 2:
                out = 3;
                break;
        }

        return out;
    }

    private LinearContainer createColumn(final Context context)
    {
        // Zero width with weight 1 makes the three columns split equally the width left over after
        // the two fixed horizontal gaps.
        return new LinearContainer(context,
                                            new LinearLayout.LayoutParams(0,
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    1.0f),
                                            LinearLayout.VERTICAL);
    }

    private TileView createTile(final Context context,
                                final GameEngine engine,
                                final int index)
    {
        // Zero height with weight .5 lets the tile share its column's leftover height. In the
        // centre column the two tiles split it evenly. In a side column the tile gets half,
        // between two quarter gaps.
        final TileView tile = new TileView(context,
                                    new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            0,
                                            .5f),
                                    slots[index],
                                    engine);

        tile.setPadding(1, 1, 1, 1);

        return tile;
    }

    private void fillSlots()
    {
        // Seats players from the room's member type. For type 1 the own player id goes to slot 0
        // and the next ids follow around the table, e.g. playerId 2 gives slots {2, 3, 0, 1} and
        // playerId 3 gives {3, 0, 1, 2}. Type 2 uses the fixed order 0 to 3, and any other type
        // leaves the array untouched.
        switch (LobbyManager.getCurrentRoom().request.roomMemberType)
        {
            case 1:
                final int self = LobbyManager.getCurrentRoom().request.playerId;
                final int left = mapIndex(self);
                final int top = mapIndex(left);
                final int right = mapIndex(top);

                slots[0] = self;
                slots[1] = left;
                slots[2] = top;
                slots[3] = right;
                break;

            case 2:
                slots[0] = 0;
                slots[1] = 1;
                slots[2] = 2;
                slots[3] = 3;
                break;
        }
    }

    private void buildLayout(final Context context,
                             final GameEngine engine)
    {
        final TileView slot0 = createTile(context, engine, 0);
        final TileView slot1 = createTile(context, engine, 1);
        final TileView slot2 = createTile(context, engine, 2);
        final TileView slot3 = createTile(context, engine, 3);

        final LinearContainer left = createColumn(context);
        final LinearContainer center = createColumn(context);
        final LinearContainer right = createColumn(context);

        // Left column
        left.addView(createQuarterGap(context));
        left.addView(createVerticalGap(context));
        left.addView(slot3);
        left.addView(createVerticalGap(context));
        left.addView(createQuarterGap(context));
        addView(left);

        // Column spacing (small)
        addView(createHorizontalGap(context));

        // Center column
        center.addView(slot2);
        center.addView(createLargeGap(context));
        center.addView(slot0);
        addView(center);

        // Column spacing (small)
        addView(createHorizontalGap(context));

        // Right column
        right.addView(createQuarterGap(context));
        right.addView(createVerticalGap(context));
        right.addView(slot1);
        right.addView(createVerticalGap(context));
        right.addView(createQuarterGap(context));
        addView(right);
    }

    private Space createHorizontalGap(final Context context)
    {
        final Space gap = new Space(context);

        gap.setLayoutParams(new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(1.0),
                ViewGroup.LayoutParams.MATCH_PARENT)
        );

        return gap;
    }

    private Space createVerticalGap(final Context context)
    {
        final Space gap = new Space(context);

        gap.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenMetrics.toPixels(1.0))
        );

        return gap;
    }

    /**
     * Fixed gap between the top and bottom tiles of the centre column, built with twice the
     * toPixels argument of the other fixed gaps.
     */
    private Space createLargeGap(final Context context)
    {
        final Space gap = new Space(context);

        gap.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenMetrics.toPixels(2.0))
        );

        return gap;
    }

    /**
     * Weighted spacer rather than a fixed one: with weight .25 on each side of a .5 tile, the side
     * column's weights sum to 1 and the tile sits vertically centred.
     */
    private Space createQuarterGap(final Context context)
    {
        final Space gap = new Space(context);

        gap.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                .25f));

        return gap;
    }
}
