/*
 * Shows or hides one seat's player-mark icon to show which seat the latest table event concerns.
 * Events that name a seat (play rank, bid-result level, info bid head playerId) show the mark on
 * the matching seat and hide it on the others. Hand and hand-reset events follow the seat's made
 * flag. Winner, tricks-won, score, score-reset, slot and clear events hide it. The wanted state is
 * kept in the visibility field and applied only while not suspended, so onReset freezes the view
 * and onStart catches up. Eighteen registrations are made in the constructor and removed on
 * detach.
 */
package com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.BidResultClearListener;
import com.albenix.estmeshmobile.client.cards2.BidResultDropListener;
import com.albenix.estmeshmobile.client.cards2.BidResultEndListener;
import com.albenix.estmeshmobile.client.cards2.BidResultFinishListener;
import com.albenix.estmeshmobile.client.cards2.BidResultListener;
import com.albenix.estmeshmobile.client.cards2.BidResultResetListener;
import com.albenix.estmeshmobile.client.cards2.CardPlayListener;
import com.albenix.estmeshmobile.client.cards2.ClearNotifier;
import com.albenix.estmeshmobile.client.cards2.DealListener;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.HandListener;
import com.albenix.estmeshmobile.client.cards2.HandResetListener;
import com.albenix.estmeshmobile.client.cards2.InfoListener;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.ScoreListener;
import com.albenix.estmeshmobile.client.cards2.ScoreResetListener;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.game.data.SeatState;
import com.albenix.estmeshmobile.client.listeners.events.BidInfo;
import com.albenix.estmeshmobile.client.listeners.events.BidResult;
import com.albenix.estmeshmobile.client.listeners.events.BidsEvent;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.listeners.events.PlayInfo;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.listeners.events.WinnerInfo;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

