/*
 * Builds one data row of the results table: six weighted cells holding rank, name, played rounds,
 * total score, average and percentage. The cell weights match the header in ResultsPanel, so
 * columns line up. All content is set once in the constructor through fillRow; nothing updates the
 * row afterwards.
 */
package com.albenix.estmeshmobile.client.ui.game.overlay.panel.results.table;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;

import java.util.Locale;

public class ScoreRow extends LinearContainer {

    public ScoreRow(
            Context context,
            ViewGroup.LayoutParams layoutParams,
            int position,
            String name,
            float totalGames,
            float totalScore,
            float avgScore,
            float power
    ) {
        // Passes the caller's layout params to the superclass, but fillRow replaces them right
        // away.
        super(context, layoutParams);
        // The constructor's power argument arrives in fillRow as percentMark.
        fillRow(context, position, name, totalGames, totalScore, avgScore, power);
    }

    private void fillRow(
            Context context,
            int position,
            String name,
            float totalGames,
            float totalScore,
            float avgScore,
            float percentMark
    ) {
        // Horizontal orientation lays the six cells side by side; setOrientation is called here
        // because the superclass call is not given an orientation.
        setOrientation(LinearLayout.HORIZONTAL);
        // Always forces full width and content height, whatever params the constructor received.
        setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        // The row's own background is a left-to-right gradient. Only the 1dp bottom padding leaves
        // it visible, because each cell paints its own solid colour over it; this gives a thin
        // separator line under the row.
        GradientDrawable gradientDrawable =
                new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{ColorPalette.whiteSmoke, ColorPalette.lightGray,
                                ColorPalette.lightGray, ColorPalette.whiteSmoke});
        gradientDrawable.setCornerRadius(0.0f);
        setBackground(gradientDrawable);
        setPadding(0, 0, 0, ScreenMetrics.toPixels(1.0));

        TextLabel column1Text = new TextLabel(context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.08f
        ), TextSizer.textSize, String.valueOf(position));
        column1Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column1Text.setGravity(Gravity.CENTER);
        // Cell backgrounds alternate lavender and whiteSmoke from column to column.
        column1Text.setBackgroundColor(ColorPalette.lavender);

        TextLabel column2Text = new TextLabel(context,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0.26f
                ), TextSizer.textSize, name);
        column2Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column2Text.setGravity(Gravity.CENTER);
        column2Text.setBackgroundColor(ColorPalette.whiteSmoke);


        // String.valueOf on a float always shows a decimal part, so 5 rounds reads "5.0".
        TextLabel column3Text = new TextLabel(context, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT,
                0.18f
        ), TextSizer.textSize, String.valueOf(totalGames));
        column3Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column3Text.setGravity(Gravity.CENTER);
        column3Text.setBackgroundColor(ColorPalette.lavender);

        TextLabel column4Text = new TextLabel(context,
                new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0.18f
                ), TextSizer.textSize, String.valueOf(totalScore));
        column4Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column4Text.setGravity(Gravity.CENTER);
        column4Text.setBackgroundColor(ColorPalette.whiteSmoke);

        // Locale.US keeps a dot as the decimal separator on every device locale; an average of 2.5
        // shows as "2.50".
        TextLabel column5Text = new TextLabel(context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.18f
        ), TextSizer.textSize, String.format(Locale.US, "%.2f", avgScore));
        column5Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column5Text.setGravity(Gravity.CENTER);
        column5Text.setBackgroundColor(ColorPalette.lavender);

        // Two decimals plus a spaced percent sign, so 83.333 shows as "83.33 %".
        TextLabel column6Text = new TextLabel(context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.12f
        ), TextSizer.textSize, String.format(Locale.US, "%.2f", percentMark) + " %");
        column6Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column6Text.setGravity(Gravity.CENTER);
        column6Text.setBackgroundColor(ColorPalette.whiteSmoke);

        // The add order defines the column order and must match the header in ResultsPanel.
        addView(column1Text);
        addView(column2Text);
        addView(column3Text);
        addView(column4Text);
        addView(column5Text);
        addView(column6Text);
    }
}
