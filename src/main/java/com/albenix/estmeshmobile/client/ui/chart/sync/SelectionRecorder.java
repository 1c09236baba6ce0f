package com.albenix.estmeshmobile.client.ui.chart.sync;

import com.albenix.estmeshmobile.client.game.PlayerScore;
import com.albenix.estmeshmobile.client.game.ScoreboardUpdate;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ClaimListener;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.ScoreListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.player.event.ChannelHolder;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * SelectionRecorder — keeps the current round number and the
 * per-player values and, in room mode 0, sends them as a
 * ScoreboardUpdate through RoomManager.
 *
 * Listens to ResetListener, StateListener, DealListener,
 * ClaimListener and ScoreListener on the engine while attached.
 */
public final class SelectionRecorder implements StateChangeListener, ScoreListener,
        DealListener, ClaimListener,
        ResetListener {

    public boolean attached;

    private boolean armed;
    private int sequence;

    private BridgeGameEngine source;
    private HashMap<Integer, Integer> values;

    // Resets round sequence and value table (called on DEAL)
    private void resetSequence() {
        sequence = 1;
        values.clear();
    }

    // Sends a full scoreboard snapshot when armed and in room mode 0.
    private void sendHistory() {
        if (!armed) return;
        if (ArenaManager.getCurrentRoom().request.playerId != 0) return;

        ScoreboardUpdate scoreboardUpdate = new ScoreboardUpdate();
        scoreboardUpdate.currentRound = sequence;

        scoreboardUpdate.playerScores = new ArrayList<PlayerScore>();
        for (Map.Entry<Integer, Integer> pair : values.entrySet()) {
            PlayerScore userScoreUpdate = new PlayerScore();
            userScoreUpdate.playerId = pair.getKey();
            userScoreUpdate.playerScore = pair.getValue();
            scoreboardUpdate.playerScores.add(userScoreUpdate);
        }

        ArenaManager.sendScoreboardUpdate(scoreboardUpdate);
    }

    @Override
    public void onStateChange() {
        if (ArenaManager.getCurrentRoom().request.playerId != 0) return;
        armed = true;
        sendHistory();
    }

    @Override
    public void onFrame(ChannelHolder evt) {
        if (ArenaManager.getCurrentRoom().request.playerId != 0) return;
        values.clear();
        values.put(0, evt.channel.width);
        values.put(1, evt.channel.height);
        sendHistory();
    }

    @Override
    public void onDeal(TrackListHolder state) {
        if (ArenaManager.getCurrentRoom().request.playerId != 0) return;
        resetSequence();
        sendHistory();
    }

    @Override
    public void onReset() {
        if (ArenaManager.getCurrentRoom().request.playerId != 0) return;
        armed = false;
    }

    @Override
    public void onClaim(ChannelTracks cle) {
        if (ArenaManager.getCurrentRoom().request.playerId != 0) return;
        sequence++;
        values.clear();
        values.put(0, cle.channel.width);
        values.put(1, cle.channel.height);
        sendHistory();
    }

    public void attach(BridgeGameEngine source) {
        this.source = source;

        sequence = 1;
        values = new HashMap<Integer, Integer>(4);
        armed = false;

        registerListeners();

        attached = true;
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

    public void detach() {
        unregisterListeners();
        attached = false;
    }
}