public final class VisibilityView extends ScaledImageView implements
        StartListener,
        CardPlayListener,
        HandListener,
        DealListener,
        TricksListener,
        ScoreListener,
        ScoreResetListener,
        HandResetListener,
        SlotListener,
        BidResultListener,
        BidResultResetListener,
        BidResultClearListener,
        BidResultDropListener,
        BidResultEndListener,
        BidResultFinishListener,
        ResetNotifier,
        ClearNotifier,
        InfoListener {


    /**
     * The visibility last requested by an event. Using INVISIBLE keeps the icon's layout space
     * when hidden, so seat layout does not shift.
     */
    private int visibility = View.INVISIBLE;
    /**
     * True between onReset and onStart. While set, show and hide only record the wanted state.
     */
    private boolean suspended = false;
    private final int slot;
    private final GameTable registry;

    public VisibilityView(Context context,
                          ViewGroup.LayoutParams layoutParams,
                          int slot,
                          GameTable registry) {
        super(context, layoutParams, DrawableProvider.getPlayerMarkIcon(context));
        this.slot = slot;
        this.registry = registry;
        // Applies the starting INVISIBLE state directly, before any event arrives.
        applyVisibility();//set initial visibility
        registerListeners();
    }

    private void registerListeners(){
        registry.addResetNotifier(this);
        registry.addTickListener(this);
        registry.addTricksListener(this);
        registry.addSlotListener(this);
        registry.addScoreListener(this);
        registry.addScoreResetListener(this);
        registry.addHandListener(this);
        registry.addHandResetListener(this);
        registry.addBidResultListener(this);
        registry.addBidResultResetListener(this);
        registry.addBidResultClearListener(this);
        registry.addBidResultDropListener(this);
        registry.addBidResultEndListener(this);
        registry.addBidResultFinishListener(this);
        registry.addClearNotifier(this);
        registry.addDealListener(this);
        registry.addCommandListener(this);
        registry.addInfoListener(this);
    }

    private void unregisterListeners(){
        registry.removeResetNotifier(this);
        registry.removeTickListener(this);
        registry.removeTricksListener(this);
        registry.removeSlotListener(this);
        registry.removeScoreListener(this);
        registry.removeScoreResetListener(this);
        registry.removeHandListener(this);
        registry.removeHandResetListener(this);
        registry.removeBidResultListener(this);
        registry.removeBidResultResetListener(this);
        registry.removeBidResultClearListener(this);
        registry.removeBidResultDropListener(this);
        registry.removeBidResultEndListener(this);
        registry.removeBidResultFinishListener(this);
        registry.removeClearNotifier(this);
        registry.removeDealListener(this);
        registry.removeCommandListener(this);
        registry.removeInfoListener(this);
    }

    /**
     * Records VISIBLE first, so a show requested while suspended takes effect on the next onStart.
     */
    private void show(){
        visibility = View.VISIBLE;
        if(!suspended)
            setVisibility(visibility);
    }

    /**
     * Records INVISIBLE first, so a hide requested while suspended still applies once onStart
     * runs.
     */
    private void hide(){
        visibility = View.INVISIBLE;
        if(!suspended)
            setVisibility(visibility);
    }

    private void refreshVisibility(){
        if(!suspended)
            setVisibility(visibility);
    }

    /**
     * Unlike refreshVisibility, this ignores suspension. It is only called from the constructor,
     * where suspended is still false.
     */
    private void applyVisibility(){
        setVisibility(visibility);
    }

    @Override
    public void onStart() {
        suspended = false;
        refreshVisibility();
    }

    @Override
    public void onHand(HandEvent handEvent) {
        // A seat with no cell keeps its current state. Otherwise the mark is shown exactly when
        // the seat's made flag is set.
        SeatState s = handEvent.state.cells.get(slot);
        if (s != null) {
            if(s.made)
                show();
            else
                hide();
        }
    }

    @Override
    public void onPlay(PlayInfo playInfo) {
        // Each seat's view compares the play's rank to its own slot, so one play event shows at
        // most one seat's mark.
        if(playInfo.rank == slot)
            show();
        else
            hide();
    }

    @Override
    public void onWinner(WinnerInfo winnerInfo) {
        // A winner event clears the mark on every seat, whichever seat won.
        hide();
    }

    @Override
    public void onTricksWon(TricksEvent tricksEvent) {
        hide();
    }

    @Override
    public void onScore(BidsEvent bidsEvent) {
        hide();
    }

    @Override
    public void onSlot(SlotEvent slotEvent) {
        hide();
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        // This rule is shared by all six bid-result callbacks: the seat whose slot equals the
        // result's level shows the mark, and the rest hide it.
        if(bidResult.level == slot)
            show();
        else
            hide();
    }

    @Override
    public void onInfo(BidInfo bidInfo) {
        // The seat named by the bid head playerId shows the mark, and all other seats hide theirs.
        if(bidInfo.bid.head.playerId == slot)
            show();
        else
            hide();
    }

    @Override
    public void onReset() {
        // Freezes the view. Later show and hide calls update only the field until onStart.
        suspended = true;
    }

    @Override
    public void onHandReset(HandEvent handEvent) {
        // Same made-flag rule as onHand, applied to a replayed hand.
        SeatState s = handEvent.state.cells.get(slot);
        if (s != null) {
            if(s.made)
                show();
            else
                hide();
        }
    }

    @Override
    public void onScoreReset(BidsEvent bidsEvent) {
        hide();
    }

    @Override
    public void onBidResultReset(BidResult bidResult) {
        if(bidResult.level == slot)
            show();
        else
            hide();
    }

    @Override
    public void onClear() {
        hide();
    }

    @Override
    public void onBidResultClear(BidResult bidResult) {
        if(bidResult.level == slot)
            show();
        else
            hide();
    }

    @Override
    public void onBidResultDrop(BidResult bidResult) {
        if(bidResult.level == slot)
            show();
        else
            hide();
    }

    @Override
    public void onBidResultEnd(BidResult bidResult) {
        if(bidResult.level == slot)
            show();
        else
            hide();
    }

    @Override
    public void onBidResultFinish(BidResult bidResult) {
        if(bidResult.level == slot)
            show();
        else
            hide();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes all eighteen registrations so the table stops calling into a view that is no
        // longer attached.
        unregisterListeners();
    }
}
