/*
 * Shows one seat's bidding and result status as text, driven entirely by GameTable callbacks. Hand
 * and hand-reset events build a summary from the seat's SeatState. Card events whose play playerId
 * equals the slot show the called tricks, "Pass" or "With". Tricks-won, score, score-reset, slot
 * and clear events blank the label. Every update goes through lastText and the suspended flag:
 * onReset stops drawing, and onStart repaints whatever text was last set. Registration covers
 * fourteen listener kinds and is removed on detach.
 */
package com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.BidListener;
import com.albenix.estmeshmobile.client.cards2.CardEventClearListener;
import com.albenix.estmeshmobile.client.cards2.CardEventDropListener;
import com.albenix.estmeshmobile.client.cards2.CardEventEndListener;
import com.albenix.estmeshmobile.client.cards2.CardEventResetListener;
import com.albenix.estmeshmobile.client.cards2.ClearNotifier;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.HandListener;
import com.albenix.estmeshmobile.client.cards2.HandResetListener;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.ScoreListener;
import com.albenix.estmeshmobile.client.cards2.ScoreResetListener;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.game.data.SeatState;
import com.albenix.estmeshmobile.client.listeners.events.BidsEvent;
import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.widget.TextLabel;

public final class StatusLabel extends TextLabel implements
        StartListener,
        HandListener,
        BidListener,
        TricksListener,
        ScoreListener,
        SlotListener,
        ResetNotifier,
        ScoreResetListener,
        HandResetListener,
        CardEventResetListener,
        ClearNotifier,
        CardEventClearListener,
        CardEventDropListener,
        CardEventEndListener{

    /**
     * Last text requested by an event, kept even while suspended so onStart can redraw it.
     */
    private String lastText = null;
    /**
     * True from onReset until onStart. Updates during that span change lastText only.
     */
    private boolean suspended = false;
    private final int slot;
    private final GameTable registry;

    public StatusLabel(Context context, ViewGroup.LayoutParams layoutParams, float textSize,
                       int slot, GameTable registry){
        super(context, layoutParams, textSize);
        this.slot = slot;
        this.registry = registry;
        // Registration happens here and again in onAttachedToWindow after a detach, and is undone
        // only in onDetachedFromWindow. A label that is never attached stays registered.
        registerListeners();
    }

    /**
     * Saves the text first, so a suspended label still shows the latest status once drawing
     * resumes.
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
        registry.addScoreListener(this);
        registry.addScoreResetListener(this);
        registry.addHandListener(this);
        registry.addHandResetListener(this);
        registry.addClearNotifier(this);
        registry.addCardEventResetListener(this);
        registry.addCardEventEndListener(this);
        registry.addBidListener(this);
        registry.addCardEventDropListener(this);
        registry.addCardEventClearListener(this);
        registry.addSlotListener(this);
    }

    private void unregisterListeners(){
        registry.removeResetNotifier(this);
        registry.removeTickListener(this);
        registry.removeTricksListener(this);
        registry.removeScoreListener(this);
        registry.removeScoreResetListener(this);
        registry.removeHandListener(this);
        registry.removeHandResetListener(this);
        registry.removeClearNotifier(this);
        registry.removeCardEventResetListener(this);
        registry.removeCardEventEndListener(this);
        registry.removeBidListener(this);
        registry.removeCardEventDropListener(this);
        registry.removeCardEventClearListener(this);
        registry.removeSlotListener(this);
    }

    /**
     * Nulls lastText as well as the view, so a later onStart does not bring back stale status.
     */
    private void clearText(){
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
        // A seat with no cell leaves the label as it was. The flags are exclusive in priority
        // order made, exact, under, and the bonus is added independently. Example: tricks 4, made
        // true, bonus 2 builds "4", then "4 [", "4 [ C", "4 [ C Rx2" and finally "4 [ C Rx2 ]".
        // With no flags and bonus 0, only "4" is shown.
        SeatState s = handEvent.state.cells.get(slot);
        if(s != null) {
            String status = String.valueOf(s.tricks);
            if(s.made || s.exact || s.under || s.bonus > 0)
                status += " [";
            if(s.made)
                status += " C";
            else if(s.exact)
                status += " W";
            else if(s.under)
                status += " F";
            if(s.bonus > 0)
                status += " Rx" + s.bonus;
            if(s.made || s.exact || s.under || s.bonus > 0)
                status += " ]";
            showText(status);
        }
    }

    @Override
    public void onCardEvent(CardPlayEvent cardPlayEvent) {
        // Only the seat that made the play updates, and plays by other seats leave this label's
        // text alone.
        if(slot == cardPlayEvent.play.playerId)
            showText(String.valueOf(cardPlayEvent.play.tricksCalled));
    }

    @Override
    public void onTricksWon(TricksEvent tricksEvent) {
        clearText();
    }

    @Override
    public void onScore(BidsEvent bidsEvent) {
        clearText();
    }

    @Override
    public void onSlot(SlotEvent slotEvent) {
        clearText();
    }

    @Override
    public void onReset() {
        suspended = true;
    }

    @Override
    public void onHandReset(HandEvent handEvent) {
        // Builds the same bracketed summary as onHand, so a replayed hand shows exactly what the
        // live one did.
        SeatState s = handEvent.state.cells.get(slot);
        if(s != null) {
            String status = String.valueOf(s.tricks);
            if(s.made || s.exact || s.under || s.bonus > 0)
                status += " [";
            if(s.made)
                status += " C";
            else if(s.exact)
                status += " W";
            else if(s.under)
                status += " F";
            if(s.bonus > 0)
                status += " Rx" + s.bonus;
            if(s.made || s.exact || s.under || s.bonus > 0)
                status += " ]";
            showText(status);
        }
    }

    @Override
    public void onCardEventReset(CardPlayEvent cardPlayEvent) {
        // Shows the called tricks for this seat, the same as onCardEvent.
        if(slot == cardPlayEvent.play.playerId)
            showText(String.valueOf(cardPlayEvent.play.tricksCalled));
    }

    @Override
    public void onScoreReset(BidsEvent bidsEvent) {
        clearText();
    }

    @Override
    public void onClear() {
        clearText();
    }

    @Override
    public void onCardEventClear(CardPlayEvent cardPlayEvent) {
        // A clear card event for this seat is shown as the word "Pass" rather than a number.
        if(slot == cardPlayEvent.play.playerId)
            showText("Pass");
    }

    @Override
    public void onCardEventDrop(CardPlayEvent cardPlayEvent) {
        // Shows the called tricks for this seat, the same as onCardEvent.
        if(slot == cardPlayEvent.play.playerId)
            showText(String.valueOf(cardPlayEvent.play.tricksCalled));
    }

    @Override
    public void onCardEventEnd(CardPlayEvent cardPlayEvent) {
        // An end card event for this seat is shown as the word "With".
        if(slot == cardPlayEvent.play.playerId)
            showText("With");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes all fourteen registrations, so the detached view stops receiving table events
        // until it is attached again.
        unregisterListeners();
    }

}
