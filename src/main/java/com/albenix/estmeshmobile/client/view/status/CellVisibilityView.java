/*
 * Shows or hides a per-slot mark icon depending on which slot the current engine event concerns.
 * Column, cell and block events show the mark only when the event's index or player id equals this
 * view's slot. Result events show it only when the slot's entry has made set. Frame, segment,
 * chunk, summary and finish events hide it. As in the other status views, the wanted visibility is
 * cached, and stop and start events pause and resume applying it.
 */
package com.albenix.estmeshmobile.client.view.status;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.BlockListener;
import com.albenix.estmeshmobile.client.cards.CellListener;
import com.albenix.estmeshmobile.client.cards.ChunkEndListener;
import com.albenix.estmeshmobile.client.cards.ChunkListener;
import com.albenix.estmeshmobile.client.cards.ColumnEndListener;
import com.albenix.estmeshmobile.client.cards.ColumnFlushListener;
import com.albenix.estmeshmobile.client.cards.ColumnListener;
import com.albenix.estmeshmobile.client.cards.ColumnResetListener;
import com.albenix.estmeshmobile.client.cards.ColumnSkipListener;
import com.albenix.estmeshmobile.client.cards.ColumnStartListener;
import com.albenix.estmeshmobile.client.cards.FinishListener;
import com.albenix.estmeshmobile.client.cards.FrameListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.ResultEndListener;
import com.albenix.estmeshmobile.client.cards.ResultListener;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.BlockWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.CellHeader;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ChunkListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.FrameWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.game.core.state.CellData;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

public final class CellVisibilityView
        extends ScaledImageView
        implements CellListener,
                StartListener,
                ChunkListener,
                SegmentListener,
                SummaryListener,
                FrameListener,
                BlockListener,
                ColumnListener,
                FinishListener,
                ResultListener,
                ChunkEndListener,
                ResultEndListener,
                ColumnEndListener,
                StopListener,
                ColumnFlushListener,
                ColumnResetListener,
                ColumnStartListener,
                ColumnSkipListener {

    private final GameEngine source;
    private final int slotIndex;
    /**
     * The wanted visibility, which starts hidden; it is cached so a pause does not lose changes.
     */
    private int visibility = INVISIBLE;
    /**
     * While true, show and hide change only the cached value and not the view.
     */
    private boolean paused = false;

    public CellVisibilityView(Context context, ViewGroup.LayoutParams params, int index, GameEngine engine) {
        // The icon comes from DrawableProvider for this context, and every slot's view uses the
        // same mark.
        super(context, params, DrawableProvider.getPlayerMarkIcon(context));
        slotIndex = index;
        source = engine;
        // Applies the initial hidden state before any listener can fire.
        initVisibility();
        registerListeners();
    }

    private void registerListeners() {
        source.addStopListener(this);
        source.addBoardListener((StartListener) this);
        source.addSegmentListener(this);
        source.addSummaryListener(this);
        source.addChunkListener(this);
        source.addChunkEndListener(this);
        source.addResultListener(this);
        source.addResultEndListener(this);
        source.addColumnListener(this);
        source.addColumnEndListener(this);
        source.addColumnStartListener(this);
        source.addColumnSkipListener(this);
        source.addColumnFlushListener(this);
        source.addColumnResetListener(this);
        source.addFinishListener(this);
        source.addFrameListener(this);
        // The casts on this line and on the board registration fix the static type for these
        // calls, and the removals use the same casts.
        source.addCardListener((CellListener) this);
        source.addBlockListener(this);
    }

    private void unregisterListeners() {
        source.removeStopListener(this);
        source.removeBoardListener((StartListener) this);
        source.removeSegmentListener(this);
        source.removeSummaryListener(this);
        source.removeChunkListener(this);
        source.removeChunkEndListener(this);
        source.removeResultListener(this);
        source.removeResultEndListener(this);
        source.removeColumnListener(this);
        source.removeColumnEndListener(this);
        source.removeColumnStartListener(this);
        source.removeColumnSkipListener(this);
        source.removeColumnFlushListener(this);
        source.removeColumnResetListener(this);
        source.removeFinishListener(this);
        source.removeFrameListener(this);
        source.removeCardListener((CellListener) this);
        source.removeBlockListener(this);
    }

    /**
     * Shared by every show path: it records VISIBLE and applies it only when not paused.
     */
    private void showView() {
        visibility = VISIBLE;
        if (!paused)
            setVisibility(visibility);
    }

    private void hideView() {
        visibility = INVISIBLE;
        if (!paused)
            setVisibility(visibility);
    }

    /**
     * Re-applies whatever was cached during a pause.
     */
    private void applyVisibility() {
        if (!paused)
            setVisibility(visibility);
    }

    /**
     * Unlike the other helpers this ignores paused, which is fine because it runs only in the
     * constructor while paused is still false.
     */
    private void initVisibility() {
        setVisibility(visibility);
    }

    @Override
    public void onStart() {
        paused = false;
        applyVisibility();
    }

    @Override
    public void onResult(ResultWrapper result) {
        CellData data;

        // When no entry exists for this slot, the current visibility is left as it is. Otherwise
        // made true shows the mark and made false hides it.
        if ((data = result.bundle.entries.get(slotIndex)) != null) {
            if (data.made)
                showView();
            else
                hideView();
        }
    }

    @Override
    public void onCell(CellHeader header) {
        // Each view compares only its own index, so among views built with distinct indexes only
        // the one whose slot equals header.code shows the mark.
        if (header.code == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    public void onFrame(FrameWrapper wrapper) {
        // Frame events hide the mark for every slot, whatever the frame holds.
        hideView();
    }

    @Override
    public void onSegments(SegmentListWrapper wrapper) {
        hideView();
    }

    @Override
    public void onChunks(ChunkListWrapper wrapper) {
        hideView();
    }

    @Override
    public void onSummary(SummaryWrapper wrapper) {
        hideView();
    }

    @Override
    public void onColumn(ColumnWrapper wrapper) {
        // The column start, skip, flush, reset and end handlers below use this same test, so they
        // all move the mark to the column's index.
        if (wrapper.index == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    public void onBlock(BlockWrapper wrapper) {
        // The mark follows the player id in the block's head.
        if (wrapper.block.head.playerId == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    public void onStop() {
        // Listeners stay registered while paused, and onStart applies the latest cached
        // visibility.
        paused = true;
    }

    @Override
    public void onResultEnd(ResultWrapper result) {
        CellData data;

        // Uses the same made rule as onResult, so both result events give the same visibility for
        // the same data.
        if ((data = result.bundle.entries.get(slotIndex)) != null) {
            if (data.made)
                showView();
            else
                hideView();
        }
    }

    @Override
    public void onChunksEnd(ChunkListWrapper wrapper) {
        hideView();
    }

    @Override
    public void onColumnEnd(ColumnWrapper wrapper) {
        if (wrapper.index == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    public void onFinish() {
        hideView();
    }

    @Override
    public void onColumnStart(ColumnWrapper wrapper) {
        if (wrapper.index == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    public void onColumnSkip(ColumnWrapper wrapper) {
        if (wrapper.index == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    public void onColumnFlush(ColumnWrapper wrapper) {
        if (wrapper.index == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    public void onColumnReset(ColumnWrapper wrapper) {
        if (wrapper.index == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every registration added in the constructor.
        unregisterListeners();
    }
}
