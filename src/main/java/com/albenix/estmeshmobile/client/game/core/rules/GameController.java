/*
 * Drives a four-seat bidding round from incoming CallBid messages and reports each step to
 * registered listeners. onCall stores the message in state.info, fires one notification for its
 * callType, then routes it: 1 to handleMove, 2 to applyState, 3 to onRoundResult, 4 to
 * onSeatUpdate. These handlers update the per-seat CellData in players and the shared Turn
 * counters, then pick the next seat with findFreeSeat or findActiveSeat. When state.streak reaches
 * 4, the Tier summary is filled, fireRoundEnd runs and clear() starts over. reset() or clear()
 * must run before the first onCall, since state, summary and players start out null.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

import android.util.SparseArray;

import com.albenix.estmeshmobile.client.messages2.CallBid;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;
import com.albenix.estmeshmobile.client.game.core.state.CellData;
import com.albenix.estmeshmobile.client.game.core.state.Tier;
import com.albenix.estmeshmobile.client.game.core.state.Turn;

import java.util.ArrayList;

public final class GameController {
    /**
     * Round counters that every handler reads and changes: bonus counts callType 1 messages,
     * streak counts seats closed at status 3, total sums those seats' tricks, and level, score and
     * index come from the last callType 2 message.
     */
    private Turn state;
    /**
     * Filled only when state.streak reaches 4, then handed to RoundEndListeners.
     */
    private Tier summary;
    /**
     * Per-seat data keyed by playerId; a seat is added on its first message and stays until
     * clear() replaces the map.
     */
    private SparseArray<CellData> players;
    /**
     * The listener lists are final and clear() never touches them, so registrations outlive every
     * round; 5 is only the starting capacity.
     */
    private final ArrayList<RoundEndListener> roundEndListeners = new ArrayList<RoundEndListener>(5);
    private final ArrayList<TurnListener> turnListeners = new ArrayList<TurnListener>(5);
    private final ArrayList<BidRequestListener> bidRequestListeners = new ArrayList<BidRequestListener>(5);
    private final ArrayList<BidMadeListener> bidMadeListeners = new ArrayList<BidMadeListener>(5);
    private final ArrayList<CardPlayedListener> cardPlayedListeners = new ArrayList<CardPlayedListener>(5);
    private final ArrayList<ResetListener> resetListeners = new ArrayList<ResetListener>(5);
    private final ArrayList<TrickEndListener> trickEndListeners = new ArrayList<TrickEndListener>(5);
    private final ArrayList<DealStartListener> dealStartListeners = new ArrayList<DealStartListener>(5);
    private final ArrayList<MoveStartedListener> moveStartedListeners = new ArrayList<MoveStartedListener>(5);
    private final ArrayList<AwaitMoveListener> awaitMoveListeners = new ArrayList<AwaitMoveListener>(5);

    /**
     * Sets the seat's bonus to half the distance of state.total from 13, rounded down by integer
     * division: a total of 18 or 8 gives 2, and a total of 12 or 13 gives 0.
     */
    private void applyBonus(CellData playerInfo) {
        int bonus = Math.abs(state.total - 13) / 2;
        if (bonus <= 0)
            bonus = 0;
        playerInfo.bonus = bonus;
    }

    /**
     * Each fire method calls its listeners in registration order on the caller's thread; a
     * listener that throws stops the later ones and, because onCall fires before handling, also
     * stops the state update for that message.
     */
    private void fireTrickEnd(StateWrapper state) {
        for (TrickEndListener listener : trickEndListeners) {
            listener.onTrickEnd(state);
        }
    }

    private void fireMoveStarted(StateWrapper state) {
        for (MoveStartedListener listener : moveStartedListeners) {
            listener.onMoveStarted(state);
        }
    }

    /**
     * Counts the message in state.bonus before branching, so startSeat and resumeSeat switch on
     * the new count; a seat's first callType 1 message goes to startSeat and later ones go to
     * resumeSeat.
     */
    private void handleMove(CallBid message) {
        state.bonus++;
        if (players.get(message.playerId) == null) {
            startSeat(message);
        } else {
            resumeSeat(message);
        }
    }

    private void fireRoundEnd(ResultWrapper summary) {
        for (RoundEndListener listener : roundEndListeners) {
            listener.onRoundEnd(summary);
        }
    }

    private void fireBidMade(ColumnWrapper turn) {
        for (BidMadeListener listener : bidMadeListeners) {
            listener.onBidMade(turn);
        }
    }

    /**
     * Closes the seat in state.index as made, so state.index must already be a key in players. It
     * then settles the other seats before reading state.streak, because settleSeats can raise the
     * streak too. Example: streak 1 becomes 2 here, one seat settled below state.level makes it 3,
     * and fireBidMade receives playOptions.
     */
    private void continueBidding() {
        CellData cellData = players.get(state.index);
        cellData.made = true;
        cellData.exact = false;
        cellData.under = false;
        cellData.status = 3;
        state.streak++;
        state.total = state.total + cellData.tricks;
        // Must run before findActiveSeat and the switch, since it changes seat statuses,
        // state.total and state.streak.
        settleSeats();
        int playerId = findActiveSeat();
        switch (state.streak) {
            case 4:
                // This value can be negative: a total of 11 gives -2.
                summary.maxLevel = state.total - 13;
                summary.minLevel = state.score;
                summary.entries = players;
                fireRoundEnd(new ResultWrapper(summary));
                // clear() assigns new objects instead of emptying the old ones, so the summary and
                // players just handed to listeners keep their contents.
                clear();
                break;
            case 3:
                if (playerId != -1) {
                    ColumnWrapper turn = new ColumnWrapper(playerId, state, playOptions());
                    fireBidMade(turn);
                }
                break;
            default:
                if (playerId != -1) {
                    ColumnWrapper turn = new ColumnWrapper(playerId, state, bidOptions());
                    fireCardPlayed(turn);
                }
                break;
        }
    }

    /**
     * Registers the seat at status 2, then acts on state.bonus. At 3, the next free seat gets a
     * bid request once all four seats are known, and otherwise the turn. At 4, the round is wiped
     * and a reset is fired. Any other value passes the turn.
     */
    private void startSeat(CallBid message) {
        registerSeat(message);
        int playerId = findFreeSeat();
        switch (state.bonus) {
            case 3:
                if (playerId != -1) {
                    if (players.size() == 4) {
                        ColumnWrapper turn = new ColumnWrapper(playerId, state, new ArrayList<Integer>());
                        fireBidRequested(turn);
                    } else {
                        ColumnWrapper turn = new ColumnWrapper(playerId, state, new ArrayList<Integer>());
                        fireTurnChanged(turn);
                    }
                }
                break;
            case 4:
                // clear() runs before fireReset so the round is already empty when ResetListeners
                // run.
                clear();
                fireReset();
                break;
            default:
                if (playerId != -1) {
                    ColumnWrapper turn = new ColumnWrapper(playerId, state, new ArrayList<Integer>());
                    fireTurnChanged(turn);
                }
                break;
        }
    }

    // Next of the three other seats that is still unknown or has status 2, or -1.
    private int findActiveSeat() {
        // For a seat in 0 to 3, the three steps visit the other seats in order, for example seat 2
        // checks 3, 0 and 1, so the sender itself is never returned.
        int playerId = state.info.playerId;
        for (int bumps = 0; bumps < 3; bumps++) {
            playerId = nextSeat(playerId);
            if (players.get(playerId) == null ||
                    players.get(playerId).status == 2) {
                return playerId;
            }
        }
        return -1;
    }

    private void fireTurnChanged(ColumnWrapper turn) {
        for (TurnListener listener : turnListeners) {
            listener.onTurnChanged(turn);
        }
    }

    private void fireReset() {
        for (ResetListener listener : resetListeners) {
            listener.onReset();
        }
    }

    /**
     * Walks every known seat and settles those whose trump equals state.score and that are either
     * made or not yet at status 3. Made seats are only reported through fireTrickEnd; this
     * includes the seat continueBidding just marked, if its trump matches. A seat with tricks
     * below state.level (under) or equal to it (exact) is closed at status 3, counted into streak
     * and total, and reported through fireMoveStarted. Seats above state.level are left unchanged.
     */
    private void settleSeats() {
        CallBid data;
        for (int i = 0; i < players.size(); i++) {
            CellData seat = players.get(players.keyAt(i));
            if (seat.trump == state.score && (seat.made || seat.status != 3)) {
                if (seat.made) {
                    seat.exact = false;
                    seat.under = false;
                    // A fresh CallBid carries the seat's values to listeners; it is never passed
                    // back through onCall.
                    data = new CallBid();
                    data.playerId = seat.seat;
                    data.trumpType = seat.trump;
                    data.tricksCalled = seat.tricks;
                    fireTrickEnd(new StateWrapper(data, state));
                } else if (seat.tricks < state.level) {
                    seat.under = true;
                    seat.made = false;
                    seat.exact = false;
                    seat.status = 3;
                    state.total += seat.tricks;
                    state.streak++;
                    data = new CallBid();
                    data.playerId = seat.seat;
                    data.tricksCalled = seat.tricks;
                    fireMoveStarted(new StateWrapper(data, state));
                } else if (seat.tricks == state.level) {
                    seat.exact = true;
                    seat.under = false;
                    seat.made = false;
                    seat.status = 3;
                    state.total += seat.tricks;
                    state.streak++;
                    data = new CallBid();
                    data.playerId = seat.seat;
                    data.tricksCalled = seat.tricks;
                    fireMoveStarted(new StateWrapper(data, state));
                }

            }
        }

    }

    /**
     * Unlike addSeat, this sets only the seat id and status 2, with no tricks or trump from the
     * message.
     */
    private void registerSeat(CallBid message) {
        CellData playerInfo = new CellData();
        playerInfo.seat = message.playerId;
        playerInfo.status = 2;
        players.put(message.playerId, playerInfo);
    }

    /**
     * A known seat returns to status 2. At state.bonus 3, the next free seat gets a bid request
     * whatever the seat count; at 4, the seat in state.index is closed through continueBidding.
     */
    private void resumeSeat(CallBid message) {
        players.get(message.playerId).status = 2;
        int playerId = findFreeSeat();
        switch (state.bonus) {
            case 3:
                if (playerId != -1) {
                    ColumnWrapper turn = new ColumnWrapper(playerId, state, new ArrayList<Integer>());
                    fireBidRequested(turn);
                }
                break;
            case 4:
                continueBidding();
                break;
            default:
                if (playerId != -1) {
                    ColumnWrapper turn = new ColumnWrapper(playerId, state, new ArrayList<Integer>());
                    fireTurnChanged(turn);
                }
                break;
        }
    }

    // Next of the three other seats that is still unknown or has status 1, or -1.
    private int findFreeSeat() {
        // Same walk as findActiveSeat, so only the three seats after the sender are checked.
        int playerId = state.info.playerId;
        for (int bumps = 0; bumps < 3; bumps++) {
            playerId = nextSeat(playerId);
            if (players.get(playerId) == null ||
                    players.get(playerId).status == 1) {
                return playerId;
            }
        }
        return -1;
    }

    private void fireBidRequested(ColumnWrapper turn) {
        for (BidRequestListener listener : bidRequestListeners) {
            listener.onBidRequested(turn);
        }
    }

    private void fireAwaitMove(StateWrapper state) {
        for (AwaitMoveListener listener : awaitMoveListeners) {
            listener.onAwaitMove(state);
        }
    }

    /**
     * Cycles 0, 1, 2, 3 and back to 0; any other id, such as -1 or 7, also maps to 0.
     */
    private int nextSeat(int playerId) {
        switch (playerId) {
            case 0:
                playerId = 1;
                break;
            case 1:
                playerId = 2;
                break;
            case 2:
                playerId = 3;
                break;
            default:
                playerId = 0;
                break;
        }
        return playerId;
    }

    /**
     * Stores tricksCalled, trumpType and playerId as state.level, state.score and state.index
     * before branching, so startBidRound, updateSeat and continueBidding all see the new values.
     */
    private void applyState(CallBid range) {
        state.level = range.tricksCalled;
        state.score = range.trumpType;
        state.index = range.playerId;
        if (players.get(range.playerId) == null) {
            startBidRound(range);
        } else {
            updateSeat(range);
        }
    }

    /**
     * Lists every count above state.level up to 13 in ascending order: level 9 gives 10, 11, 12,
     * 13, and level 13 or more gives an empty list.
     */
    private ArrayList<Integer> bidOptions() {
        ArrayList<Integer> states = new ArrayList<Integer>(13);
        for (int c = state.level + 1; c <= 13; c++) {
            states.add(c);
        }
        return states;
    }

    /**
     * Adds the seat with its bid at status 1. At state.bonus 3 it closes that seat at once through
     * continueBidding, since state.index now names it; otherwise the next free seat gets the turn.
     */
    private void startBidRound(CallBid range) {
        addSeat(range);
        switch (state.bonus) {
            case 3:
                continueBidding();
                break;
            default:
                int playerId = findFreeSeat();
                if (playerId != -1) {
                    ColumnWrapper turn = new ColumnWrapper(playerId, state, new ArrayList<Integer>());
                    fireTurnChanged(turn);
                }
                break;
        }
    }

    /**
     * Same range as bidOptions, with 13 minus state.total appended at the end when total is at
     * most 13 and that value is not already listed. Example: level 9 and total 5 give 10, 11, 12,
     * 13, 8; a total of 3 adds nothing because 10 is already present, and a total of 14 adds
     * nothing.
     */
    private ArrayList<Integer> playOptions() {
        ArrayList<Integer> calls = new ArrayList<Integer>(13);
        for (int c = state.level + 1; c <= 13; c++) {
            calls.add(c);
        }
        if (state.total <= 13 && !calls.contains(13 - state.total)) {
            calls.add(13 - state.total);
        }
        return calls;
    }

    /**
     * Unlike registerSeat, this keeps the message's bid and trump and starts the seat at status 1.
     */
    private void addSeat(CallBid message) {
        CellData playerInfo = new CellData();
        playerInfo.seat = message.playerId;
        playerInfo.tricks = message.tricksCalled;
        playerInfo.trump = message.trumpType;
        playerInfo.status = 1;
        players.put(message.playerId, playerInfo);
    }

    /**
     * Overwrites a known seat's bid. At state.bonus 3, continueBidding moves the seat to status 3;
     * otherwise the seat returns to status 1 and the turn passes on.
     */
    private void updateSeat(CallBid message) {
        CellData playerInfo = players.get(message.playerId);
        playerInfo.tricks = message.tricksCalled;
        playerInfo.trump = message.trumpType;
        switch (state.bonus) {
            case 3:
                continueBidding();
                break;
            default:
                playerInfo.status = 1;
                int playerId = findFreeSeat();
                if (playerId != -1) {
                    ColumnWrapper turn = new ColumnWrapper(playerId, state, new ArrayList<Integer>());
                    fireTurnChanged(turn);
                }
                break;
        }
    }

    private void fireCardPlayed(ColumnWrapper turn) {
        for (CardPlayedListener listener : cardPlayedListeners) {
            listener.onCardPlayed(turn);
        }
    }

    /**
     * The sender's seat takes the current state.level and state.score as an exact bid: it is
     * created if unknown and reset if known.
     */
    private void onSeatUpdate(CallBid range) {
        if (players.get(range.playerId) == null) {
            addNewSeat(range);
        } else {
            resetSeat(range);
        }
    }

    /**
     * Unlike resetSeat, this path never checks state.bonus; the turn moves to the next free seat,
     * if any.
     */
    private void addNewSeat(CallBid range) {
        createSeat(range);
        int playerId = findFreeSeat();
        if (playerId != -1) {
            ColumnWrapper turn = new ColumnWrapper(playerId, state, new ArrayList<Integer>());
            fireTurnChanged(turn);
        }
    }

    private void createSeat(CallBid message) {
        CellData playerInfo = new CellData();
        playerInfo.seat = message.playerId;
        playerInfo.tricks = state.level;
        playerInfo.trump = state.score;
        playerInfo.status = 1;
        playerInfo.exact = true;
        players.put(message.playerId, playerInfo);
    }

    /**
     * At state.bonus 3, continueBidding closes the seat in state.index, which need not be this
     * seat.
     */
    private void resetSeat(CallBid message) {
        CellData playerInfo = players.get(message.playerId);
        playerInfo.status = 1;
        playerInfo.made = false;
        playerInfo.exact = true;
        playerInfo.under = false;
        playerInfo.tricks = state.level;
        playerInfo.trump = state.score;
        switch (state.bonus) {
            case 3:
                continueBidding();
                break;
            default:
                int playerId = findFreeSeat();
                if (playerId != -1) {
                    ColumnWrapper turn = new ColumnWrapper(playerId, state, new ArrayList<Integer>());
                    fireTurnChanged(turn);
                }
                break;
        }
    }

    /**
     * Closes the sender's seat, which must already be in players, at status 3 with its final
     * tricks, marked exact when they equal state.level. state.streak then decides the next step: 4
     * ends the round with a bonus for this seat, 3 offers playOptions to the next open seat, and
     * any other value offers bidOptions.
     */
    private void onRoundResult(CallBid message) {
        state.streak++;
        state.total += message.tricksCalled;
        CellData cellData = players.get(message.playerId);
        cellData.status = 3;
        cellData.exact = (message.tricksCalled == state.level);
        cellData.tricks = message.tricksCalled;
        cellData.trump = 0;
        int playerId = state.info.playerId;
        switch (state.streak) {
            case 4:
                applyBonus(cellData);
                // Same summary as in continueBidding, but only this path calls applyBonus for the
                // closing seat.
                summary.maxLevel = state.total - 13;
                summary.minLevel = state.score;
                summary.entries = players;
                fireRoundEnd(new ResultWrapper(summary));
                clear();
                break;
            case 3:
                for (int bumps = 0; bumps < 3; bumps++) {
                    playerId = nextSeat(playerId);
                    if (players.get(playerId).status != 3) {
                        ColumnWrapper turn = new ColumnWrapper(playerId, state, playOptions());
                        fireBidMade(turn);
                        break;
                    }
                }
                break;
            default:
                for (int bumps = 0; bumps < 3; bumps++) {
                    playerId = nextSeat(playerId);
                    // A seat not yet seen counts as open here, so it can receive the bidOptions
                    // offer.
                    if (players.get(playerId) == null || players.get(playerId).status != 3) {
                        ColumnWrapper turn = new ColumnWrapper(playerId, state, bidOptions());
                        fireCardPlayed(turn);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Identical in effect to clear().
     */
    public void reset() {
        players = new SparseArray<CellData>(4);
        summary = new Tier();
        state = new Turn();
    }

    /**
     * state.info is set first because the seat searches start from state.info.playerId. Each type
     * fires its listeners before its handler changes anything, so those listeners see the values
     * from before this message. Other callType values only update state.info.
     */
    public void onCall(CallBid message) {
        state.info = message;
        switch (message.callType) {
            case 4:
                fireDealStart(new StateWrapper(message, state));
                onSeatUpdate(message);
                break;
            case 3:
                fireMoveStarted(new StateWrapper(message, state));
                onRoundResult(message);
                break;
            case 2:
                fireTrickEnd(new StateWrapper(message, state));
                applyState(message);
                break;
            case 1:
                fireAwaitMove(new StateWrapper(message, state));
                handleMove(message);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a normal auction with the call that aborted a speed round.
     */
    public void resume(CallBid message) {
        // Runs with fresh counters and no known seats, while every listener stays registered.
        clear();
        onCall(message);
    }

    private void fireDealStart(StateWrapper state) {
        for (DealStartListener listener : dealStartListeners) {
            listener.onDealStart(state);
        }
    }

    /**
     * A listener already present by equals is not added again, so it is notified once per event;
     * adding one from inside a callback of the same kind makes that for-each throw
     * ConcurrentModificationException.
     */
    public void addRoundEndListener(RoundEndListener listener) {
        if (!roundEndListeners.contains(listener)) {
            this.roundEndListeners.add(listener);
        }
    }

    public void addTrickEndListener(TrickEndListener listener) {
        if (!trickEndListeners.contains(listener)) {
            this.trickEndListeners.add(listener);
        }
    }

    public void addResetListener(ResetListener listener) {
        if (!resetListeners.contains(listener)) {
            this.resetListeners.add(listener);
        }
    }

    public void addAwaitMoveListener(AwaitMoveListener listener) {
        if (!awaitMoveListeners.contains(listener)) {
            this.awaitMoveListeners.add(listener);
        }
    }

    public void addTurnListener(TurnListener listener) {
        if (!turnListeners.contains(listener)) {
            this.turnListeners.add(listener);
        }
    }

    public void addBidRequestListener(BidRequestListener listener) {
        if (!bidRequestListeners.contains(listener)) {
            this.bidRequestListeners.add(listener);
        }
    }

    public void addBidMadeListener(BidMadeListener listener) {
        if (!bidMadeListeners.contains(listener)) {
            this.bidMadeListeners.add(listener);
        }
    }

    public void addCardPlayedListener(CardPlayedListener listener) {
        if (!cardPlayedListeners.contains(listener)) {
            this.cardPlayedListeners.add(listener);
        }
    }

    public void addMoveStartedListener(MoveStartedListener listener) {
        if (!moveStartedListeners.contains(listener)) {
            this.moveStartedListeners.add(listener);
        }
    }

    public void addDealStartListener(DealStartListener listener) {
        if (!dealStartListeners.contains(listener)) {
            this.dealStartListeners.add(listener);
        }
    }

    /**
     * Drops every seat and counter by assigning new objects; the listener lists are left as they
     * are.
     */
    public void clear() {
        players = new SparseArray<CellData>(4);
        summary = new Tier();
        state = new Turn();

    }
}
