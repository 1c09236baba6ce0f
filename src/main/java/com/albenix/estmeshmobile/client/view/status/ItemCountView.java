/*
 * Shows a per-slot number taken from the engine's frame and summary events. It uses the first move
 * in a paused frame whose seat matches this slot. Segment events reset the number to "0", and stop
 * and start events pause and resume pushing the cached text to the label.
 */
package com.albenix.estmeshmobile.client.view.status;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.FrameListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.FrameWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.game.core.state.Move;
import com.albenix.estmeshmobile.client.widget.TextLabel;

public final class ItemCountView
        extends TextLabel
        implements StartListener,
                StopListener,
                FrameListener,
                SummaryListener,
                SegmentListener {

    private final GameEngine source;
    private final int slotIndex;
    /**
     * Stays null until the first count or reset, so an onStart before that pushes null.
     */
    private String text = null;
    private boolean paused = false;

    public ItemCountView(Context context, ViewGroup.LayoutParams params, float size, int index, GameEngine engine) {
        super(context, params, size);
        slotIndex = index;
        source = engine;
        registerListeners();
    }

    /**
     * Converts the count to its decimal string and caches it, so a resume can restore it.
     */
    private void showCount(int count) {
        text = String.valueOf(count);
        if (!paused)
            setText(text);
    }

    private void registerListeners() {
        source.addStopListener(this);
        source.addBoardListener((StartListener) this);
        source.addSegmentListener(this);
        source.addSummaryListener(this);
        source.addFrameListener(this);
    }

    private void unregisterListeners() {
        source.removeStopListener(this);
        source.removeBoardListener((StartListener) this);
        source.removeSegmentListener(this);
        source.removeSummaryListener(this);
        source.removeFrameListener(this);
    }

    private void clearCount() {
        // A reset shows "0" rather than a blank label.
        text = "0";
        if (!paused)
            setText(text);
    }

    private void refreshText() {
        if (!paused)
            setText(text);
    }

    @Override
    public void onStart() {
        // Clears the pause before refreshing, because refreshText skips the update while paused.
        paused = false;
        refreshText();
    }

    @Override
    public void onFrame(FrameWrapper wrapper) {
        // Frames whose paused flag is false leave the count unchanged, and so does a frame with no
        // move for this seat.
        if (wrapper.frame.paused) {
            // Show the value of the first move that belongs to this slot.
            for (Move move : wrapper.frame.moves) {
                // The break keeps a later move for the same seat from overwriting the value.
                if (move.state.seat == slotIndex) {
                    showCount(move.value);
                    break;
                }
            }
        }
    }

    @Override
    public void onSegments(SegmentListWrapper wrapper) {
        // Each segment event starts the slot back at "0".
        clearCount();
    }

    @Override
    public void onSummary(SummaryWrapper wrapper) {
        // Summary events follow the same rule as onFrame: only a paused frame is used, and only
        // the first move for this seat.
        if (wrapper.frame.paused) {
            for (Move move : wrapper.frame.moves) {
                if (move.state.seat == slotIndex) {
                    showCount(move.value);
                    break;
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Only stops label updates; values keep arriving in the cache.
        paused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
