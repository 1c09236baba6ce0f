package com.albenix.estmeshmobile.client.view.status;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.BlockListener;
import com.albenix.estmeshmobile.client.cards.CellListener;
import com.albenix.estmeshmobile.client.cards.ChunkEndListener;
import com.albenix.estmeshmobile.client.cards.ChunkListener;
import com.albenix.estmeshmobile.client.game.core.cards.ColumnEndListener;
import com.albenix.estmeshmobile.client.cards.ColumnFlushListener;
import com.albenix.estmeshmobile.client.game.core.cards.ColumnListener;
import com.albenix.estmeshmobile.client.cards.ColumnResetListener;
import com.albenix.estmeshmobile.client.cards.ColumnSkipListener;
import com.albenix.estmeshmobile.client.cards.ColumnStartListener;
import com.albenix.estmeshmobile.client.cards.FinishListener;
import com.albenix.estmeshmobile.client.cards.FrameListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.ResultEndListener;
import com.albenix.estmeshmobile.client.game.core.cards.ResultListener;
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

/**
 * Marker icon that is visible only for the slot an event points at. All other events hide it.
 * Across views with distinct slot indices, each pointing event shows at most one marker.
 */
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
     * Starts hidden until an event selects this slot.
     */
    private int visibility = INVISIBLE;
    private boolean paused = false;

    public CellVisibilityView(Context context, ViewGroup.LayoutParams params, int index, GameEngine engine) {
        super(context, params, DrawableProvider.getPlayerMarkIcon(context));
        slotIndex = index;
        source = engine;
        // Applied directly, before listeners exist and while paused is false. This makes the icon
        // start hidden.
        initVisibility();
        registerListeners();
    }

    /**
     * CellListener uses the card registration and StartListener the board registration. The
     * removal calls must match them.
     */
    private void registerListeners() {
        source.addListener((StopListener) this);
        source.addBoardListener((StartListener) this);
        source.addListener((SegmentListener) this);
        source.addListener((SummaryListener) this);
        source.addListener((ChunkListener) this);
        source.addListener((ChunkEndListener) this);
        source.addListener((ResultListener) this);
        source.addListener((ResultEndListener) this);
        source.addListener((ColumnListener) this);
        source.addListener((ColumnEndListener) this);
        source.addListener((ColumnStartListener) this);
        source.addListener((ColumnSkipListener) this);
        source.addListener((ColumnFlushListener) this);
        source.addListener((ColumnResetListener) this);
        source.addListener((FinishListener) this);
        source.addListener((FrameListener) this);
        source.addCardListener((CellListener) this);
        source.addListener((BlockListener) this);
    }

    /**
     * Must mirror registerListeners one for one, including the card and board variants.
     */
    private void unregisterListeners() {
        source.removeListener((StopListener) this);
        source.removeBoardListener((StartListener) this);
        source.removeListener((SegmentListener) this);
        source.removeListener((SummaryListener) this);
        source.removeListener((ChunkListener) this);
        source.removeListener((ChunkEndListener) this);
        source.removeListener((ResultListener) this);
        source.removeListener((ResultEndListener) this);
        source.removeListener((ColumnListener) this);
        source.removeListener((ColumnEndListener) this);
        source.removeListener((ColumnStartListener) this);
        source.removeListener((ColumnSkipListener) this);
        source.removeListener((ColumnFlushListener) this);
        source.removeListener((ColumnResetListener) this);
        source.removeListener((FinishListener) this);
        source.removeListener((FrameListener) this);
        source.removeCardListener((CellListener) this);
        source.removeListener((BlockListener) this);
    }

    /**
     * The stored state is updated even while paused, so onResume can apply it.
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

    private void applyVisibility() {
        if (!paused)
            setVisibility(visibility);
    }

    private void initVisibility() {
        setVisibility(visibility);
    }

    @Override
    public void onResume() {
        // Clears the pause and applies the latest stored visibility.
        paused = false;
        applyVisibility();
    }

    @Override
    public void onResult(ResultWrapper result) {
        CellData data;

        // Missing cell data leaves the visibility unchanged. Otherwise the icon is visible exactly
        // when the cell is active.
        if ((data = result.bundle.cells.get(slotIndex)) != null) {
            if (data.active)
                showView();
            else
                hideView();
        }
    }

    @Override
    public void onCell(CellHeader header) {
        // The header's code is matched against the slot index. Every non-matching view hides.
        if (header.code == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    public void onFrame(FrameWrapper wrapper) {
        // Frame, segment, chunk, summary and finish events always hide the marker.
        hideView();
    }

    @Override
    public void onSegment(SegmentListWrapper wrapper) {
        hideView();
    }

    @Override
    public void onChunk(ChunkListWrapper wrapper) {
        hideView();
    }

    @Override
    public void onSummary(SummaryWrapper wrapper) {
        hideView();
    }

    @Override
    public void onColumn(ColumnWrapper wrapper) {
        // All column events use the same rule: show on a matching index, hide otherwise.
        if (wrapper.index == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    public void onBlock(BlockWrapper wrapper) {
        // A block shows the marker on the slot whose cell it names and hides it everywhere else.
        if (wrapper.block.cell.slot == slotIndex)
            showView();
        else
            hideView();
    }

    @Override
    public void onPause() {
        // Only screen updates stop. The visibility state keeps tracking events.
        paused = true;
    }

    @Override
    public void onResultEnd(ResultWrapper result) {
        CellData data;

        // Same rule as onResult. Keep the two in step.
        if ((data = result.bundle.cells.get(slotIndex)) != null) {
            if (data.active)
                showView();
            else
                hideView();
        }
    }

    @Override
    public void onChunkEnd(ChunkListWrapper wrapper) {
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
        // Detaching ends event delivery to this view. Nothing registers it again.
        unregisterListeners();
    }
}
