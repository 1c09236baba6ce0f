/*
 * Publishes the match score board, but only on the player whose id is 0; on any other player every
 * handler does nothing. Game-table events update round, stake and a seat-to-score map, and most
 * handlers then call sendScores. sendScores sends a ScoreBoard only while ready is true; onStart
 * sets ready and onReset clears it. attach must run first, because it creates the map and
 * registers the handlers; detach removes them.
 */
package com.albenix.estmeshmobile.client.ui.controllers;

import com.albenix.estmeshmobile.client.cards2.ClearNotifier;
import com.albenix.estmeshmobile.client.cards2.DealListener;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.game.data.StepInfo;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.listeners.events.WinnerInfo;
import com.albenix.estmeshmobile.client.protocol.messages.PlayerScoreEntry;
import com.albenix.estmeshmobile.client.protocol.messages.ScoreBoard;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ScoreController implements StartListener, DealListener, TricksListener,
        SlotListener, ResetNotifier, ClearNotifier {

    /**
     * Events arriving between onReset and the next onStart still change the state but send
     * nothing.
     */
    private boolean ready;
    private int round;
    /**
     * Sent as totalRounds; it starts at 18 and grows by one on each onClear.
     */
    private int stake;
    private HashMap<Integer, Integer> scores;
    private GameTable eventBus;

    public boolean enabled;

    @Override
    public void onStart() {
        if (MatchManager.getCurrentRoom().request.playerId == 0) {
            ready = true;
            sendScores();
        }
    }

    /**
     * Replaces the whole map with the winner's steps, keyed by seat with y as the score. If two
     * steps share a seat, the later one wins.
     */
    @Override
    public void onWinner(WinnerInfo winnerInfo) {
        if (MatchManager.getCurrentRoom().request.playerId == 0) {
            scores.clear();
            for (StepInfo info : winnerInfo.winner.steps) {
                scores.put(info.detail.seat, info.y);
            }

            sendScores();
        }
    }

    @Override
    public void onReset() {
        if (MatchManager.getCurrentRoom().request.playerId == 0) {
            ready = false;
        }
    }

    @Override
    public void onClear() {
        if (MatchManager.getCurrentRoom().request.playerId == 0) {
            stake++;
            sendScores();
        }
    }

    /**
     * Restores round 1, stake 18 and an empty map, then publishes that empty board if ready.
     */
    @Override
    public void onTricksWon(TricksEvent tricksEvent) {
        if (MatchManager.getCurrentRoom().request.playerId == 0) {
            resetState();
            sendScores();
        }
    }

    /**
     * The round is counted before the map is rebuilt, so the board sent carries the incremented
     * round.
     */
    @Override
    public void onSlot(SlotEvent slotEvent) {
        if (MatchManager.getCurrentRoom().request.playerId == 0) {
            round++;
            scores.clear();
            for (StepInfo info : slotEvent.owner.steps) {
                scores.put(info.detail.seat, info.y);
            }

            sendScores();
        }
    }

    private void resetState() {
        round = 1;
        stake = 18;
        scores.clear();
    }

    // Only the player with id 0 publishes the score board.
    private void sendScores() {
        if (ready) {
            if (MatchManager.getCurrentRoom().request.playerId == 0) {
                ScoreBoard board = new ScoreBoard();
                board.currentRound = round;
                board.totalRounds = stake;
                board.playerScores = new ArrayList<>();
                // One entry per seat in the map. HashMap iteration order is unspecified, so the
                // entries are not sorted by seat.
                for (Map.Entry<Integer, Integer> user : scores.entrySet()) {
                    PlayerScoreEntry userScore = new PlayerScoreEntry();
                    userScore.playerId = user.getKey();
                    userScore.playerScore = user.getValue();
                    board.playerScores.add(userScore);
                }

                MatchManager.sendSeatRequest(board);
            }
        }
    }

    private void register() {
        eventBus.addResetNotifier(this);
        eventBus.addTickListener(this);
        eventBus.addTricksListener(this);
        eventBus.addSlotListener(this);
        eventBus.addClearNotifier(this);
        eventBus.addDealListener(this);
    }

    public void attach(GameTable eventBus) {
        this.eventBus = eventBus;
        round = 1;
        stake = 18;
        scores = new HashMap<>(4);
        ready = false;
        register();
        this.enabled = true;
    }

    private void unregister() {
        eventBus.removeResetNotifier(this);
        eventBus.removeTickListener(this);
        eventBus.removeTricksListener(this);
        eventBus.removeSlotListener(this);
        eventBus.removeClearNotifier(this);
        eventBus.removeDealListener(this);
    }

    /**
     * Removes the same six registrations that attach added. The fields keep their values until the
     * next attach resets them.
     */
    public void detach() {
        unregister();
        this.enabled = false;
    }
}
