/*
 * Lays out four CellViews, telling each which seat to watch through columnValues, which the
 * constructor must fill before buildLayout because createCell reads it by position. Three weighted
 * panels are added in order, separated by thin spacers: the first centres position 3, the second
 * holds positions 2 and 0 split by a wider spacer, and the third centres position 1.
 */
package com.albenix.estmeshmobile.client.view.grid;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

public final class GridView2 extends LinearContainer {

    /**
     * Seat watched by each cell position 0 to 3; stays all zero unless initColumnValues recognises
     * the room member type.
     */
    private final int[] columnValues = new int[4];

    public GridView2(Context context, ViewGroup.LayoutParams params, BridgeGameEngine controller) {
        super(context, params);
        initColumnValues();
        buildLayout(context, controller);
    }

    /**
     * Steps to the next of four seats and wraps: 0 to 1, 1 to 2, 2 to 3, and 3 or any other value
     * to 0.
     */
    private static int nextLevel(int level) {
        int result = 0;
        switch (level) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 3;
                break;
            case 3:
            default:
                break;
        }
        return result;
    }

    private LinearContainer createPanel(Context context) {
        return new LinearContainer(context, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f), 1);
    }

    private CellView createCell(Context context, BridgeGameEngine controller, int position) {
        // Height 0 with weight 0.5 lets the flex spacers or the other cell take the rest of a
        // panel's weighted space.
        CellView result = new CellView(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f), columnValues[position], controller);
        result.setPadding(1, 1, 1, 1);
        return result;
    }

    private void initColumnValues() {

        switch (ArenaManager.getCurrentRoom().request.roomMemberType) {
            // For example playerId 2 gives {2, 3, 0, 1}; an id outside 0 to 3, such as 7, gives
            // {7, 0, 1, 2}.
            case 1:
                // Start at the room's seat and continue round the table
                int column1 = columnValues[0] = ArenaManager.getCurrentRoom().request.playerId;
                int column2 = columnValues[1] = nextLevel(column1);
                int column3 = columnValues[2] = nextLevel(column2);
                columnValues[3] = nextLevel(column3);
                break;
            case 2:
                // Member type 2 uses a fixed order, so position n watches seat n.
                columnValues[0] = 0;
                columnValues[1] = 1;
                columnValues[2] = 2;
                columnValues[3] = 3;
                break;
            default:
                // Any other type leaves every entry 0, so all four cells watch seat 0.
                break;
        }
    }

    private void buildLayout(Context context, BridgeGameEngine controller) {
        CellView north = createCell(context, controller, 0);
        CellView south = createCell(context, controller, 1);
        CellView east = createCell(context, controller, 2);
        CellView west = createCell(context, controller, 3);

        LinearContainer top = createPanel(context);
        LinearContainer center = createPanel(context);
        LinearContainer bottom = createPanel(context);

        // Flex spacers of weight 0.25 on both sides of the 0.5 cell sum to 1, so the cell gets
        // half the weighted space and sits midway.
        top.addView(createFlexSpacer(context));
        top.addView(createHorizontalSpacer(context));
        top.addView(west);
        top.addView(createHorizontalSpacer(context));
        top.addView(createFlexSpacer(context));

        addView(top);
        addView(createVerticalSpacer(context));

        center.addView(east);
        // The two cells share the remaining space evenly, separated by a spacer twice the thin
        // size.
        center.addView(createLargeSpacer(context));
        center.addView(north);

        addView(center);
        addView(createVerticalSpacer(context));

        bottom.addView(createFlexSpacer(context));
        bottom.addView(createHorizontalSpacer(context));
        bottom.addView(south);
        bottom.addView(createHorizontalSpacer(context));
        bottom.addView(createFlexSpacer(context));

        addView(bottom);
    }

    private Space createVerticalSpacer(Context context) {
        Space result = new Space(context);
        result.setLayoutParams(new LinearLayout.LayoutParams(ScreenMetrics.toPixels(1.0), LinearLayout.LayoutParams.MATCH_PARENT));
        return result;
    }

    private Space createHorizontalSpacer(Context context) {
        Space result = new Space(context);
        result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(1.0)));
        return result;
    }

    private Space createLargeSpacer(Context context) {
        Space result = new Space(context);
        result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(2.0)));
        return result;
    }

    private Space createFlexSpacer(Context context) {
        Space result = new Space(context);
        result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.25f));
        return result;
    }
}
