/*
 * Turns incoming BidCall messages into callbacks for six kinds of observers while tallying calls
 * in a SessionState. onBidCall is the public entry that reacts to messages: type 3 calls are
 * recorded per seat in a SparseArray and counted, and the count decides which observers hear about
 * each one, while a type 2 call of eight or more clears everything. After the fourth counted call
 * the round is either scored into a BoardMap or abandoned, and the session, board and seat map are
 * replaced by fresh objects. reset or resetState must run before the first onBidCall, since the
 * constructor leaves the session and board unset.
 */
package com.albenix.estmeshmobile.client.listeners.dispatch;

import android.util.SparseArray;

import com.albenix.estmeshmobile.client.game.data.BoardMap;
import com.albenix.estmeshmobile.client.game.data.SeatState;
import com.albenix.estmeshmobile.client.game.data.SessionState;
import com.albenix.estmeshmobile.client.listeners.events.BidResult;
import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.protocol.messages.BidCall;

import java.util.ArrayList;

public final class GameDispatcher {
    private final ArrayList<HandObserver> handListeners;
    private final ArrayList<TrickObserver> trickListeners;
    private final ArrayList<BidObserver> bidListeners;
    private final ArrayList<EndObserver> endListeners;
    private final ArrayList<ResetObserver> resetListeners;
    /**
     * SparseArray.get returns null for a seat with no entry, so callers rely on registerSlot
     * having run for that seat first.
     */
    private SeatState getSlot(int seat)
    {
        return slots.get(seat);
    }
    private void notifyHandListeners(HandEvent hand)
    {
        for(HandObserver listener : handListeners)
        {
            listener.onHandUpdate(hand);
        }
    }
    private void notifyScoreListeners(CardPlayEvent event)
    {
        for(ScoreObserver s : scoreListeners)
        {
            s.onScore(event);
        }
    }
    private void notifyTrickListeners(BidResult res)
    {
        for(TrickObserver t : trickListeners)
        {
            t.onTrick2(res);
        }
    }
    /**
     * Stores half the distance of the summed calls from 13, rounded down: a streak of 16 or 10
     * gives 1, a streak of 17 gives 2.
     */
    private void applyBonus(SeatState slot)
    {
        int n = computeHalfDiff();
        slot.bonus = (n <= 0)? 0 : n;
    }
    /**
     * Maps player ids 0, 1 and 2 to levels 1, 2 and 3; any other id, including 3 or a negative
     * one, yields 0.
     */
    private int toLevel(int n)
    {
        int res = 0;
        switch(n)
        {
            case 0 : res = 1; break;
            case 1 : res = 2; break;
            case 2 : res = 3; break;
            default: break;
        }
        return res;
    }
    /**
     * Counts the call, adds its tricks to the running sum, records the seat and tracks the highest
     * call; the leader changes only on a strictly higher call, so on a tie the earlier caller
     * stays in lastIndex.
     */
    private void onCardPlayed(BidCall card)
    {
        gameInfo.lives++;
        gameInfo.streak += card.tricksCalled;
        registerSlot(card);
        if(card.tricksCalled > gameInfo.moveCount)
        {
            gameInfo.moveCount = card.tricksCalled;
            gameInfo.lastIndex = card.playerId;
        }
        // lives is the number of counted calls this round: the third tells bid observers how many
        // tricks remain to reach 13, the fourth closes the round, and every other count notifies
        // trick observers with an empty list.
        switch(gameInfo.lives)
        {
            case 3:
                ArrayList<Integer> needed = new ArrayList<>(1);
                // With calls of 4, 3 and 3 the streak is 10, so the list holds 3; the value goes
                // negative once the calls already exceed 13.
                needed.add(13 - gameInfo.streak);
                notifyBidListeners(new BidResult(toLevel(card.playerId), gameInfo, needed));
                break;
            case 4:
                // The round is scored only if some call reached 4; otherwise it ends without a
                // board.
                if(gameInfo.moveCount >= 4)
                {
                    markWinners();
                    // The bonus goes to the fourth caller's slot, which registerSlot has just
                    // stored, so getSlot cannot return null here.
                    applyBonus(getSlot(card.playerId));
                    // height is the surplus over 13: calls summing to 15 give 2, and calls summing
                    // to 11 give -2.
                    state.height = gameInfo.streak - 13;
                    state.width = gameInfo.score;
                    state.cells = slots;
                    // Hand observers are notified before resetState so the event holds this
                    // round's board and seat map; resetState then swaps in new objects rather than
                    // clearing these.
                    notifyHandListeners(new HandEvent(state));
                    resetState();
                }
                else
                {
                    // Here the reset runs before the end observers, so any of them reading
                    // getGameInfo sees the fresh session.
                    resetState();
                    notifyEndListeners();
                }
                break;
            default:
                ArrayList<Integer> list = new ArrayList<Integer>();
                BidResult res = new BidResult(
                        toLevel(card.playerId),
                        gameInfo,
                        list);
                notifyTrickListeners(res);
                break;
        }
    }
    private void notifyBidListeners(BidResult res)
    {
        for(BidObserver b : bidListeners)
        {
            b.onBid(res);
        }
    }
    /**
     * Builds a new SeatState for each call, so a second call from the same player replaces the
     * earlier entry and its flags instead of updating them.
     */
    private void registerSlot(BidCall card)
    {
        SeatState slot = new SeatState();
        slot.seat = card.playerId;
        slot.tricks = card.tricksCalled;
        slot.trump = card.trumpType;
        slot.status = 3;
        slots.put(card.playerId, slot);
    }
    /**
     * Every slot whose call equals the highest call is flagged: the leader recorded in lastIndex
     * gets made, and any other seat tied with it gets exact.
     */
    private void markWinners()
    {
        for (int i = 0; i < slots.size(); i++) {
            int key = slots.keyAt(i);
            SeatState slot = slots.get(key);
            if(slot.tricks == gameInfo.moveCount)
            {
                if(slot.seat == gameInfo.lastIndex)
                {
                    slot.made = true;
                    continue;
                }
                slot.exact = true;
            }
        }
    }
    private int computeHalfDiff()
    {
        return Math.abs(gameInfo.streak - 13) / 2;
    }
    private BoardMap state;
    private SessionState gameInfo;
    /**
     * Seats keyed by playerId; the initial capacity of 4 matches the four calls a round counts,
     * though more keys are accepted.
     */
    private SparseArray<SeatState> slots = new SparseArray<>(4);
    public SessionState getGameInfo() {
        return gameInfo;
    }
    /**
     * Stores every incoming call on the session before dispatching on callType; types other than 2
     * and 3 are kept there but trigger nothing else.
     */
    public void onBidCall(BidCall card)
    {
        this.gameInfo.board = card;
        switch(card.callType)
        {
            case 2:
                // A type 2 call below 8 is stored on the session but changes nothing else.
                if(card.tricksCalled >= 8)
                {
                    // Reset observers hear first, while the old session still exists, and only
                    // then is all state replaced.
                    notifyResetListeners();
                    resetState();
                }
                break;
            case 3:
                // Score observers get the session before this call is counted; the event shares
                // that object, so its counters change once onCardPlayed runs, unless the round
                // then closes and a new session replaces it.
                notifyScoreListeners(new CardPlayEvent(card, gameInfo));
                onCardPlayed(card);
                break;
            default: break;
        }
    }
    /**
     * Each add method skips a listener already present by equals, so registering the same one
     * twice does not double its callbacks.
     */
    public void addHandListener(HandObserver listener) {
        if (!handListeners.contains(listener))
            handListeners.add(listener);
    }
    public void addEndListener(EndObserver listener) {
        if (!endListeners.contains(listener))
            endListeners.add(listener);
    }
    public void addTrickListener(TrickObserver listener) {
        if (!trickListeners.contains(listener))
            trickListeners.add(listener);
    }
    public void addBidListener(BidObserver listener) {
        if (!bidListeners.contains(listener))
            bidListeners.add(listener);
    }
    public void addResetListener(ResetObserver listener) {
        if (!resetListeners.contains(listener))
            resetListeners.add(listener);
    }
    public void addScoreListener(ScoreObserver listener) {
        if (!scoreListeners.contains(listener))
            scoreListeners.add(listener);
    }

