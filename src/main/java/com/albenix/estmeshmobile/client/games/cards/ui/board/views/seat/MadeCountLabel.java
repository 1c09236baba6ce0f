/*
 * Shows, for one seat, how many info events have named that seat so far, measured against the
 * seat's tricks value from the latest hand event. BidInfo events whose bid head playerId equals
 * the slot raise the count, and hand and hand-reset events set the target. Both paths render "Made
 * " when the two are equal and "N of " otherwise. Text goes through lastText so that a reset can
 * suspend drawing and onStart can later repaint the stored text. Tricks-won and slot events zero
 * both numbers and blank the label.
 */
package com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.HandListener;
import com.albenix.estmeshmobile.client.cards2.HandResetListener;
import com.albenix.estmeshmobile.client.cards2.InfoListener;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.game.data.SeatState;
import com.albenix.estmeshmobile.client.listeners.events.BidInfo;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class MadeCountLabel extends TextLabel implements
        StartListener,
        HandListener,
        TricksListener,
        SlotListener,
        ResetNotifier,
        HandResetListener,
        InfoListener{

    /**
     * madeCount counts matching info events since the last resetState. madeTarget is the seat's
     * tricks value from the most recent hand or hand-reset event, and it stays 0 until one
     * arrives.
     */
    private int madeCount, madeTarget;
    /**
     * Holds the text the label should show, kept even while drawing is suspended so onStart can
     * restore it.
     */
    private String lastText = null;
    /**
     * Set by onReset and cleared by onStart. While it is true, state and lastText keep updating,
     * but setText is skipped.
     */
    private boolean suspended = false;
    private final int slot;
    private final GameTable registry;

    public MadeCountLabel(Context context, ViewGroup.LayoutParams layoutParams, float textSize, int slot, GameTable registry) {
        super(context, layoutParams, textSize);
        this.slot = slot;
        this.registry = registry;
        registerListeners();
    }

    /**
     * Records the text before checking suspension, so a change made while suspended is not lost
     * and appears when onStart calls refreshText.
     */
    private void showText(String text){
        lastText = text;
        if(!suspended)
            setText(lastText);
    }

    private void registerListeners(){
        registry.addResetNotifier(this);
        registry.addTickListener(this);
        registry.addTricksListener(this);
        registry.addSlotListener(this);
        registry.addHandListener(this);
        registry.addHandResetListener(this);
        registry.addInfoListener(this);
    }

    private void unregisterListeners(){
        registry.removeResetNotifier(this);
        registry.removeTickListener(this);
        registry.removeTricksListener(this);
        registry.removeSlotListener(this);
        registry.removeHandListener(this);
        registry.removeHandResetListener(this);
        registry.removeInfoListener(this);
    }

    /**
     * Zeroes both counters so the next round counts from scratch, and blanks the label by passing
     * null.
     */
    private void resetState(){
        madeCount = 0;
        madeTarget = 0;
        lastText = null;
        if(!suspended)
            setText(null);
    }

    private void refreshText(){
        if(!suspended)
            setText(lastText);
    }

    @Override
    public void onStart() {
        suspended = false;
        refreshText();
    }

    @Override
    public void onHand(HandEvent handEvent) {
        // A seat with no cell in this hand leaves the label and target untouched. Example: tricks
        // 3 with madeCount 1 shows "1 of ", and tricks 3 with madeCount 3 shows "Made ".
        SeatState s = handEvent.state.cells.get(slot);
        if(s != null) {
            madeTarget = s.tricks;
            if(madeCount == madeTarget)
                showText("Made ");
            else
                showText(String.format(Locale.US, "%d of ", madeCount));
        }
    }

    @Override
    public void onTricksWon(TricksEvent tricksEvent) {
        resetState();
    }

    @Override
    public void onSlot(SlotEvent slotEvent) {
        resetState();
    }

    @Override
    public void onInfo(BidInfo bidInfo) {
        // Each matching event adds one before comparing. Example: with target 2, the first event
        // gives 1 and "1 of ", the second gives 2 and "Made ", and a third gives 3 and "3 of ".
        if(bidInfo.bid.head.playerId == slot){
            madeCount++;
            if(madeCount == madeTarget)
                showText("Made ");
            else
                showText(String.format(Locale.US, "%d of ", madeCount));
        }
    }

    @Override
    public void onReset() {
        suspended = true;
    }

    @Override
    public void onHandReset(HandEvent handEvent) {
        // Same rule as onHand: the target is refreshed from the seat's cell, and the label is
        // redrawn against the current count.
        SeatState s = handEvent.state.cells.get(slot);
        if(s != null) {
            madeTarget = s.tricks;
            if(madeCount == madeTarget)
                showText("Made ");
            else
                showText(String.format(Locale.US, "%d of ", madeCount));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes all seven registrations made in the constructor, so the table no longer calls
        // into this view once it leaves the window.
        unregisterListeners();
    }
}
