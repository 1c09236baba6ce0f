/*
 * Listens to a GameEngine and reports the local player's standing, as a rounds flag and a
 * position, to both the chat session and the lobby. onStart and onStop toggle running, and
 * onSegments opens a reporting window by setting waiting, but only while running. Within that
 * window, onFrame reports interim positions and onSummary the final one, both from findSeatIndex.
 * detach only unregisters, and attach clears the flags again.
 */
package com.albenix.estmeshmobile.client.game.sync;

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
import com.albenix.estmeshmobile.client.messages.UserRoundScoreRequest;
import com.albenix.estmeshmobile.client.messages2.RoundScore;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public final class RankTracker implements StartListener, FrameListener, SegmentListener, SummaryListener, StopListener {

    /**
     * Set by attach and cleared by detach, so callers can tell whether listeners are registered.
     */
    public boolean attached;
    private boolean running;
    /**
     * Set by an onSegments that arrives while running and cleared only by one that arrives while
     * not running. onStop leaves it unchanged.
     */
    private boolean waiting;
    private GameEngine controller;

    // Position of the local player among the moves ordered by ascending value; 0 if absent.
    private int findSeatIndex(ArrayList<Move> moves) {
        // Sorting a copy leaves the frame's list untouched, and the stable sort keeps equal values
        // in their incoming order. Example: values 30, 10, 20 with the local seat holding 30 sort
        // to 10, 20, 30, giving index 2.
        ArrayList sorted = copyList(moves);
        Collections.sort(sorted, new Comparator(){
            public int compareMoves(Move m1, Move m2) {
                return m1.value > m2.value ? 1 : m1.value < m2.value ? -1 : 0;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareMoves((Move) o1, (Move) o2);
            }
        });
        Move current;
        for (Iterator<Move> it = sorted.iterator(); it.hasNext();)
            if ((current = it.next()).state.seat == LobbyManager.getCurrentRoom().request.playerId)
                return sorted.indexOf(current);

        // Also the result when the local seat has the lowest value, so the two cases look the same
        // to callers.
        return 0;
    }

    private void reportPosition(int rounds, int score) {
        UserRoundScoreRequest request = new UserRoundScoreRequest();
        // The same numbers go out twice: with the session's credentials through ChatSession, and
        // without them through LobbyManager.
        request.userName = ChatSession.getSession().userData.userName;
        request.password = ChatSession.getSession().userData.password;
        request.rounds = rounds;
        request.score = score;
        ChatSession.sendUserRoundScore(request);
        RoundScore scoreBoard = new RoundScore();
        scoreBoard.rounds = rounds;
        scoreBoard.score = score;
        LobbyManager.sendRoundScore(scoreBoard);
    }

    private static <T> ArrayList<T> copyList(ArrayList<T> list) {
        return new ArrayList<>(list);
    }

    private void register() {
        GameEngine controller = this.controller;
        controller.addStopListener(this);
        controller.addBoardListener(this);
        controller.addSegmentListener(this);
        controller.addSummaryListener(this);
        controller.addFrameListener(this);
    }

    private void unregister() {
        GameEngine controller = this.controller;
        controller.removeStopListener(this);
        controller.removeBoardListener(this);
        controller.removeSegmentListener(this);
        controller.removeSummaryListener(this);
        controller.removeFrameListener(this);
    }

    @Override
    public void onStart() {
        running = true;
    }

    @Override
    public void onFrame(FrameWrapper frameWrapper) {
        if (running && waiting) {
            int idx = findSeatIndex(frameWrapper.frame.moves);
            // Index 0 is never reported mid-round, while onSummary sends it as is.
            if (idx > 0)
                reportPosition(0, idx);
        }
    }

    @Override
    public void onSegments(SegmentListWrapper segmentListWrapper) {
        if (running) {
            waiting = true;
            // Round start is reported as rounds 1 with score 0, before any position is known.
            reportPosition(1, 0);
        } else {
            waiting = false;
        }
    }

    @Override
    public void onSummary(SummaryWrapper summaryWrapper) {
        if (running && waiting) {
            int idx = findSeatIndex(summaryWrapper.frame.moves);
            reportPosition(1, idx);
        }
    }

    public void attach(GameEngine controller) {
        this.controller = controller;
        running = false;
        waiting = false;
        register();
        attached = true;
    }

    @Override
    public void onStop() {
        running = false;
    }

    public void detach() {
        unregister();
        attached = false;
    }
}
