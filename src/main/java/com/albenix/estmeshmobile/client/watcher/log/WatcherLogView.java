/*
 * Keeps a per-round log for a game view. Each rotate event from the BridgeGameEngine model appends
 * a numbered row and fills it from the event's cell map, and later frame or claim events overwrite
 * two cells of that newest row with board dimensions. A header row names the four seats; it is
 * filled from the current room at construction and updated on join events. selectedKind carries a
 * seat from onDouble into the next summary and is cleared after details are bound or the log is
 * reset, while a deal event empties the log and restarts numbering. The toolbar can snapshot the
 * log as a bitmap for ArenaManager or hide the view.
 */
package com.albenix.estmeshmobile.client.watcher.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.DoubleListener;
import com.albenix.estmeshmobile.client.bridge.engine.RotateListener;
import com.albenix.estmeshmobile.client.bridge.engine.ScoreListener;
import com.albenix.estmeshmobile.client.player.event.ChannelHolder;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.EventWithConfig;
import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.board.model.Board;
import com.albenix.estmeshmobile.client.board.model.CellInfo;
import com.albenix.estmeshmobile.client.board.model.CellMap;
import com.albenix.estmeshmobile.client.runtime.callbacks.ProgressListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.JoinEvent;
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
 * {@link WatcherLogView} is the view that displays
 * a log with one row per entry under a header of player names.
 */

