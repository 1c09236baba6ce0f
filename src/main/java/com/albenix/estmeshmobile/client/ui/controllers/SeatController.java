/*
 * Reports the local player's placing to both the chat session and the match. onStart sets started
 * and onReset clears it. onTricksWon opens a round only while started, and reports rounds 1 with
 * score 0. Later slot and winner events rank the steps by y through findSeatIndex and send that
 * rank through sendSeatUpdate. attach resets both flags and registers the handlers; detach removes
 * them.
 */
package com.albenix.estmeshmobile.client.ui.controllers;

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
import com.albenix.estmeshmobile.client.protocol.messages.RoundScore;
import com.albenix.estmeshmobile.client.messages.UserRoundScoreRequest;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class SeatController implements StartListener,
        DealListener, TricksListener, SlotListener, ResetNotifier {

    private boolean started;
    private boolean hasRound;
    private GameTable eventBus;

    public boolean attached;

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onWinner(WinnerInfo winnerInfo) {
        // A rank of 0 sends nothing, both when the local player is absent and when the local
        // player ranks first.
        if (started && hasRound) {
            int seat = findSeatIndex(winnerInfo.winner.steps);
            if (seat > 0) {
                sendSeatUpdate(0, seat);
            }
        }
    }

    @Override
    public void onReset() {
        started = false;
    }

    @Override
    public void onTricksWon(TricksEvent tricksEvent) {
        if (started) {
            hasRound = true;
            sendSeatUpdate(1, 0);
        } else {
            hasRound = false;
        }
    }

    @Override
    public void onSlot(SlotEvent slotEvent) {
        // Unlike onWinner, this sends even when the rank is 0.
        if (started && hasRound) {
            sendSeatUpdate(1, findSeatIndex(slotEvent.owner.steps));
        }
    }

    // Position of the local player among the steps ordered by y, or 0 if absent.
    private int findSeatIndex(ArrayList<StepInfo> details) {
        // Sorting a copy leaves the event's own list in its original order. Example: steps with y
        // 5 (seat 2), y 3 (seat 0) and y 8 (seat 1), with local playerId 1, sort to y 3, 5, 8,
        // giving index 2. Steps with equal y keep their original order, because Collections.sort
        // is stable.
        ArrayList<StepInfo> sorted = copyList(details);

        Collections.sort(sorted, new Comparator<StepInfo>() {
            @Override
            public int compare(StepInfo lhs, StepInfo rhs) {
                return lhs.y > rhs.y ? 1 : (lhs.y < rhs.y) ? -1 : 0;
            }
        });

        int index = 0;
        for (StepInfo info : sorted) {
            if (info.detail.seat == MatchManager.getCurrentRoom().request.playerId) {
                index = sorted.indexOf(info);
                break;
            }
        }

        return index;
    }

    /**
     * Sends the same rounds and score pair twice. The first goes through ChatSession as a
     * UserRoundScoreRequest carrying the session's userName and password; the second goes through
     * MatchManager as a RoundScore.
     */
    private void sendSeatUpdate(int rounds, int seat) {
        UserRoundScoreRequest request = new UserRoundScoreRequest();
        request.userName = ChatSession.getSession().userData.userName;
        request.password = ChatSession.getSession().userData.password;
        request.rounds = rounds;
        request.score = seat;
        ChatSession.sendUserRoundScore(request);

        RoundScore score = new RoundScore();
        score.rounds = rounds;
        score.score = seat;
        MatchManager.sendRoundScore(score);
    }

    private static <T> ArrayList<T> copyList(ArrayList<T> details) {
        return new ArrayList<>(details);
    }

    private void register() {
        eventBus.addResetNotifier(this);
        eventBus.addTickListener(this);
        eventBus.addTricksListener(this);
        eventBus.addSlotListener(this);
        eventBus.addDealListener(this);
    }

    /**
     * Must run before any event, since the handlers use eventBus and the flags. Both flags start
     * false, so nothing is sent until onStart and then onTricksWon arrive.
     */
    public void attach(GameTable eventBus) {
        this.eventBus = eventBus;
        started = false;
        hasRound = false;
        register();
        attached = true;
    }

    private void unregister() {
        eventBus.removeResetNotifier(this);
        eventBus.removeTickListener(this);
        eventBus.removeTricksListener(this);
        eventBus.removeSlotListener(this);
        eventBus.removeDealListener(this);
    }

    public void detach() {
        unregister();
        attached = false;
    }
}
