/*
 * Shows one slot's status text, which is either a called trick count, a result summary, or one of
 * the fixed words "Pass" and "With". It listens to a GameEngine and filters each event by its own
 * slot index. Each update is stored in a cached string and pushed to the label only while not
 * paused. A stop event pauses pushing, and a start event resumes it and shows the latest cached
 * text. Several round-level events clear the label.
 */
package com.albenix.estmeshmobile.client.view.status;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.ChunkEndListener;
import com.albenix.estmeshmobile.client.cards.ChunkListener;
import com.albenix.estmeshmobile.client.cards.FinishListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.ResultEndListener;
import com.albenix.estmeshmobile.client.cards.ResultListener;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StateDoneListener;
import com.albenix.estmeshmobile.client.cards.StateEndListener;
import com.albenix.estmeshmobile.client.cards.StateFailListener;
import com.albenix.estmeshmobile.client.cards.StateListener;
import com.albenix.estmeshmobile.client.cards.StateResetListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ChunkListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.game.core.state.CellData;
import com.albenix.estmeshmobile.client.widget.TextLabel;

public final class CellStatusView
        extends TextLabel
        implements StartListener,
                StateListener,
                ChunkListener,
                SegmentListener,
                StateDoneListener,
                SummaryListener,
                ResultListener,
                StateEndListener,
                FinishListener,
                ChunkEndListener,
                StateResetListener,
                StateFailListener,
                ResultEndListener,
                StopListener {

    /**
     * Engine this view registers with in the constructor and unregisters from when detached.
     */
    private final GameEngine source;
    /**
     * Seat or entry index this view reports on; it is compared with playerId in state events and
     * used as the key into result entries.
     */
    private final int slotIndex;
    /**
     * Last text this view wants shown; it is kept even while paused so onStart can restore it.
     */
    private String text = null;
    /**
     * While true, updates change only the cached text and leave the label as it is.
     */
    private boolean paused = false;

    public CellStatusView(Context context, ViewGroup.LayoutParams params, float size, int index, GameEngine engine) {
        super(context, params, size);
        slotIndex = index;
        source = engine;
        // Registration happens at construction, so events can arrive before the view is attached;
        // the matching removal is in onDetachedFromWindow.
        registerListeners();
    }

    /**
     * Single path for state and result updates so that the cache and the paused check stay in
     * step.
     */
    private void showText(String toShow) {
        text = toShow;
        if (!paused)
            setText(text);
    }

    private void registerListeners() {
        source.addStopListener(this);
        // The cast sets the static type for this call, and the remove call below uses the same
        // cast so that the same registration is dropped.
        source.addBoardListener((StartListener) this);
        source.addSegmentListener(this);
        source.addChunkListener(this);
        source.addChunkEndListener(this);
        source.addResultListener(this);
        source.addResultEndListener(this);
        source.addFinishListener(this);
        source.addStateEndListener(this);
        source.addStateFailListener(this);
        source.addStateListener(this);
        source.addStateDoneListener(this);
        source.addStateResetListener(this);
        source.addSummaryListener(this);
    }

    private void unregisterListeners() {
        source.removeStopListener(this);
        source.removeBoardListener((StartListener) this);
        source.removeSegmentListener(this);
        source.removeChunkListener(this);
        source.removeChunkEndListener(this);
        source.removeResultListener(this);
        source.removeResultEndListener(this);
        source.removeFinishListener(this);
        source.removeStateEndListener(this);
        source.removeStateFailListener(this);
        source.removeStateListener(this);
        source.removeStateDoneListener(this);
        source.removeStateResetListener(this);
        source.removeSummaryListener(this);
    }

    /**
     * Clearing stores null rather than an empty string, so a later onStart also pushes null.
     */
    private void clearText() {
        text = null;
        if (!paused)
            setText(null);
    }

    /**
     * Re-applies the cached text without changing it, so resuming shows whatever arrived during
     * the pause.
     */
    private void refreshText() {
        if (!paused)
            setText(text);
    }

    @Override
    public void onStart() {
        // Unpausing must come before the refresh, because refreshText does nothing while paused.
        paused = false;
        refreshText();
    }

    @Override
    public void onResult(ResultWrapper result) {
        CellData data;

        // If there is no entry for this slot, the label keeps its current text. For example,
        // tricks 3 with made true and bonus 2 builds "3", then "3 [", then "3 [ C", then "3 [ C
        // Rx2", and finally "3 [ C Rx2 ]".
        if ((data = result.bundle.entries.get(slotIndex)) != null) {
            String out = String.valueOf(data.tricks);
            if (data.made || data.exact || data.under || data.bonus > 0)
                out += " [";
            // The else-if chain adds at most one letter, and made takes precedence over exact,
            // which takes precedence over under.
            if (data.made)
                out += " C";
            else if (data.exact)
                out += " W";
            else if (data.under)
                out += " F";
            if (data.bonus > 0)
                out += " Rx" + data.bonus;
            if (data.made || data.exact || data.under || data.bonus > 0)
                out += " ]";
            showText(out);
        }
    }

    @Override
    public void onState(StateWrapper wrapper) {
        // State events for other seats are ignored, so each view only reacts to its own seat's
        // called count.
        if (this.slotIndex == wrapper.cell.playerId) {
            final String out = String.valueOf(wrapper.cell.tricksCalled);
            showText(out);
        }
    }

    @Override
    public void onSegments(SegmentListWrapper wrapper) {
        // Segment, chunk, chunk-end, summary and finish events all blank the label through
        // clearText.
        clearText();
    }

    @Override
    public void onChunks(ChunkListWrapper wrapper) {
        clearText();
    }

    @Override
    public void onSummary(SummaryWrapper wrapper) {
        clearText();
    }

    @Override
    public void onStop() {
        // Pausing only stops pushing text to the label; the listeners stay registered and keep
        // updating the cache.
        paused = true;
    }

    @Override
    public void onResultEnd(ResultWrapper result) {
        CellData data;

        // This builds the same bracketed format as onResult, so a result-end event shows the same
        // text for the same data.
        if ((data = result.bundle.entries.get(slotIndex)) != null) {
            String out = String.valueOf(data.tricks);
            if (data.made || data.exact || data.under || data.bonus > 0)
                out += " [";
            if (data.made)
                out += " C";
            else if (data.exact)
                out += " W";
            else if (data.under)
                out += " F";
            if (data.bonus > 0)
                out += " Rx" + data.bonus;
            if (data.made || data.exact || data.under || data.bonus > 0)
                out += " ]";
            showText(out);
        }
    }

    @Override
    public void onStateEnd(StateWrapper wrapper) {
        if (this.slotIndex == wrapper.cell.playerId) {
            final String out = String.valueOf(wrapper.cell.tricksCalled);
            showText(out);
        }
    }

    @Override
    public void onChunksEnd(ChunkListWrapper wrapper) {
        clearText();
    }

    @Override
    public void onFinish() {
        clearText();
    }

    @Override
    public void onStateReset(StateWrapper wrapper) {
        if (this.slotIndex == wrapper.cell.playerId) {
            // A reset for this seat shows the fixed word "Pass" instead of a number.
            final String out = "Pass";
            showText(out);
        }
    }

    @Override
    public void onStateDone(StateWrapper wrapper) {
        if (this.slotIndex == wrapper.cell.playerId) {
            final String out = String.valueOf(wrapper.cell.tricksCalled);
            showText(out);
        }
    }

    @Override
    public void onStateFail(StateWrapper wrapper) {
        if (this.slotIndex == wrapper.cell.playerId) {
            // A fail for this seat shows the fixed word "With" instead of a number.
            final String out = "With";
            showText(out);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every registration added in the constructor, so the engine no longer calls this
        // view after it is detached.
        unregisterListeners();
    }
}
