/*
 * Publishes a score board to the lobby, holding each seat's move value plus a current and total
 * round count, and acts only on the client in seat 0. Each handler checks that seat, updates turn,
 * round or scores, then calls sendScores. That call sends only between onStart and onStop, which
 * set pendingSend. onSegments resets the counters, each onSummary advances turn, each onFinish
 * advances round, and frames and summaries replace scores with the latest moves. attach must run
 * first, since it creates the scores map.
 */
package com.albenix.estmeshmobile.client.game.sync;

import com.albenix.estmeshmobile.client.cards.FinishListener;
import com.albenix.estmeshmobile.client.cards.FrameListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.FrameWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.game.core.state.Move;
import com.albenix.estmeshmobile.client.messages2.PlayerScore;
import com.albenix.estmeshmobile.client.messages2.ScoreBoard;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class StateReporter implements StartListener, FrameListener, SegmentListener, SummaryListener,
        StopListener, FinishListener {

    public boolean attached;
    /**
     * Sent as currentRound. Starts at 1 and rises by one per onSummary, e.g. two summaries after
     * onSegments give 3.
     */
    private int turn;
    /**
     * Sent as totalRounds. Starts at 18 and rises by one per onFinish.
     */
    private int round;
    /**
     * Seat to move value, rebuilt wholesale on each frame or summary.
     */
    private HashMap<Integer, Integer> scores;
    /**
     * True from onStart until onStop, and false after attach.
     */
    private boolean pendingSend;
    private GameEngine controller;

    private void resetState() {
        turn = 1;
        round = 18;
        scores.clear();
    }

    // Only the player in seat 0 publishes the score board.
    private void sendScores() {
        if (pendingSend && LobbyManager.getCurrentRoom().request.playerId == 0) {
            ScoreBoard board = new ScoreBoard();
            board.currentRound = turn;
            board.totalRounds = round;
            board.playerScores = new ArrayList();
            // List order follows HashMap iteration, which is undefined, so only each entry's
            // playerId identifies the seat.
            Set<Map.Entry<Integer, Integer>> entries = scores.entrySet();
            Map.Entry<Integer, Integer> entry;
            for (Iterator<Map.Entry<Integer, Integer>> iterator = entries.iterator(); iterator.hasNext();) {
                entry = iterator.next();
                PlayerScore score = new PlayerScore();
                score.playerId = entry.getKey();
                score.playerScore = entry.getValue();
                board.playerScores.add(score);
            }
            LobbyManager.sendScoreBoard(board);
        }
    }

    private void register() {
        GameEngine controller = this.controller;
        controller.addStopListener(this);
        controller.addBoardListener(this);
        controller.addSegmentListener(this);
        controller.addSummaryListener(this);
        controller.addFinishListener(this);
        controller.addFrameListener(this);
    }

    private void unregister() {
        GameEngine controller = this.controller;
        controller.removeStopListener(this);
        controller.removeBoardListener(this);
        controller.removeSegmentListener(this);
        controller.removeSummaryListener(this);
        controller.removeFinishListener(this);
        controller.removeFrameListener(this);
    }

    @Override
    public void onStart() {
        if (LobbyManager.getCurrentRoom().request.playerId == 0) {
            pendingSend = true;
            sendScores();
        }
    }

    @Override
    public void onFrame(FrameWrapper frameWrapper) {
        if (LobbyManager.getCurrentRoom().request.playerId == 0) {
            // Clearing first drops seats missing from this frame, and if a seat appears twice, the
            // later move's value wins.
            scores.clear();
            Move move;
            ArrayList<Move> moves = frameWrapper.frame.moves;
            for (Iterator<Move> iterator = moves.iterator(); iterator.hasNext();) {
                move = iterator.next();
                scores.put(move.state.seat, move.value);
            }
            sendScores();
        }
    }

    @Override
    public void onSegments(SegmentListWrapper segmentListWrapper) {
        if (LobbyManager.getCurrentRoom().request.playerId == 0) {
            // The board sent next carries turn 1, round 18 and no player entries.
            resetState();
            sendScores();
        }
    }

    @Override
    public void onSummary(SummaryWrapper summaryWrapper) {
        if (LobbyManager.getCurrentRoom().request.playerId == 0) {
            // Incremented before sending, so the board carries the new turn.
            turn++;
            scores.clear();
            Move move;
            ArrayList<Move> moves = summaryWrapper.frame.moves;
            for (Iterator<Move> iterator = moves.iterator(); iterator.hasNext();) {
                move = iterator.next();
                scores.put(move.state.seat, move.value);
            }
            sendScores();
        }
    }

    public void attach(GameEngine controller) {
        this.controller = controller;
        turn = 1;
        round = 18;
        scores = new HashMap<Integer, Integer>(4);
        pendingSend = false;
        register();
        attached = true;
    }

    @Override
    public void onStop() {
        if (LobbyManager.getCurrentRoom().request.playerId == 0) {
            // Later events still update state, but nothing is sent until the next onStart.
            pendingSend = false;
        }
    }

    @Override
    public void onFinish() {
        if (LobbyManager.getCurrentRoom().request.playerId == 0) {
            round++;
            sendScores();
        }
    }

    public void detach() {
        unregister();
        attached = false;
    }
}