    private void notifyEndListeners()
    {
        for(EndObserver l : endListeners)
        {
            l.onEnd();
        }
    }
    private void notifyResetListeners()
    {
        for(ResetObserver l : resetListeners)
        {
            l.onReset3();
        }
    }
    private final ArrayList<ScoreObserver> scoreListeners;

    /**
     * Only the observer lists are built here; gameInfo and state stay null until reset or
     * resetState runs.
     */
    public GameDispatcher()
    {
        handListeners = new ArrayList<>(5);
        trickListeners = new ArrayList<>(5);
        bidListeners = new ArrayList<>(5);
        endListeners = new ArrayList<>(5);
        resetListeners = new ArrayList<>(5);
        scoreListeners = new ArrayList<>(5);
    }
    /**
     * Replaces the seat map, board and session with new objects; references held by earlier events
     * keep pointing at the old ones.
     */
    public void reset()
    {
        slots = new SparseArray<>(4);
        state = new BoardMap();
        gameInfo = new SessionState();
    }
    /**
     * Performs the same replacement as reset; onCardPlayed and onBidCall use this one when a round
     * closes or a high type 2 call arrives.
     */
    public void resetState()
    {
        slots = new SparseArray<>(4);
        state = new BoardMap();
        gameInfo = new SessionState();
    }
}
