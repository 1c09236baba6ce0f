/*
 * Shows a scrolling table of game rounds, fed by GameEngine callbacks, above a bar of three
 * buttons. Result callbacks append a RowView and fill it from the bundle's Tier. Frame and summary
 * callbacks fill the newest row's score cells and advance a repeat counter that the next appended
 * row displays. A segment-list callback clears the rows and counters, and LobbyManager panel
 * callbacks rename the four player header columns.
 */
package com.albenix.estmeshmobile.client.ui.eventlog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.cards.FrameListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.ResultEndListener;
import com.albenix.estmeshmobile.client.cards.ResultListener;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.FrameWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.game.core.state.CellData;
import com.albenix.estmeshmobile.client.game.core.state.Move;
import com.albenix.estmeshmobile.client.game.core.state.Round;
import com.albenix.estmeshmobile.client.game.core.state.Tier;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.callback.PanelListener;
import com.albenix.estmeshmobile.client.runtime.holder2.PanelHolder;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.ScrollContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;

/**
 * The class implements both FrameListener and PanelListener, so onFrame is overloaded: one version
 * takes a FrameWrapper from the engine, the other a PanelHolder from LobbyManager.
 */
public final class LogPanel extends LinearContainer implements
        ResultListener, FrameListener, SegmentListener, ResultEndListener, SummaryListener, PanelListener {

    /**
     * This is the engine whose listener lists the panel joins in the constructor and leaves on
     * detach, so the same instance is needed for removal.
     */
    private final GameEngine session;
    /**
     * rowList holds only RowView children, which keeps the last-child casts valid. rowsContainer
     * wraps the header and rowList and is what the buttons capture.
     */
    private LinearContainer rowList, rowsContainer;
    /**
     * These hold 0 until reset runs, so before the first segment list an unpaused frame brings
     * repeatCount to 1, not 2.
     */
    private int rowIndex, repeatCount;
    private TextLabel firstLabel, secondLabel, thirdLabel, fourthLabel;
    private final Drawable clearIcon, copyIcon, hideIcon;

    public LogPanel(Context context, ViewGroup.LayoutParams params, GameEngine session) {
        super(context, params, LinearLayout.VERTICAL);

        this.session = session;
        clearIcon = DrawableProvider.getShareIcon(context);
        copyIcon = DrawableProvider.getSaveIcon(context);
        hideIcon = DrawableProvider.getCloseIcon(context);

        // The views are built before populateHeaders writes into the labels made by createHeader.
        // Listeners are registered last, so no callback can reach a null rowList or label.
        setupView(context);
        populateHeaders();
        registerListeners();
    }

    private void registerListeners() {
        LobbyManager.addPanelListener(this);
        session.addSegmentListener(this);
        session.addSummaryListener(this);
        session.addResultListener(this);
        session.addResultEndListener(this);
        session.addFrameListener(this);
    }

    /**
     * This is called only from onDetachedFromWindow. Hiding the panel with the bar button leaves
     * the listeners in place, so a hidden panel keeps logging.
     */
    private void unregisterListeners() {
        LobbyManager.removePanelListener(this);
        session.removeSegmentListener(this);
        session.removeSummaryListener(this);
        session.removeResultListener(this);
        session.removeResultEndListener(this);
        session.removeFrameListener(this);
    }

    /**
     * Indexes outside 0 to 3 fall through the switch and are ignored, so a fifth player state or
     * playerId leaves the header unchanged.
     */
    private void setHeaderText(int index, String text) {
        switch (index) {
            case 0:
                firstLabel.setText(text);
                break;
            case 1:
                secondLabel.setText(text);
                break;
            case 2:
                thirdLabel.setText(text);
                break;
            case 3:
                fourthLabel.setText(text);
                break;
        }
    }

    private void setupView(Context context) {
        setBackgroundColor(ColorPalette.lightSlateGray);
        addView(createRowsContainer(context));
        addView(createButtonBar(context));
    }

    /**
     * The new row shows the current rowIndex, so callers increment it first and the first row
     * after reset reads 1. The delta cell gets tier.maxLevel and, when it is above 1, the current
     * repeatCount.
     */
    private void addRound(Tier tier) {
        RowView row = new RowView(getContext(), new LinearLayout.LayoutParams(-1, -2));
        row.setCount(rowIndex);
        row.setDelta(tier.maxLevel, repeatCount);

        rowList.addView(row);
    }

    /**
     * This acts on the last row, so a result callback must already have appended one. A paused
     * round writes each move's value into the score cell for its seat; otherwise all four score
     * cells show X.
     */
    private void addRowsFromBatch(Round round) {
        RowView row = (RowView) rowList.getChildAt(rowList.getChildCount()-1);
        if(round.paused) {
            for (Move move : round.moves) {
                row.setScore(move.state.seat, move.value);
            }
        } else {
            row.resetScores();
        }
    }

    /**
     * The layout must already have a nonzero width and height, because Bitmap.createBitmap rejects
     * zero. The layout call reapplies the current bounds before drawing.
     */
    private static Bitmap captureBitmap(LinearLayout layout) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        layout.draw(canvas);
        return bitmap;
    }

    private ScrollContainer createRowsContainer(Context context) {
        final int count0 = 0;
        final int count1 = 1;

        // The params (-1, 0, 1) mean full width, zero base height and weight 1, so the scroller
        // fills whatever height the 48 dp button bar leaves.
        ScrollContainer scroll = new ScrollContainer(context, new LinearLayout.LayoutParams(-1, count0, count1));

        rowsContainer = new LinearContainer(context, new FrameLayout.LayoutParams(-1, -2), LinearLayout.VERTICAL);
        rowList = new LinearContainer(context, new LinearLayout.LayoutParams(-1, -2), LinearLayout.VERTICAL);

        // The header sits inside the scroller, above rowList, so it scrolls with the rows and is
        // included in captured bitmaps.
        rowsContainer.addView(createHeader(context));
        rowsContainer.addView(rowList);

        scroll.addView(rowsContainer);
        return scroll;
    }

    /**
     * minLevel picks the row's status icon, and each entry, read by position through keyAt, writes
     * a label into the name cell for its seat. For example, tricks 3 with made true and bonus 2
     * builds "3 [", then "3 [ C", then "3 [ C Rx2", and finally "3 [ C Rx2 ]". With no flag set
     * and bonus 0, the label is just "3".
     */
    private void updateRow(Tier tier) {
        RowView row = (RowView) rowList.getChildAt(rowList.getChildCount()-1);
        row.setStatusIcon(tier.minLevel);

        for (int index = 0; index < tier.entries.size(); index++) {
            CellData playerState = tier.entries.get(tier.entries.keyAt(index));
            String label = String.valueOf(playerState.tricks);

            if (playerState.made || playerState.exact || playerState.under || playerState.bonus > 0) {
                label += " [";
            }

            if (playerState.made) {
                label += " C";
            }
            if (playerState.exact) {
                label += " W";
            }
            if (playerState.under) {
                label += " F";
            }
            if (playerState.bonus > 0) {
                label += " Rx" + playerState.bonus;
            }
            // This repeats the opening test, so the brackets appear exactly when at least one
            // marker was added.
            if (playerState.made || playerState.exact || playerState.under || playerState.bonus > 0) {
                label += " ]";
            }

            row.setName(playerState.seat, label);
        }
    }

    /**
     * The column weights total 1.0: 0.06 + 4 × 0.2 + 0.06 + 0.08. Each 0.2 player column matches a
     * RowView name cell (0.13) plus its score cell (0.07), so these weights and RowView's must
     * change together.
     */
    private LinearContainer createHeader(Context context) {
        final int count0 = 0;

        LinearContainer header = new LinearContainer(context, new LinearLayout.LayoutParams(-1, -2));

        TextLabel headerR = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.06f), TextSizer.textSize, "R");
        headerR.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        headerR.setGravity(Gravity.CENTER);
        headerR.setBackgroundColor(ColorPalette.cornflowerBlue);
        headerR.setTextColor(ColorPalette.white);

        //Cell
        firstLabel = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.2f), TextSizer.textSize);
        firstLabel.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        firstLabel.setGravity(Gravity.CENTER);
        firstLabel.setBackgroundColor(ColorPalette.royalBlue);
        firstLabel.setTextColor(ColorPalette.white);

        //Cell
        secondLabel = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.2f), TextSizer.textSize);
        secondLabel.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        secondLabel.setGravity(Gravity.CENTER);
        secondLabel.setBackgroundColor(ColorPalette.cornflowerBlue);
        secondLabel.setTextColor(ColorPalette.white);

        //Cell
        thirdLabel = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.2f), TextSizer.textSize);
        thirdLabel.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        thirdLabel.setGravity(Gravity.CENTER);
        thirdLabel.setBackgroundColor(ColorPalette.royalBlue);
        thirdLabel.setTextColor(ColorPalette.white);

        //Cell
        fourthLabel = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.2f), TextSizer.textSize);
        fourthLabel.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        fourthLabel.setGravity(Gravity.CENTER);
        fourthLabel.setBackgroundColor(ColorPalette.cornflowerBlue);
        fourthLabel.setTextColor(ColorPalette.white);

        //Status
        TextLabel headerT = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.06f), TextSizer.textSize, "T");
        headerT.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        headerT.setGravity(Gravity.CENTER);
        headerT.setBackgroundColor(ColorPalette.royalBlue);
        headerT.setTextColor(ColorPalette.white);

        //Diff
        TextLabel headerS = new TextLabel(context, new LinearLayout.LayoutParams(count0, -2, 0.08f), TextSizer.textSize, "S");
        headerS.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        headerS.setGravity(Gravity.CENTER);
        headerS.setBackgroundColor(ColorPalette.cornflowerBlue);
        headerS.setTextColor(ColorPalette.white);

        header.addView(headerR);
        header.addView(firstLabel);
        header.addView(secondLabel);
        header.addView(thirdLabel);
        header.addView(fourthLabel);
        header.addView(headerT);
        header.addView(headerS);

        return header;
    }

    /**
     * Names are copied by index from the current room's player states; setHeaderText drops any
     * entry past the fourth.
     */
    private void populateHeaders() {
        for (int index = 0; index < LobbyManager.getCurrentRoom().currentRoomState.playerStates.length; index++) {
            setHeaderText(index, LobbyManager.getCurrentRoom().currentRoomState.playerStates[index].playerName);
        }
    }

    /**
     * The three buttons have equal weight. The first passes a rowsContainer capture to
     * LobbyManager.publishBitmap, the second passes one to dispatchBitmap, and the third hides the
     * panel.
     */
    private LinearContainer createButtonBar(Context context) {
        LinearContainer buttonBar = new LinearContainer(context, android.R.attr.buttonBarStyle,
                new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0)));
        buttonBar.setBackgroundColor(ColorPalette.orange);
        // Packs the buttons toward the end edge.
        buttonBar.setGravity(Gravity.END);

        FrameContainer clearButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, -1, 1f));

        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LobbyManager.publishBitmap(captureBitmap(rowsContainer));
            }
        });

        // Gravity 17 is the value of Gravity.CENTER, which centers the 30 dp icon in its button.
        clearButton.addView(
                new ScaledImageView(context,
                        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0),
                                ScreenMetrics.toPixels(30.0), 17),
                        clearIcon)
        );

        FrameContainer copyButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, -1, 1f));

        copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LobbyManager.dispatchBitmap(captureBitmap(rowsContainer));
            }
        });

        copyButton.addView(
                new ScaledImageView(context,
                        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0),
                                ScreenMetrics.toPixels(30.0), 17),
                        copyIcon));

        FrameContainer hideButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(0, -1, 1f));

        hideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This only sets visibility to GONE. The rows and listeners stay, so showing the
                // panel again reveals any rows added in the meantime.
                setVisibility(GONE);
            }
        });

        hideButton.addView(
                new ScaledImageView(context,
                        new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0),
                                ScreenMetrics.toPixels(30.0), 17),
                        hideIcon));

        buttonBar.addView(clearButton);
        buttonBar.addView(copyButton);
        buttonBar.addView(hideButton);

        return buttonBar;
    }

    /**
     * Resets the internal state to its default values.
     * This method sets {@code rowIndex} to 0, {@code repeatCount} to 1,
     * and clears the contents of the row list.
     */
    private void reset() {
        rowIndex = 0;
        repeatCount = 1;
        // Only the rows are removed; the header lives in rowsContainer and keeps its names.
        rowList.removeAllViews();
    }

    /**
     * addRound must run before updateRow, because updateRow fills whichever row is last.
     */
    @Override
    public void onResult(ResultWrapper result) {
        rowIndex++;
        addRound(result.bundle);
        updateRow(result.bundle);
    }

    @Override
    public void onFrame(FrameWrapper frameWrapper) {
        // A paused frame resets the counter to 1, and each unpaused frame adds 1. For example, two
        // unpaused frames after reset give 3, so the next row's delta ends in " | x3".
        repeatCount = frameWrapper.frame.paused ? 1 : repeatCount + 1;
        addRowsFromBatch(frameWrapper.frame);
    }

    @Override
    public void onSegments(SegmentListWrapper segments) {
        reset();
    }

    @Override
    public void onSummary(SummaryWrapper summary) {
        repeatCount = summary.frame.paused ? 1 : repeatCount + 1;
        addRowsFromBatch(summary.frame);
    }

    /**
     * This applies only to members with roomMemberType 1 in the room of the current lobby request.
     * playerId picks the header column.
     */
    @Override
    public void onFrame(PanelHolder holder) {
        if(holder.value.roomId == LobbyManager.getCurrentRoom().request.roomId &&
                holder.value.roomMemberType == 1) {
            setHeaderText(holder.value.playerId, holder.value.userName);
        }
    }

    /**
     * It is handled exactly like onResult.
     */
    @Override
    public void onResultEnd(ResultWrapper result) {
        rowIndex++;
        addRound(result.bundle);
        updateRow(result.bundle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

}
