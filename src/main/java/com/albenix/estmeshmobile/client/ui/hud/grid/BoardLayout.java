/*
 * Builds a three-column row of four TileView seats for a GameTable, and takes the seat number each
 * tile shows from the current room's request. The constructor fills cellSizes before it builds,
 * because each tile reads its slot from that array when it is created. The left and right columns
 * each centre one tile between weighted spacers. The middle column stacks two tiles with a fixed
 * gap between them.
 */
package com.albenix.estmeshmobile.client.ui.hud.grid;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class BoardLayout extends LinearContainer {

    /**
     * Seat number for each tile position 0..3; position 0 goes to the bottom of the middle column,
     * 1 to the right column, 2 to the top of the middle column and 3 to the left column.
     */
    private final int[] cellSizes = new int[4];

    public BoardLayout(Context context, ViewGroup.LayoutParams params, GameTable source) {
        super(context, params);

        loadSizes();
        build(context, source);
    }

    /**
     * Steps a seat number to the next one around four seats: 0 to 1, 1 to 2, 2 to 3, and 3 or any
     * other value back to 0.
     */
    private static int sizeFor(int cellSize) {
        int value = 0;

        switch (cellSize) {
            case 0 -> value = 1;
            case 1 -> value = 2;
            case 2 -> value = 3;
        }

        return value;
    }

    private LinearContainer column(Context context) {
        LinearContainer column = new LinearContainer(context, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1F), VERTICAL);

        return column;
    }

    /**
     * Gives the tile half of the column's weight and the seat number stored at that position.
     */
    private TileView tile(Context context, GameTable source, int index) {
        TileView tile = new TileView(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5F), cellSizes[index], source);
        tile.setPadding(1, 1, 1, 1);

        return tile;
    }

    private void loadSizes() {
        // Member type 1 starts at the request's playerId and walks round the table, so playerId 2
        // gives 2, 3, 0, 1; type 2 uses the fixed order 0..3; any other type leaves all four at 0.
        switch (MatchManager.getCurrentRoom().request.roomMemberType) {
            case 1 -> {
                cellSizes[0] = MatchManager.getCurrentRoom().request.playerId;
                cellSizes[1] = sizeFor(cellSizes[0]);
                cellSizes[2] = sizeFor(cellSizes[1]);
                cellSizes[3] = sizeFor(cellSizes[2]);
            }
            case 2 -> {
                cellSizes[0] = 0;
                cellSizes[1] = 1;
                cellSizes[2] = 2;
                cellSizes[3] = 3;
            }
        }
    }

    private void build(Context context, GameTable source) {
        TileView one = tile(context, source, 0);
        TileView two = tile(context, source, 1);
        TileView three = tile(context, source, 2);
        TileView four = tile(context, source, 3);

        LinearContainer column_01 = column(context);
        LinearContainer column_02 = column(context);
        LinearContainer column_03 = column(context);

        // The spacer weights 0.25 and 0.25 around the 0.5 tile add up to the middle column's total
        // tile weight, so the side tile sits vertically centred.
        column_01.addView(quarterGap(context));
        column_01.addView(vGap(context));
        column_01.addView(four);
        column_01.addView(vGap(context));
        column_01.addView(quarterGap(context));

        addView(column_01);
        addView(hGap(context));

        column_02.addView(three);
        column_02.addView(halfGap(context));
        column_02.addView(one);

        addView(column_02);
        addView(hGap(context));

        column_03.addView(quarterGap(context));
        column_03.addView(vGap(context));
        column_03.addView(two);
        column_03.addView(vGap(context));
        column_03.addView(quarterGap(context));

        addView(column_03);
    }

    private Space hGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(ScreenMetrics.toPixels(1D), LinearLayout.LayoutParams.MATCH_PARENT));

        return space;
    }

    private Space vGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(1D)));

        return space;
    }

    private Space halfGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(2D)));

        return space;
    }

    private Space quarterGap(Context context) {
        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.25F));

        return space;
    }
}
