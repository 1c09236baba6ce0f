/*
 * Shows one seat's running count from engine score and claim events. Seats 0 and 2 read the
 * channel's width field and seats 1 and 3 its height field. The latest value is kept as a string
 * in text. A reset event pauses drawing, and the next state-change event shows whatever was stored
 * meanwhile. A deal sets the count back to 0.
 */
package com.albenix.estmeshmobile.client.ui.betting.display;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.ScoreListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.player.event.ChannelHolder;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.widget.TextLabel;

public final class CounterTextView extends TextLabel
        implements StateChangeListener, ScoreListener, DealListener, ClaimListener, ResetListener {

    private final int seat;
    private final BridgeGameEngine registry;

    /**
     * Stays null until the first score, claim or deal event, so a resume before any of them passes
     * null to setText.
     */
    private String text = null;
    // while paused, changes are stored but only shown on resume
    private boolean paused = false;

    public CounterTextView(Context context, ViewGroup.LayoutParams params, float fontSize, int seat,
            BridgeGameEngine registry) {
        super(context, params, fontSize);
        this.seat = seat;
        this.registry = registry;
        registerListeners();
    }

    /**
     * Stores the decimal string even while paused; for example, 7 becomes "7" and is shown on
     * resume.
     */
    private void showCount(int count) {
        text = String.valueOf(count);
        if (!paused) {
            setText(text);
        }
    }

    private void registerListeners() {
        registry.addResetListener(this);
        registry.addStateListener(this);
        registry.addDealListener(this);
        registry.addClaimListener(this);
        registry.addScoreListener(this);
    }

    private void unregisterListeners() {
        registry.removeResetListener(this);
        registry.removeStateListener(this);
        registry.removeDealListener(this);
        registry.removeClaimListener(this);
        registry.removeScoreListener(this);
    }

    private void resetCount() {
        text = "0";
        if (!paused) {
            setText(text);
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
     * Seats outside 0 to 3 match neither branch and never update from score events.
     */
    @Override
    public void onFrame(ChannelHolder ch) {
        if (seat == 0 || seat == 2) {
            showCount(ch.channel.width);
        } else if (seat == 1 || seat == 3) {
            showCount(ch.channel.height);
        }
    }

    @Override
    public void onDeal(TrackListHolder th) {
        resetCount();
    }

    /**
     * Uses the same seat-to-field choice as onFrame, reading the channel carried by the claim
     * event.
     */
    @Override
    public void onClaim(ChannelTracks c) {
        if (seat == 0 || seat == 2) {
            showCount(c.channel.width);
        } else if (seat == 1 || seat == 3) {
            showCount(c.channel.height);
        }
    }

    @Override
    public void onReset() {
        paused = true;
    }

    /**
     * Removes the five registrations made in the constructor.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
