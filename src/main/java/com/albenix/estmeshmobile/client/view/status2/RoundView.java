/*
 * Label showing "Round N" for the current deal. The count starts at 1, goes back to 1 on each deal
 * and grows by one on each claim. onReset pauses text updates until the next onStateChange, though
 * the count keeps changing meanwhile, so the label then jumps to the latest value. Nothing is
 * written at construction; the first text appears on the first state change, deal or claim. The
 * four listeners are registered in the constructor and removed when the view leaves the window.
 */
package com.albenix.estmeshmobile.client.view.status2;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class RoundView extends TextLabel implements StateChangeListener, DealListener, ClaimListener, ResetListener {

    private final BridgeGameEngine controller;
    private int round = 1;
    private boolean paused = false;

    public RoundView(Context context, ViewGroup.LayoutParams params, float textSize, BridgeGameEngine controller) {
        super(context, params, textSize);
        this.controller = controller;
        attachListeners();
    }

    private void attachListeners() {
        controller.addResetListener((ResetListener) this);
        controller.addStateListener((StateChangeListener) this);
        controller.addDealListener((DealListener) this);
        controller.addClaimListener((ClaimListener) this);
    }

    private void detachListeners() {
        controller.removeResetListener((ResetListener) this);
        controller.removeStateListener((StateChangeListener) this);
        controller.removeDealListener((DealListener) this);
        controller.removeClaimListener((ClaimListener) this);
    }

    private void resetRounds() {
        round = 1;
        updateText();
    }

    private void updateText() {
        if (!paused) {
            // Locale.US keeps the number in ASCII digits whatever the device locale.
            setText(String.format(Locale.US, "Round %d", round));
        }
    }

    @Override
    public void onStateChange() {
        paused = false;
        updateText();
    }

    @Override
    public void onDeal(TrackListHolder holder) {
        resetRounds();
    }

    @Override
    public void onClaim(ChannelTracks claim) {
        // For example a deal followed by two claims shows Round 3.
        round++;
        updateText();
    }

    @Override
    public void onReset() {
        paused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachListeners();
    }
}
