package com.albenix.estmeshmobile.client.ui.chart.sync;

import com.albenix.estmeshmobile.client.game.RoundScore;
import com.albenix.estmeshmobile.client.messages.UserRoundScoreUpdate;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.ScoreListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.board.model.Board;
import com.albenix.estmeshmobile.client.player.event.ChannelHolder;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;

/**
 * VisibilityTracker — while attached to an engine, listens to its
 * ResetListener, StateListener, DealListener, ClaimListener and
 * ScoreListener callbacks and reports round state both through
 * ChatSession and through RoomManager.sendRoundScore().
 */
public final class VisibilityTracker implements StateChangeListener, ScoreListener,
        DealListener, ClaimListener,
        ResetListener {

    public boolean attached;

    private boolean ready;
    private boolean loaded;
    private BridgeGameEngine source;

    /** Returns 3 or 2 depending on the room mode and which side of the board is larger. */
    private int computeLayoutMode(Board board) {
        if (ArenaManager.getCurrentRoom().request.playerId == 0
                || ArenaManager.getCurrentRoom().request.playerId == 2) {
            return board.width > board.height ? 3 : 2;
        }
        return board.height > board.width ? 3 : 2;
    }

    /**
     * Sends the current round state through both channels:
     *   1. ChatSession, with the session's account credentials
     *   2. RoomManager.sendRoundScore()
     */
    private void reportState(int phase, int size) {
        UserRoundScoreUpdate userRoundScoreUpdate = new UserRoundScoreUpdate();
        userRoundScoreUpdate.userName = ChatSession.getSession().userData.userName;
        userRoundScoreUpdate.password = ChatSession.getSession().userData.password;
        userRoundScoreUpdate.rounds = phase;
        userRoundScoreUpdate.score = size;
        ChatSession.sendUserRoundScoreUpdate(userRoundScoreUpdate);

        RoundScore roundScore = new RoundScore();
        roundScore.rounds = phase;
        roundScore.score = size;
        ArenaManager.sendRoundScore(roundScore);
    }

    private void registerListeners() {
        source.addResetListener((ResetListener) this);
        source.addStateListener((StateChangeListener) this);
        source.addDealListener((DealListener) this);
        source.addClaimListener((ClaimListener) this);
        source.addScoreListener((ScoreListener) this);
    }

    private void unregisterListeners() {
        source.removeResetListener((ResetListener) this);
        source.removeStateListener((StateChangeListener) this);
        source.removeDealListener((DealListener) this);
        source.removeClaimListener((ClaimListener) this);
        source.removeScoreListener((ScoreListener) this);
    }

    @Override
    public void onStateChange() {
        ready = true;
    }

    /** Reports the layout mode once ready and after a deal was seen. */
    @Override
    public void onFrame(ChannelHolder evt) {
        if (ready && loaded) {
            int requiredSize = computeLayoutMode(evt.channel);
            if (requiredSize > 0) {
                reportState(0, requiredSize);
            }
        }
    }

    @Override
    public void onDeal(TrackListHolder state) {
        if (ready) {
            loaded = true;
            reportState(1, 0);
        } else {
            loaded = false;
        }
    }

    @Override
    public void onClaim(ChannelTracks cle) {
        if (ready && loaded) {
            reportState(1, computeLayoutMode(cle.channel));
        }
    }

    public void attach(BridgeGameEngine source) {
        this.source = source;
        ready = false;
        loaded = false;

        registerListeners();
        attached = true;
    }

    @Override
    public void onReset() {
        ready = false;
    }

    public void detach() {
        unregisterListeners();
        attached = false;
    }
}
