/*
 * Shows one seat's latest bid outcome as text. This is a trick number from a bid message, or
 * Double, Kabboot or Pass from the matching engine events, or the locked cell's delay when the
 * seat's cell is locked on rotation. The view registers for the same ten engine events as the chip
 * view and follows the same rules. A double survives an unlocked rotation, while a deal, round
 * start or claim clears both the text and the doubled flag. Between a reset event and the next
 * state change, text is stored but not drawn.
 */
package com.albenix.estmeshmobile.client.ui.betting.display;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.DoubleListener;
import com.albenix.estmeshmobile.client.bridge.engine.MessageListener;
import com.albenix.estmeshmobile.client.bridge.engine.PassListener;
import com.albenix.estmeshmobile.client.bridge.engine.RedoubleListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.RotateListener;
import com.albenix.estmeshmobile.client.bridge.engine.RoundStartListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.EventWithConfig;
import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListWrapper;
import com.albenix.estmeshmobile.client.board.model.CellInfo;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class OutcomeTextView extends TextLabel
        implements StateChangeListener, RotateListener, MessageListener, DealListener, RoundStartListener,
        RedoubleListener, PassListener, ClaimListener, DoubleListener, ResetListener {

    private final int seat;
    private final BridgeGameEngine registry;

    /**
     * Holds the last text computed for this seat, with null meaning blank. onStateChange redraws
     * this value after a pause.
     */
    private String text = null;
    // while paused, changes are stored but only shown on resume
    private boolean paused = false;
    /**
     * Set by onDouble and cleared only in clearText. It stops onRotate from blanking a shown
     * "Double" when the cell is unlocked.
     */
    private boolean doubled = false;

    public OutcomeTextView(Context context, ViewGroup.LayoutParams params, float fontSize, int seat,
            BridgeGameEngine registry) {
        super(context, params, fontSize);
        this.seat = seat;
        this.registry = registry;
        registerListeners();
    }

    /**
     * Stores the value before the pause check, so it is not lost while paused.
     */
    private void showText(String s) {
        text = s;
        if (!paused) {
            setText(text);
        }
    }

    private void registerListeners() {
        registry.addResetListener(this);
        registry.addStateListener(this);
        registry.addDealListener(this);
        registry.addStartListener(this);
        registry.addRotateListener(this);
        registry.addMessageListener(this);
        registry.addDoubleListener(this);
        registry.addRedoubleListener(this);
        registry.addPassListener(this);
        registry.addClaimListener(this);
    }

    private void unregisterListeners() {
        registry.removeResetListener(this);
        registry.removeStateListener(this);
        registry.removeDealListener(this);
        registry.removeStartListener(this);
        registry.removeRotateListener(this);
        registry.removeMessageListener(this);
        registry.removeDoubleListener(this);
        registry.removeRedoubleListener(this);
        registry.removePassListener(this);
        registry.removeClaimListener(this);
    }

    /**
     * Also clears doubled, so the next unlocked rotation blanks the text again.
     */
    private void clearText() {
        text = null;
        doubled = false;
        if (!paused) {
            setText(null);
        }
    }

    private void refreshText() {
        if (!paused) {
            setText(text);
        }
    }

    @Override
    public void onStateChange() {
        paused = false;
        refreshText();
    }

    /**
     * A seat with no cell entry is skipped. A locked cell's delay is formatted with a fixed C
     * marker, so delay 4 gives "4 [ C ]"; Locale.US keeps the digits ASCII.
     */
    @Override
    public void onRotate(PlayerStateHolder holder) {
        CellInfo cell = holder.state.cells.get(seat);
        if (cell != null) {
            if (cell.locked) {
                showText(String.format(Locale.US, "%d [ %s ]", cell.delay, "C"));
            } else if (!doubled) {
                clearText();
            }
        }
    }

    /**
     * Only events whose playerId equals this seat change the text; for example, tricksCalled 5
     * shows "5".
     */
    @Override
    public void onMessage(EventWithConfig mc) {
        if (seat == mc.event.playerId) {
            showText(String.valueOf(mc.event.tricksCalled));
        }
    }

    @Override
    public void onDeal(TrackListHolder th) {
        clearText();
    }

    @Override
    public void onStart(TrackListWrapper people) {
        clearText();
    }

    @Override
    public void onClaim(ChannelTracks c) {
        clearText();
    }

    @Override
    public void onReset() {
        paused = true;
    }

    @Override
    public void onDouble(EventWithConfig mc) {
        if (seat == mc.event.playerId) {
            showText("Double");
            doubled = true;
        }
    }

    /**
     * Unlike onDouble, this leaves doubled unchanged.
     */
    @Override
    public void onRedouble(EventWithConfig mc) {
        if (seat == mc.event.playerId) {
            showText("Kabboot");
        }
    }

    /**
     * Shows Pass without clearing doubled.
     */
    @Override
    public void onPass(EventWithConfig mc) {
        if (seat == mc.event.playerId) {
            showText("Pass");
        }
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
