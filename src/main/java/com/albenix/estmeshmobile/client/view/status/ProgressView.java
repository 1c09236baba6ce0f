/*
 * Shows how far one slot has got toward its target. It counts blocks headed by this slot against a
 * target taken from result events. The text is "Made " once the count equals the target and "N of
 * " otherwise. Segment and summary events reset both numbers and blank the label. Stop and start
 * events pause and resume pushing the cached text.
 */
package com.albenix.estmeshmobile.client.view.status;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.BlockListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.ResultEndListener;
import com.albenix.estmeshmobile.client.cards.ResultListener;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.BlockWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.game.core.state.CellData;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class ProgressView
        extends TextLabel
        implements StartListener,
                BlockListener,
                SummaryListener,
                SegmentListener,
                ResultListener,
                ResultEndListener,
                StopListener {

    private final GameEngine source;
    private final int slotIndex;
    /**
     * total is the target taken from the slot's result entry, and done counts the blocks headed by
     * this slot since the last reset; both start at 0.
     */
    private int total, done;
    private String text = null;
    private boolean paused = false;

    public ProgressView(Context context, ViewGroup.LayoutParams params, float size, int index, GameEngine engine) {
        super(context, params, size);
        slotIndex = index;
        source = engine;
        registerListeners();
    }

    private void showText(String toShow) {
        text = toShow;
        if (!paused)
            setText(text);
    }

    private void registerListeners() {
        source.addStopListener(this);
        source.addBoardListener((StartListener) this);
        source.addSegmentListener(this);
        source.addSummaryListener(this);
        source.addResultListener(this);
        source.addResultEndListener(this);
        source.addBlockListener(this);
    }

    private void unregisterListeners() {
        source.removeStopListener(this);
        source.removeBoardListener((StartListener) this);
        source.removeSegmentListener(this);
        source.removeSummaryListener(this);
        source.removeResultListener(this);
        source.removeResultEndListener(this);
        source.removeBlockListener(this);
    }

    private void resetProgress() {
        // Resets both counters and the text together, so a new segment or summary starts counting
        // from zero.
        total = done = 0;
        text = null;
        if (!paused)
            setText(null);
    }

    private void refreshText() {
        if (!paused)
            setText(text);
    }

    @Override
    public void onStart() {
        paused = false;
        refreshText();
    }

    @Override
    public void onResult(ResultWrapper result) {
        CellData data;

        if ((data = result.bundle.entries.get(slotIndex)) != null) {
            // Only the target is replaced here and done is kept, so blocks counted before the
            // result still count. With done 2 and tricks 2 the text becomes "Made ", and with done
            // 1 it becomes "1 of ".
            total = data.tricks;
            if (done == total) {
                showText("Made ");
            } else {
                // Locale.US fixes the digit format whatever the device locale is.
                showText(String.format(Locale.US, "%d of ", done));
            }
        }
    }

    @Override
    public void onSegments(SegmentListWrapper wrapper) {
        resetProgress();
    }

    @Override
    public void onSummary(SummaryWrapper wrapper) {
        resetProgress();
    }

    @Override
    public void onBlock(BlockWrapper wrapper) {
        if (wrapper.block.head.playerId == slotIndex) {
            // Blocks headed by other players are ignored. Each block headed by this slot adds
            // exactly one.
            done += 1;
            // With total 3, successive blocks show "1 of ", "2 of ", then "Made ". If done goes
            // past total, the "%d of " form shows again, for example "4 of ". Before any result
            // total is 0, so the first block shows "1 of ".
            if (done == total) {
                showText("Made ");
            } else {
                showText(String.format(Locale.US, "%d of ", done));
            }
        }
    }

    @Override
    public void onStop() {
        // Counting continues while paused, because only the label update is skipped.
        paused = true;
    }

    @Override
    public void onResultEnd(ResultWrapper result) {
        CellData data;

        if ((data = result.bundle.entries.get(slotIndex)) != null) {
            // Applies the same target update and text rule as onResult.
            total = data.tricks;
            if (done == total) {
                showText("Made ");
            } else {
                showText(String.format(Locale.US, "%d of ", done));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
