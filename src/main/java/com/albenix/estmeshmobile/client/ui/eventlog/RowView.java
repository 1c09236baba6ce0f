/*
 * Renders one log row as eleven weighted cells: a count, four name/score pairs, a status icon and
 * a delta. LogPanel creates each row, then fills it through the public setters. Any seat index
 * outside 0 to 3 is ignored, and status levels outside 1 to 5 clear the icon.
 */
package com.albenix.estmeshmobile.client.ui.eventlog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.HashMap;

final class RowView extends LinearContainer {

    private TextLabel deltaCell, countCell;
    private TextLabel scoreCell1, scoreCell2, scoreCell3, scoreCell4;
    private TextLabel nameCell1, nameCell2, nameCell3, nameCell4;
    private ScaledImageView statusIcon;
    /**
     * It holds the token drawables that setStatusIcon looks up by keys 0 to 4.
     */
    private final HashMap<Integer, Drawable> iconMap;

    public RowView(Context context, ViewGroup.LayoutParams params) {
        super(context, params);
        // The map is loaded before buildRow so it is ready before any setter can run.
        iconMap = DrawableProvider.getTokenDrawables(context);
        buildRow(context);
    }

    private void buildRow(Context context) {
        setOrientation(HORIZONTAL);
        // These params replace the ones passed to the constructor: full width and wrap-content
        // height.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorPalette.whiteSmoke, ColorPalette.lightGray, ColorPalette.lightGray, ColorPalette.whiteSmoke});
        background.setCornerRadius(0f);
        setBackground(background);
        // The 1 dp bottom padding leaves a strip of the gradient background under the cells, which
        // separates one row from the next.
        setPadding(0, 0, 0, ScreenMetrics.toPixels(1.0));

        final int count0 = 0;

        countCell = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.06f), TextSizer.textSize);
        countCell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        countCell.setGravity(Gravity.CENTER);
        countCell.setBackgroundColor(ColorPalette.lavender);

        //Cell
        nameCell1 = createNameCell(context);

        //Cell
        scoreCell1 = createScoreCell(context);

        //Cell
        nameCell2 = createNameCell(context);

        //Cell
        scoreCell2 = createScoreCell(context);

        //Cell
        nameCell3 = createNameCell(context);

        //Cell
        scoreCell3 = createScoreCell(context);

        //Cell
        nameCell4 = createNameCell(context);

        //Cell
        scoreCell4 = createScoreCell(context);

        //Status
        FrameContainer frameCell = new FrameContainer(context, new LinearLayout.LayoutParams(count0, -1, 0.06f));
        // The frame's height param is -1 (match parent), unlike the wrap-content text cells, so
        // the icon frame spans the full row height.
        frameCell.setBackgroundColor(ColorPalette.whiteSmoke);

        statusIcon = new ScaledImageView(context,
                new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0),
                        ScreenMetrics.toPixels(30.0), Gravity.CENTER));
        statusIcon.setPadding(ScreenMetrics.toPixels(7.0), ScreenMetrics.toPixels(7.0),
                ScreenMetrics.toPixels(7.0), ScreenMetrics.toPixels(7.0));

        frameCell.addView(statusIcon);

        //Diff
        deltaCell = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.08f), TextSizer.textSize);
        deltaCell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        deltaCell.setGravity(Gravity.CENTER);
        deltaCell.setBackgroundColor(ColorPalette.lavender);

        addView(countCell);
        // The order here must match LogPanel's header: the count sits under "R", each name/score
        // pair sits under one player column, then come the status and delta cells.
        addView(nameCell1);
        addView(scoreCell1);
        addView(nameCell2);
        addView(scoreCell2);
        addView(nameCell3);
        addView(scoreCell3);
        addView(nameCell4);
        addView(scoreCell4);
        addView(frameCell);
        addView(deltaCell);
    }

    /**
     * Weights 0.13 and 0.07 add up to the 0.2 of a LogPanel player header column.
     */
    private TextLabel createNameCell(Context context) {
        final int count0 = 0;
        TextLabel cell = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.13f), TextSizer.textSize);
        cell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundColor(ColorPalette.whiteSmoke);
        return cell;
    }

    private TextLabel createScoreCell(Context context) {
        final int count0 = 0;
        TextLabel cell = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.07f), TextSizer.textSize);
        cell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundColor(ColorPalette.lavender);
        return cell;
    }

    // ---- Public setters ----

    public void resetScores() {
        // LogPanel calls this for unpaused rounds, so X marks a row without per-seat scores.
        scoreCell1.setText("X");
        scoreCell2.setText("X");
        scoreCell3.setText("X");
        scoreCell4.setText("X");
    }

    public void setCount(int count) {
        countCell.setText(String.valueOf(count));
    }

    /**
     * Seats 0 to 3 pick a score cell; any other value changes nothing.
     */
    public void setScore(int i, int score) {
        switch (i) {
            case 0:
                scoreCell1.setText(String.valueOf(score));
                break;
            case 1:
                scoreCell2.setText(String.valueOf(score));
                break;
            case 2:
                scoreCell3.setText(String.valueOf(score));
                break;
            case 3:
                scoreCell4.setText(String.valueOf(score));
                break;
        }
    }

    public void setName(int i, String name) {
        switch (i) {
            case 0:
                nameCell1.setText(name);
                break;
            case 1:
                nameCell2.setText(name);
                break;
            case 2:
                nameCell3.setText(name);
                break;
            case 3:
                nameCell4.setText(name);
                break;
        }
    }

    /**
     * Levels 1 to 5 map to iconMap keys 0 to 4; for example, 3 shows key 2. Any other level clears
     * the icon, and so does a key missing from the map, since HashMap.get then returns null.
     */
    public void setStatusIcon(int minLevel) {
        switch (minLevel) {
            case 1:
                statusIcon.setImageDrawable(iconMap.get(0));
                break;
            case 2:
                statusIcon.setImageDrawable(iconMap.get(1));
                break;
            case 3:
                statusIcon.setImageDrawable(iconMap.get(2));
                break;
            case 4:
                statusIcon.setImageDrawable(iconMap.get(3));
                break;
            case 5:
                statusIcon.setImageDrawable(iconMap.get(4));
                break;
            default:
                statusIcon.setImageDrawable(null);
                break;
        }
    }

    public void setDelta(int maxLevel, int repeats) {
        // Negative numbers already carry a minus sign, so only zero and positive values get "+": 4
        // becomes "+4", 0 becomes "+0", and -2 stays "-2".
        String signPrefix = Math.signum(maxLevel) < 0 ? "" : "+";
        String label = signPrefix + maxLevel;
        deltaCell.setText(label);

        if (repeats > 1) {
            // The text just set is read back, so -2 with 3 repeats shows "-2 | x3". A repeat count
            // of 1 or less adds no suffix.
            deltaCell.setText(deltaCell.getText() + " | x" + repeats);
        }
    }

}