public final class WatcherLogView extends LinearContainer
        implements RotateListener, DoubleListener,
        ScoreListener, DealListener, ClaimListener,ProgressListener {

    /**
     * Loaded once in the constructor; the share button shows iconRemove and the save button shows
     * iconAdd.
     */
    private final Drawable iconRemove, iconAdd;
    private final Drawable iconClose;

    // model
    private final BridgeGameEngine model;
    /**
     * Seat id from the last onDouble, or -1 for none. bindSummary writes "Double" in that seat's
     * column, and onFrame, onClaim and resetLog set it back to -1.
     */
    private int selectedKind = -1;
    /**
     * Number shown on the newest row. It starts at 0 and is incremented before each row is added,
     * so the first row after a reset is numbered 1.
     */
    private int entryCount;

    // views
    private LinearContainer detailsPane, logRows;
    /**
     * Header cells for the four seats. setColumnText maps seat 0 to timeCell, 1 to nameCell, 2 to
     * valueCell and 3 to statusCell, while the header lays them out as time, value, name, status.
     */
    private TextLabel statusCell, timeCell, valueCell, nameCell;


    /**
     * Creates a {@link WatcherLogView}.
     */

    public WatcherLogView(Context context, ViewGroup.LayoutParams
            layoutParams, BridgeGameEngine model) {
        super(context, layoutParams, VERTICAL);
        // Stored before registerListeners, which attaches this view to the model.
        this.model = model;

        // get icons
        iconRemove = DrawableProvider.getShareIcon(context);
        iconAdd = DrawableProvider.getSaveIcon(context);
        iconClose = DrawableProvider.getCloseIcon(context);

        // Builds logRows and the header cells that refreshColumns then writes into.
        buildChrome(context);
        refreshColumns();

        registerListeners();
    }

    // watchers of the model

    /**
     * Adds a log row and fills in its summary.
     */

    @Override
    public void onRotate(PlayerStateHolder playerState) {
        // Counting up first gives the new row its number; bindSummary then writes into that row
        // because it is now the last child.
        entryCount++;
        addLogRow();
        bindSummary(playerState.state);
    }

    /**
     * Fills in the details of the last log row.
     */

    @Override
    public void onFrame(ChannelHolder channelHolder) {
        // Overwrites cells 1 and 2 of the newest row, then clears the doubling seat so it does not
        // carry into the next row.
        bindDetails(channelHolder.channel);

        selectedKind = -1;
    }

    /**
     * Clears the log.
     */

    @Override
    public void onDeal(TrackListHolder trackListState) {
        // A deal starts a fresh log: rows are removed, the count returns to 0 and the doubling
        // seat is cleared.
        resetLog();
    }

    /**
     * Fills in the details of the last log row.
     */

    @Override
    public void onClaim(ChannelTracks roundResults) {
        bindDetails(roundResults.channel);

        selectedKind = -1;
    }

    /**
     * Shows a player's name in its column when the
     * player is in the current room.
     */

    @Override
    public void onFrame(JoinEvent responseEvent) {
        // Only joins into the current room with roomMemberType 1 update the header; playerId
        // selects the column through setColumnText.
        if (responseEvent.value.roomId == ArenaManager.getCurrentRoom().request.roomId
                && responseEvent.value.roomMemberType == 1) {
            setColumnText(responseEvent.value.playerId, responseEvent.value.userName);
        }
    }

    /**
     * Remembers which seat doubled.
     */

    @Override
    public void onDouble(EventWithConfig roundEvent) {
        // Held until the next bindSummary; if onFrame or onClaim comes first, it is cleared
        // without being shown.
        selectedKind = roundEvent.event.playerId;
    }

    // views initialization

    /**
     * Builds the chrome and sub-views.
     */

    private void buildChrome(Context context) {
        setBackgroundColor(ColorPalette.lightSlateGray);
        // Body first and toolbar second, so the toolbar sits at the bottom of this vertical
        // layout.
        addView(buildBody(context));
        addView(buildToolbar(context));
    }

    /**
     * Builds the body layout.
     */

    private ScrollContainer buildBody(Context context) {
        // Height 0 with weight 1 makes the scrolling log fill the space above the fixed 48dp
        // toolbar.
        ScrollContainer scrollContainer = new ScrollContainer(
                context, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // build content
        detailsPane = new LinearContainer(context, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), VERTICAL);

        // build log
        logRows = new LinearContainer(context, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), LinearContainer.VERTICAL);

        // Both the header and the log rows live in detailsPane, the scroll content, so a snapshot
        // of detailsPane captures both, including rows scrolled out of view.
        detailsPane.addView(buildHeaderRow(context));
        detailsPane.addView(logRows);

        scrollContainer.addView(detailsPane);

        return scrollContainer;
    }

    /**
     * Builds the header row of the log view.
     */

    private LinearContainer buildHeaderRow(Context context) {
        LinearContainer headerRow = new LinearContainer(
                context,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Header weights sum to 0.06 + 4 × 0.2 + 0.06 = 0.92, so each seat column gets 0.2 / 0.92,
        // about 22% of the width, and R and T about 6.5% each.
        TextLabel rotation = new TextLabel(
                context,
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.06f),
                TextSizer.textSize, "R");
        rotation.setPadding(
                0,
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5));
        rotation.setGravity(Gravity.CENTER);
        rotation.setBackgroundColor(ColorPalette.cornflowerBlue);
        rotation.setTextColor(ColorPalette.white);

        // The seat labels start empty; refreshColumns and onFrame(JoinEvent) fill them.
        timeCell = new TextLabel(
                context,
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f),
                TextSizer.textSize);
        timeCell.setPadding(
                0,
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5));
        timeCell.setGravity(Gravity.CENTER);
        timeCell.setBackgroundColor(ColorPalette.royalBlue);
        timeCell.setTextColor(ColorPalette.white);

        valueCell = new TextLabel(
                context,
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f),
                TextSizer.textSize);
        valueCell.setPadding(
                0,
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5));
        valueCell.setGravity(Gravity.CENTER);
        valueCell.setBackgroundColor(ColorPalette.cornflowerBlue);
        valueCell.setTextColor(ColorPalette.white);

        nameCell = new TextLabel(
                context,
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f),
                TextSizer.textSize);
        nameCell.setPadding(
                0,
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5));
        nameCell.setGravity(Gravity.CENTER);
        nameCell.setBackgroundColor(ColorPalette.royalBlue);
        nameCell.setTextColor(ColorPalette.white);

        statusCell = new TextLabel(
                context,
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f),
                TextSizer.textSize);
        statusCell.setPadding(
                0,
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5));
        statusCell.setGravity(Gravity.CENTER);
        statusCell.setBackgroundColor(ColorPalette.cornflowerBlue);
        statusCell.setTextColor(ColorPalette.white);

        TextLabel total = new TextLabel(
                context,
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.06f),
                TextSizer.textSize, "T");
        total.setPadding(0, ScreenMetrics.toPixels(5), 0, ScreenMetrics.toPixels(5));
        total.setGravity(Gravity.CENTER);
        total.setBackgroundColor(ColorPalette.royalBlue);
        total.setTextColor(ColorPalette.white);

        // Left-to-right order is R, seat 0, seat 2, seat 1, seat 3, T. bindSummary applies the
        // same swap of seats 1 and 2 when choosing row cells.
        headerRow.addView(rotation);
        headerRow.addView(timeCell);
        headerRow.addView(valueCell);
        headerRow.addView(nameCell);
        headerRow.addView(statusCell);
        headerRow.addView(total);

        return headerRow;
    }

    /**
     * Gets the names from the model and displays them in the UI.
     */

    private void refreshColumns() {
        // Walks every player state, but setColumnText ignores indexes above 3, so only the first
        // four names appear.
        for (int i = 0; i < ArenaManager.getCurrentRoom().currentRoomState.playerStates.length; ++i) {
            setColumnText(i, ArenaManager.getCurrentRoom().currentRoomState.playerStates[i].playerName);
        }
    }

    /**
     * Builds the toolbar at the bottom of this view.
     */

    private LinearContainer buildToolbar(Context context) {
        // Each of the three buttons has weight 1, so together they split the toolbar width into
        // equal thirds.
        LinearContainer toolbar = new LinearContainer(
                context,
                android.R.attr.buttonBarStyle,
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        ScreenMetrics.toPixels(48)));
        toolbar.setBackgroundColor(ColorPalette.orange);
        toolbar.setGravity(Gravity.END);

        // add share button
        FrameContainer shareButton = new FrameContainer(
                context,
                android.R.attr.buttonBarButtonStyle,
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshots detailsPane, so the image holds the header and every log row, not just
                // the part currently on screen.
                Bitmap bitmap = snapshotLayout(detailsPane);
                ArenaManager.sendBitmap(bitmap);
            }
        });
        shareButton.addView(new ScaledImageView(
                context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(30),
                        ScreenMetrics.toPixels(30),
                        Gravity.CENTER),
                iconRemove));

        // add save button
        FrameContainer saveButton = new FrameContainer(
                context,
                android.R.attr.buttonBarButtonStyle,
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = snapshotLayout(detailsPane);
                // Uses the same snapshot as share but passes it to broadcastBitmap instead of
                // sendBitmap.
                ArenaManager.broadcastBitmap(bitmap);
            }
        });

        saveButton.addView(new ScaledImageView(
                context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(30),
                        ScreenMetrics.toPixels(30),
                        Gravity.CENTER),
                iconAdd));

        // add close button
        FrameContainer cancelButton = new FrameContainer(
                context,
                android.R.attr.buttonBarButtonStyle,
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding does not detach the view, so its listeners stay registered and the log
                // keeps updating while it is gone.
                setVisibility(GONE);
            }
        });
        cancelButton.addView(new ScaledImageView(
                context,
                new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(30),
                        ScreenMetrics.toPixels(30),
                        Gravity.CENTER),
                iconClose));

        toolbar.addView(shareButton);
        toolbar.addView(saveButton);
        toolbar.addView(cancelButton);

        return toolbar;
    }

    // model processing

    /**
     * Binds a {@link CellMap} to the last log row.
     */

    private void bindSummary(CellMap cellMap) {
        // Works on the newest row, so addLogRow must have run first; on an empty log,
        // getChildAt(-1) returns null.
        ScoreRow scoreRow = (ScoreRow) logRows.getChildAt(logRows.getChildCount()-1);
        scoreRow.setIcon(cellMap.size);

        // Walks cells by position through keyAt and skips unlocked cells. The break below stops at
        // the first locked cell, so at most one delay value is written.
        for (int i = 0; i < cellMap.cells.size(); ++i) {
            CellInfo cell = cellMap.cells.get(cellMap.cells.keyAt(i));
            if (!cell.locked) { continue; }

            String value = String.valueOf(cell.delay);

            // Maps seat index to row cell as 0→0, 1→2, 2→1, 3→3. Example: a locked cell with index
            // 1 and delay 4 puts "4" in cell 2.
            switch (cell.index) {
                case 0: {
                    scoreRow.setCellText(0, value);
                    break;
                }
                case 1: {
                    scoreRow.setCellText(2, value);
                    break;
                }
                case 2: {
                    scoreRow.setCellText(1, value);
                    break;
                }
                case 3: {
                    scoreRow.setCellText(3, value);
                    break;
                }
            }
            break;
        }

        // Written after the delay, so "Double" replaces it when both land in the same cell; a
        // selectedKind outside 0 to 3 writes nothing.
        if (selectedKind != -1) {
            switch (selectedKind) {
                case 0: {
                    scoreRow.setCellText(0, "Double");
                    break;
                }
                case 1: {
                    scoreRow.setCellText(2, "Double");
                    break;
                }
                case 2: {
                    scoreRow.setCellText(1, "Double");
                    break;
                }
                case 3: {
                    scoreRow.setCellText(3, "Double");
                    break;
                }
            }
        }

    }

    /**
     * Binds a {@link Board} to the last log row.
     */

    private void bindDetails(Board board) {
        // Also targets the newest row, and overwrites whatever bindSummary put in cells 1 and 2.
        ScoreRow scoreRow = (ScoreRow) logRows.getChildAt(logRows.getChildCount()-1);
        scoreRow.setCellText(1, String.valueOf(board.width));
        scoreRow.setCellText(2, String.valueOf(board.height));
    }

    /**
     * Takes a snapshot of a {@link LinearLayout}.
     */

    private static Bitmap snapshotLayout(LinearLayout view) {
        // Sized from the view's current bounds, so the view must already be laid out;
        // Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0.
        // ARGB_8888 uses 4 bytes per pixel, so 1080 × 2000 takes about 8.6 MB.
        Bitmap snapshotImage = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshotImage);
        // Re-applies the view's current bounds before drawing it onto the bitmap-backed canvas.
        view.layout(view.getLeft(),view.getTop(),
                view.getRight(), view.getBottom());
        view.draw(canvas);
        return snapshotImage;
    }

    /**
     * Sets the contents of a text box by its index
     */

    private void setColumnText(int index, String name) {
        // Indexes outside 0 to 3 fall through the switch and change nothing.
        switch (index) {
            case 0:
                timeCell.setText(name);
                break;
            case 1:
                nameCell.setText(name);
                break;
            case 2:
                valueCell.setText(name);
                break;
            case 3:
                statusCell.setText(name);
                break;
        }
    }

    // log adding

    /**
     * Clears the score log.
     */

    private void resetLog() {
        // Restarting at 0 makes the next onRotate number its row 1.
        entryCount = 0;
        selectedKind = -1;
        logRows.removeAllViews();
    }

    /**
     * Adds a row to the log view.
     */

    private void addLogRow() {
        ScoreRow scoreRow = new ScoreRow(
                getContext(),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The number comes from entryCount, which onRotate has already incremented.
        scoreRow.setScore(entryCount);
        logRows.addView(scoreRow);
    }

    /// registers itself to the model

    private void registerListeners() {
        // The ArenaManager registration delivers join events; the five model registrations deliver
        // the game callbacks.
        ArenaManager.addProgressListener(this);

        model.addDealListener(this);
        model.addClaimListener(this);
        model.addRotateListener(this);
        model.addDoubleListener(this);
        model.addScoreListener(this);
    }

    /**
     * Mirrors registerListeners, so detaching removes every registration it made.
     */
    private void unregisterListeners() {
        ArenaManager.removeProgressListener(this);

        model.removeDealListener(this);
        model.removeClaimListener(this);
        model.removeRotateListener(this);
        model.removeDoubleListener(this);
        model.removeScoreListener(this);
    }

    // lifecycle callbacks

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes this view from ArenaManager and the model once it leaves the window.
        unregisterListeners();
    }
}
