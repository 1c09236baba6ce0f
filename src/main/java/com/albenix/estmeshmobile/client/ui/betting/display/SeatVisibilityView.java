/*
 * Shows or hides a player-mark icon for one seat so that it follows the seat that engine events
 * point to. Play, result and trick events show it when they name this seat and hide it otherwise.
 * A rotation shows it while this seat's cell is locked and hides it while unlocked. Score, deal,
 * round start and claim events hide it. The wanted visibility is kept in visibilityState, and a
 * reset event stops it from being applied until the next state-change event.
 */
package com.albenix.estmeshmobile.client.ui.betting.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.PlayListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResultListener;
import com.albenix.estmeshmobile.client.bridge.engine.RotateListener;
import com.albenix.estmeshmobile.client.bridge.engine.ScoreListener;
import com.albenix.estmeshmobile.client.bridge.engine.RoundStartListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.bridge.engine.TrickListener;
import com.albenix.estmeshmobile.client.player.event.ChannelHolder;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;
import com.albenix.estmeshmobile.client.player.event.ProgramHolder;
import com.albenix.estmeshmobile.client.player.event.SlotAssignment;
import com.albenix.estmeshmobile.client.player.event.SlotEntry;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListWrapper;
import com.albenix.estmeshmobile.client.board.model.CellInfo;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

public final class SeatVisibilityView extends ScaledImageView
        implements StateChangeListener, RotateListener, PlayListener, ScoreListener, DealListener,
        RoundStartListener, ClaimListener, ResultListener, ResetListener, TrickListener {

    private final int seat;
    private final BridgeGameEngine registry;

    /**
     * Starts as INVISIBLE, which hides the icon but keeps its layout space, unlike GONE.
     */
    private int visibilityState = View.INVISIBLE;
    // while paused, changes are stored but only shown on resume
    private boolean paused = false;

    public SeatVisibilityView(Context context, ViewGroup.LayoutParams params, int seat,
            BridgeGameEngine registry) {
        // The icon is fixed here; only its visibility changes afterwards.
        super(context, params, DrawableProvider.getPlayerMarkIcon(context));
        this.seat = seat;
        this.registry = registry;
        // Applied before registering and without checking paused, which is still false because no
        // reset can have arrived yet.
        applyInitialVisibility();
        registerListeners();
    }

    private void registerListeners() {
        registry.addResetListener(this);
        registry.addStateListener(this);
        registry.addDealListener(this);
        registry.addClaimListener(this);
        registry.addStartListener(this);
        registry.addRotateListener(this);
        registry.addResultListener(this);
        registry.addScoreListener(this);
        registry.addPlayListener(this);
        registry.addTrickListener(this);
    }

    private void unregisterListeners() {
        registry.removeResetListener(this);
        registry.removeStateListener(this);
        registry.removeDealListener(this);
        registry.removeClaimListener(this);
        registry.removeStartListener(this);
        registry.removeRotateListener(this);
        registry.removeResultListener(this);
        registry.removeScoreListener(this);
        registry.removePlayListener(this);
        registry.removeTrickListener(this);
    }

    /**
     * Records the state first, so a paused view applies it on resume.
     */
    private void showSeat() {
        visibilityState = View.VISIBLE;
        if (!paused) {
            setVisibility(visibilityState);
        }
    }

    private void hideSeat() {
        visibilityState = View.INVISIBLE;
        if (!paused) {
            setVisibility(visibilityState);
        }
    }

    private void refreshVisibility() {
        if (!paused) {
            setVisibility(visibilityState);
        }
    }

    private void applyInitialVisibility() {
        setVisibility(visibilityState);
    }

    @Override
    public void onStateChange() {
        paused = false;
        refreshVisibility();
    }

    /**
     * A missing cell for this seat leaves visibility unchanged. A locked cell shows the icon and
     * an unlocked one hides it.
     */
    @Override
    public void onRotate(PlayerStateHolder holder) {
        CellInfo cell = holder.state.cells.get(seat);
        if (cell != null) {
            if (cell.locked) {
                showSeat();
            } else {
                hideSeat();
            }
        }
    }

    /**
     * Shows the icon only when slotIndex matches this seat; any view for a different seat hides.
     */
    @Override
    public void onPlay(SlotEntry slot) {
        if (slot.slotIndex == seat) {
            showSeat();
        } else {
            hideSeat();
        }
    }

    /**
     * Any score event hides the icon, whatever seat it concerns.
     */
    @Override
    public void onFrame(ChannelHolder ch) {
        hideSeat();
    }

    @Override
    public void onDeal(TrackListHolder th) {
        hideSeat();
    }

    @Override
    public void onStart(TrackListWrapper people) {
        hideSeat();
    }

    @Override
    public void onClaim(ChannelTracks c) {
        hideSeat();
    }

    /**
     * Same show-for-one, hide-for-the-rest rule as onPlay, keyed by the assigned slotIndex.
     */
    @Override
    public void onResult(SlotAssignment s) {
        if (s.slotIndex == seat) {
            showSeat();
        } else {
            hideSeat();
        }
    }

    /**
     * The seat here is the trick's head playerId, so after each trick only a view for that seat
     * shows the mark.
     */
    @Override
    public void onTrick(ProgramHolder ph) {
        if (ph.program.head.playerId == seat) {
            showSeat();
        } else {
            hideSeat();
        }
    }

    /**
     * Stops visibility from being applied; later events still update visibilityState.
     */
    @Override
    public void onReset() {
        paused = true;
    }

    /**
     * Removes the ten engine registrations made in the constructor.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
