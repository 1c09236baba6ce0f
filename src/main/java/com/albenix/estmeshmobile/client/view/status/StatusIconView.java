/*
 * Drives one slot's status icon from game engine callbacks. Every handler funnels into showIcon or
 * clearIcon, and both record the new state value but touch the view only while not stopped. onStop
 * freezes the display, and onStart lifts the freeze and redraws the last recorded value. State
 * values 1 to 5 map to drawable keys 0 to 4, and any other value hides the view. Result-end,
 * state-end and state-fail events set a value taken from the event, while the other round events
 * reset it to 0.
 */
package com.albenix.estmeshmobile.client.view.status;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

/**
 * Shows the status icon of one slot, following the game engine's events.
 * The view is hidden when there is no state to show.
 */
public final class StatusIconView extends ScaledImageView
        implements StartListener,
        ResultListener,
        StateListener,
        SegmentListener,
        ChunkListener,
        ChunkEndListener,
        ResultEndListener,
        StateEndListener,
        StateResetListener,
        StateDoneListener,
        StateFailListener,
        SummaryListener,
        StopListener,
        FinishListener {

    // ------------------------------------------------------------------ dependencies

    private final int        slot;
    /**
     * Kept so unbindListeners can remove the same registrations on detach.
     */
    private final GameEngine listenerRegistry;

    // ------------------------------------------------------------------ mutable state

    private final HashMap<Integer, Drawable> stateIcons;

    /** Last state value requested (restored on start). */
    private int state;

    /** True while stopped; state changes are recorded but not shown. */
    private boolean hidden;

    // ------------------------------------------------------------------ construction

    public StatusIconView(Context context,
                          ViewGroup.LayoutParams layoutParams,
                          int slot,
                          GameEngine listenerRegistry) {
        super(context, layoutParams);
        this.state = 0;
        this.hidden = false;
        this.slot = slot;
        this.listenerRegistry = listenerRegistry;
        // Drawables are looked up by keys 0 to 4; a missing key makes HashMap.get return null,
        // leaving the view visible with no image.
        this.stateIcons = DrawableProvider.getTokenDrawables(context);
        // The constructor sets no image or visibility, so the view keeps its initial look until
        // the first event arrives.
        bindListeners();
    }

    // ------------------------------------------------------------------ private helpers

    /** Display the icon for the given state value (0 = none). */
    private void showIcon(int stateValue) {
        // Recorded before the hidden check, so a value set while stopped is the one onStart later
        // draws.
        state = stateValue;
        if (hidden) return;

        // For example, state 3 draws stateIcons.get(2), while state 0 or 6 clears the image and
        // sets GONE, which removes the view from the layout.
        switch (stateValue) {
            case 1:
                setImageDrawable(stateIcons.get(0));
                setVisibility(VISIBLE);
                break;
            case 2:
                setImageDrawable(stateIcons.get(1));
                setVisibility(VISIBLE);
                break;
            case 3:
                setImageDrawable(stateIcons.get(2));
                setVisibility(VISIBLE);
                break;
            case 4:
                setImageDrawable(stateIcons.get(3));
                setVisibility(VISIBLE);
                break;
            case 5:
                setImageDrawable(stateIcons.get(4));
                setVisibility(VISIBLE);
                break;
            default:
                setImageDrawable(null);
                setVisibility(GONE);
                break;
        }
    }

    private void bindListeners() {
        // Fourteen registrations, one per listener interface; unbindListeners removes the same set
        // and must be kept in step whenever one is added here.
        listenerRegistry.addStopListener(this);
        listenerRegistry.addBoardListener(this);
        listenerRegistry.addSegmentListener(this);
        listenerRegistry.addChunkListener(this);
        listenerRegistry.addChunkEndListener(this);
        listenerRegistry.addResultListener(this);
        listenerRegistry.addResultEndListener(this);
        listenerRegistry.addFinishListener(this);
        listenerRegistry.addStateEndListener(this);
        listenerRegistry.addStateFailListener(this);
        listenerRegistry.addStateListener(this);
        listenerRegistry.addStateDoneListener(this);
        listenerRegistry.addStateResetListener(this);
        listenerRegistry.addSummaryListener(this);
    }

    private void unbindListeners() {
        listenerRegistry.removeStopListener(this);
        listenerRegistry.removeBoardListener(this);
        listenerRegistry.removeSegmentListener(this);
        listenerRegistry.removeChunkListener(this);
        listenerRegistry.removeChunkEndListener(this);
        listenerRegistry.removeResultListener(this);
        listenerRegistry.removeResultEndListener(this);
        listenerRegistry.removeFinishListener(this);
        listenerRegistry.removeStateEndListener(this);
        listenerRegistry.removeStateFailListener(this);
        listenerRegistry.removeStateListener(this);
        listenerRegistry.removeStateDoneListener(this);
        listenerRegistry.removeStateResetListener(this);
        listenerRegistry.removeSummaryListener(this);
    }

    /** Hide icon and reset state (used at segments, chunks, summary, finish). */
    private void clearIcon() {
        // Skips the switch, but the outcome matches showIcon(0): state becomes 0 and, when not
        // hidden, the view is emptied and set GONE.
        state = 0;
        if (!hidden) {
            setImageDrawable(null);
            setVisibility(GONE);
        }
    }

    // ------------------------------------------------------------------ engine listeners

    @Override
    public void onStart() {
        // The flag must be cleared before showIcon, because with hidden still true showIcon would
        // return without drawing.
        hidden = false;
        showIcon(state);
    }

    @Override
    public void onResult(ResultWrapper event) {
        // Only a slot with an entry in the result bundle is reset; other slots keep their icon.
        CellData cellData = event.bundle.entries.get(slot);
        if (cellData != null) {
            showIcon(0);
        }
    }

    @Override
    public void onState(StateWrapper event) {
        // Only the slot whose player the event names is reset.
        if (slot == event.cell.playerId) {
            showIcon(0);
        }
    }

    @Override
    public void onSegments(SegmentListWrapper event) {
        clearIcon();
    }

    @Override
    public void onChunks(ChunkListWrapper event) {
        clearIcon();
    }

    @Override
    public void onSummary(SummaryWrapper event) {
        clearIcon();
    }

    @Override
    public void onStop() {
        // Only sets the flag; the icon already on screen stays as it is until onStart.
        hidden = true;
    }

    @Override
    public void onResultEnd(ResultWrapper event) {
        CellData cellData = event.bundle.entries.get(slot);
        if (cellData != null) {
            // A made entry shows the bundle's minLevel and any other entry hides; for example,
            // made with minLevel 2 shows stateIcons.get(1).
            int resultState = cellData.made ? event.bundle.minLevel : 0;
            showIcon(resultState);
        }
    }

    @Override
    public void onChunksEnd(ChunkListWrapper event) {
        clearIcon();
    }

    @Override
    public void onFinish() {
        clearIcon();
    }

    @Override
    public void onStateEnd(StateWrapper event) {
        if (slot == event.cell.playerId) {
            // trumpType is used directly as the state value, so only values 1 to 5 show an icon.
            showIcon(event.cell.trumpType);
        }
    }

    @Override
    public void onStateReset(StateWrapper event) {
        if (slot == event.cell.playerId) {
            // Reset and done both clear this slot's icon.
            showIcon(0);
        }
    }

    @Override
    public void onStateDone(StateWrapper event) {
        if (slot == event.cell.playerId) {
            showIcon(0);
        }
    }

    @Override
    public void onStateFail(StateWrapper event) {
        if (slot == event.cell.playerId) {
            // A failure shows the same trumpType icon that onStateEnd would.
            showIcon(event.cell.trumpType);
        }
    }

    // ------------------------------------------------------------------ lifecycle

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes every engine registration, so a detached view stops reacting to the
        // game.
        unbindListeners();
    }
}
