package com.albenix.estmeshmobile.client.ui.chart.bar.cell.row;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.layout2.SecondaryScreenLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.ui.betting.display.ChipImageView;
import com.albenix.estmeshmobile.client.ui.betting.display.CounterTextView;
import com.albenix.estmeshmobile.client.ui.betting.display.LabelTextView;
import com.albenix.estmeshmobile.client.ui.betting.display.OutcomeTextView;
import com.albenix.estmeshmobile.client.ui.betting.display.ProgressTextView;
import com.albenix.estmeshmobile.client.ui.betting.display.SeatVisibilityView;
import com.albenix.estmeshmobile.client.grid.GridView2;
import com.albenix.estmeshmobile.client.widget.LinearContainer;

/**
 * RowPanel — stacks a header row, a grid cell and a body row
 * for one player index.
 */
public final class RowPanel extends LinearContainer {

    public RowPanel(Context context, ViewGroup.LayoutParams params,
                    int playerIndex, BridgeGameEngine engine) {
        super(context, params, 1);
        populate(context, playerIndex, engine);
    }

    private void populate(Context context, int playerIndex,
                          BridgeGameEngine engine) {
        addView(createHeaderRow(context, playerIndex, engine));
        addView(createCountCell(context, playerIndex, engine));
        addView(createLabelRow(context, playerIndex, engine));
    }

    private GridView2 createCountCell(Context context, int playerIndex,
                                       BridgeGameEngine engine) {
        return new GridView2(
                context,
                new LinearLayout.LayoutParams(
                        (int) SecondaryScreenLayout.contentWidth,
                        (int) SecondaryScreenLayout.contentHeight
                ),
                playerIndex, engine
        );
    }

    private LinearContainer createLabelRow(Context context, int playerIndex,
                                        BridgeGameEngine engine) {
        LinearContainer bodyLinearContainer = new LinearContainer(context, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        GradientDrawable gradientDrawableBody = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        SecondaryScreenLayout.iconSizeIndex,
                        SecondaryScreenLayout.titleSizeIndex,
                        SecondaryScreenLayout.titleSizeIndex,
                        SecondaryScreenLayout.iconSizeIndex
                }
        );
        bodyLinearContainer.setBackground(gradientDrawableBody);

        ProgressTextView progressTextView = new ProgressTextView(
                context,
                new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1
                ),
                TextSizer.textSize,
                playerIndex, engine
        );
        progressTextView.setGravity(Gravity.CENTER);
        progressTextView.setTextColor(SecondaryScreenLayout.listSizeIndex);

        CounterTextView counterTextView = new CounterTextView(
                context,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ),
                TextSizer.textSize,
                playerIndex, engine
        );
        counterTextView.setGravity(Gravity.CENTER);
        counterTextView.setTextColor(SecondaryScreenLayout.footerSizeIndex);

        bodyLinearContainer.addView(progressTextView);
        bodyLinearContainer.addView(counterTextView);
        bodyLinearContainer.addView(createFooterRow(context, playerIndex, engine));
        return bodyLinearContainer;
    }

    private LinearContainer createHeaderRow(Context context, int playerIndex,
                                        BridgeGameEngine engine) {
        LinearContainer headerLinearContainer = new LinearContainer(context, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        headerLinearContainer.setGravity(Gravity.CENTER);

        GradientDrawable gradientDrawableHeader = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        SecondaryScreenLayout.iconSizeIndex,
                        SecondaryScreenLayout.labelSizeIndex,
                        SecondaryScreenLayout.labelSizeIndex,
                        SecondaryScreenLayout.iconSizeIndex
                }
        );
        headerLinearContainer.setBackground(gradientDrawableHeader);

        LabelTextView labelTextView = new LabelTextView(
                context,
                new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1
                ),
                TextSizer.textSize,
                playerIndex
        );
        labelTextView.setTextColor(SecondaryScreenLayout.buttonSizeIndex);
        labelTextView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams sevp = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24.0),
                ScreenMetrics.toPixels(24.0)
        );
        sevp.gravity = Gravity.CENTER;
        SeatVisibilityView seatVisibilityView = new SeatVisibilityView(
                context, sevp, playerIndex, engine
        );
        seatVisibilityView.setPadding(
                ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(2.0),
                ScreenMetrics.toPixels(2.0)
        );

        headerLinearContainer.addView(labelTextView);
        headerLinearContainer.addView(seatVisibilityView);
        return headerLinearContainer;
    }

    private LinearContainer createFooterRow(Context context, int playerIndex,
                                         BridgeGameEngine engine) {
        LinearContainer footerLinearContainer = new LinearContainer(context, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        footerLinearContainer.setGravity(Gravity.CENTER);

        OutcomeTextView outcomeTextView = new OutcomeTextView(
                context,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ),
                TextSizer.textSize,
                playerIndex, engine
        );
        outcomeTextView.setGravity(Gravity.CENTER);
        outcomeTextView.setTextColor(SecondaryScreenLayout.listSizeIndex);

        LinearLayout.LayoutParams cvp = new LinearLayout.LayoutParams(
                ScreenMetrics.toPixels(24.0),
                ScreenMetrics.toPixels(16.0)
        );
        cvp.gravity = Gravity.CENTER;
        ChipImageView chipImageView = new ChipImageView(
                context, cvp, playerIndex, engine
        );
        chipImageView.setPadding(
                ScreenMetrics.toPixels(2.0),
                0,
                ScreenMetrics.toPixels(2.0),
                0
        );

        footerLinearContainer.addView(outcomeTextView);
        footerLinearContainer.addView(chipImageView);
        return footerLinearContainer;
    }
}
