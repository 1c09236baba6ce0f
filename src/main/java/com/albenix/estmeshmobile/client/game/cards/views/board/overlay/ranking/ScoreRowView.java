package com.albenix.estmeshmobile.client.game.cards.views.board.overlay.ranking;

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

/**
 * ScoreRowView
 *
 * A horizontal row displaying a single player's statistics.
 *
 * Columns:
 * - Rank
 * - User Name
 * - Played Rounds
 * - Total Score
 * - Average Score
 * - Power (percentage)
 *
 * Features:
 * - Alternating column background colors
 * - Clean table-like layout
 */
public class ScoreRowView extends LinearContainer {

    /**
     * All stats arrive as floats, so whole numbers are shown with a decimal, e.g. 4 rounds as
     * "4.0".
     */
    public ScoreRowView(Context context, ViewGroup.LayoutParams params, int index, String userName, float playedRounds, float totalScore, float average, float power) {
        super(context, params);

        populateRow(context, index, userName, playedRounds, totalScore, average, power);
    }

    /**
     * Populates the score row with data.
     *
     * Sets up the layout with 6 columns:
     * 1. Rank (8% width)
     * 2. User Name (26% width)
     * 3. Played Rounds (18% width)
     * 4. Total Score (18% width)
     * 5. Average Score (18% width)
     * 6. Power (12% width)
     *
     * Columns alternate between two background colors.
     *
     * @param context Context - the application context
     * @param rank int - the player's rank (1-based)
     * @param userName String - the player's username
     * @param playedRounds float - number of rounds played
     * @param totalScore float - total score
     * @param averageScore float - average score per round
     * @param power float - value shown as a percentage
     */
    private void populateRow(Context context, int rank, String userName, float playedRounds, float totalScore, float averageScore, float power) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Replaces the params given to the constructor: a row always fills the width and wraps its
        // height.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Horizontal gradient behind the row
        int[] COLORS = {ColorPalette.whiteSmoke, ColorPalette.lightGray, ColorPalette.lightGray, ColorPalette.whiteSmoke};
        // Every column paints its own background and the weights fill the width, so the gradient
        // shows mainly in the bottom padding strip below the columns.
        GradientDrawable bgRow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS);
        bgRow.setCornerRadius(0F);
        this.setBackground(bgRow);

        int padLr = ScreenMetrics.toPixels(5);
        int padTb = ScreenMetrics.toPixels(1);
        // The 1dp bottom padding separates stacked rows.
        this.setPadding(0, 0, 0, padTb);

        // Weights 0.08, 0.26, 0.18, 0.18, 0.18 and 0.12 must match the header in ScoreboardView
        // for the columns to align.
        TextLabel colPercent = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.08F), TextSizer.textSize, String.valueOf(rank));
        colPercent.setPadding(0, padLr, 0, padLr);
        colPercent.setGravity(Gravity.CENTER);
        colPercent.setBackgroundColor(ColorPalette.lavender);

        TextLabel colUserName = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.26F), TextSizer.textSize, userName);
        colUserName.setPadding(0, padLr, 0, padLr);
        colUserName.setGravity(Gravity.CENTER);
        colUserName.setBackgroundColor(ColorPalette.whiteSmoke);

        TextLabel colPlayedRounds = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.18F), TextSizer.textSize, String.valueOf(playedRounds));
        colPlayedRounds.setPadding(0, padLr, 0, padLr);
        colPlayedRounds.setGravity(Gravity.CENTER);
        colPlayedRounds.setBackgroundColor(ColorPalette.lavender);

        TextLabel colTotalScore = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.18F), TextSizer.textSize, String.valueOf(totalScore));
        colTotalScore.setPadding(0, padLr, 0, padLr);
        colTotalScore.setGravity(Gravity.CENTER);
        colTotalScore.setBackgroundColor(ColorPalette.whiteSmoke);

        // Locale.US keeps "." as the decimal separator whatever the device locale; 2/3 shows as
        // "0.67".
        TextLabel colAverageScore = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.18F), TextSizer.textSize, String.format(Locale.US, "%.2f", averageScore));
        colAverageScore.setPadding(0, padLr, 0, padLr);
        colAverageScore.setGravity(Gravity.CENTER);
        colAverageScore.setBackgroundColor(ColorPalette.lavender);

        // Formatted the same way with a " %" suffix: 66.666 shows as "66.67 %".
        TextLabel colPower = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.12F), TextSizer.textSize, String.format(Locale.US, "%.2f", power) + " %");
        colPower.setPadding(0, padLr, 0, padLr);
        colPower.setGravity(Gravity.CENTER);
        colPower.setBackgroundColor(ColorPalette.whiteSmoke);

        this.addView(colPercent);
        this.addView(colUserName);
        this.addView(colPlayedRounds);
        this.addView(colTotalScore);
        this.addView(colAverageScore);
        this.addView(colPower);
    }
}
