/*
 * Builds one horizontal table row for the ranking board. It has six text cells whose weights and
 * order match the board header, laid over a left-to-right gradient background. All values arrive
 * already computed, and the row only formats them.
 */
package com.albenix.estmeshmobile.client.game.cards.ui.table.overlay.stats;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public class StatsRowView extends LinearContainer {

    /**
     * The position is printed as an integer. Rounds and score arrive as floats and go through
     * String.valueOf, so whole numbers gain a trailing .0, as in 4.0.
     */
    public StatsRowView(Context context, ViewGroup.LayoutParams lp, int position, String name, float rounds, float score, float average, float efficiency) {
        super(context, lp);
        buildCells(context, position, name, rounds, score, average, efficiency);
    }

    private void buildCells(Context context,
                            int position,
                            String name,
                            float rounds,
                            float score,
                            float average,
                            float efficiency) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Replaces the layout params passed to the constructor with full width and wrapped height.
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // The four stops mirror each other, so the row is lighter at both edges and darker in the
        // middle.
        GradientDrawable gradientBg = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        ColorPalette.whiteSmoke,
                        ColorPalette.lightGray,
                        ColorPalette.lightGray,
                        ColorPalette.whiteSmoke
                }
        );
        gradientBg.setCornerRadius(0f);
        setBackground(gradientBg);
        // The bottom padding leaves a thin strip of the gradient below the cells, separating
        // stacked rows.
        setPadding(0, 0, 0, ScreenMetrics.toPixels(1.0));

        // Cell backgrounds alternate lavender and whiteSmoke across the six columns.
        TextLabel positionCell = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.08f), TextSizer.textSize, String.valueOf(position));
        positionCell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        positionCell.setGravity(Gravity.CENTER);
        positionCell.setBackgroundColor(ColorPalette.lavender);

        TextLabel cellName = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.26f), TextSizer.textSize, name);
        cellName.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        cellName.setGravity(Gravity.CENTER);
        cellName.setBackgroundColor(ColorPalette.whiteSmoke);

        // This third cell shows rounds, under the header's Played Rounds column.
        TextLabel cellScore = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.18f), TextSizer.textSize, String.valueOf(rounds));
        cellScore.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        cellScore.setGravity(Gravity.CENTER);
        cellScore.setBackgroundColor(ColorPalette.lavender);

        TextLabel cellTotal = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.18f), TextSizer.textSize, String.valueOf(score));
        cellTotal.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        cellTotal.setGravity(Gravity.CENTER);
        cellTotal.setBackgroundColor(ColorPalette.whiteSmoke);

        // Uses two decimals in Locale.US, so the separator is always a dot whatever the device
        // locale; for example, 1.5 becomes 1.50.
        TextLabel cellAverage = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.18f), TextSizer.textSize, String.format(Locale.US, "%.2f", average));
        cellAverage.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        cellAverage.setGravity(Gravity.CENTER);
        cellAverage.setBackgroundColor(ColorPalette.lavender);

        // Two decimals, then a space and a percent sign; for example, 50 becomes 50.00 %.
        TextLabel cellEfficiency = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.12f), TextSizer.textSize, String.format(Locale.US, "%.2f", efficiency) + " %");
        cellEfficiency.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        cellEfficiency.setGravity(Gravity.CENTER);
        cellEfficiency.setBackgroundColor(ColorPalette.whiteSmoke);
        // The order of addView sets the column order and must match the header built by
        // StatsPanel.
        addView(positionCell);
        addView(cellName);
        addView(cellScore);
        addView(cellTotal);
        addView(cellAverage);
        addView(cellEfficiency);
    }
}
