package com.albenix.estmeshmobile.client.table.control;

import android.util.SparseArray;

import com.albenix.estmeshmobile.client.game.data.BoardMap;
import com.albenix.estmeshmobile.client.game.data.SeatState;
import com.albenix.estmeshmobile.client.game.data.SessionState;
import com.albenix.estmeshmobile.client.listeners.events.BidResult;
import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.protocol.messages.BidCall;

import java.util.ArrayList;

/**
 * Central controller for the game flow.
 * Manages state transitions, event dispatching, and listener notifications.
 */
public final class GameController {

    /**
     * Duplicates are rejected at registration and there is no removal, so a listener stays
     * registered for the controller's lifetime.
     */
    private final ArrayList<PhaseListener> phaseListeners = new ArrayList<>(5);
    private final ArrayList<TrickListener> trickListeners = new ArrayList<>(5);
    private final ArrayList<ScoreListener> scoreListeners = new ArrayList<>(5);
    private final ArrayList<PassListener> passListeners = new ArrayList<>(5);
    private final ArrayList<TurnListener> turnListeners = new ArrayList<>(5);
    private final ArrayList<ResetListener> resetListeners = new ArrayList<>(5);
    private final ArrayList<BidListener> bidListeners = new ArrayList<>(5);
    private final ArrayList<PlayListener> playListeners = new ArrayList<>(5);
    private final ArrayList<RoundListener> roundListeners = new ArrayList<>(5);
    private final ArrayList<DealListener> dealListeners = new ArrayList<>(5);

    /**
     * These fields start null, so resetState or resetAllState must run before the first dispatch.
     * Slots are keyed by playerId, and the seat lookups through nextSeat only probe keys 0 to 3.
     */
    private SparseArray<SeatState> slots;
    private BoardMap roundSummary;
    private SessionState matchState;

    // ============================================================
    // Public API
    // ============================================================

    /**
     * Dispatches an incoming BidCall event to the listeners and handler for its call type (1 to 4).
     */
    public void dispatch(BidCall event) {
        // This must be set before the handlers run, because the seat searches and handleTrickEnd
        // start from board.playerId. An unknown call type still overwrites the board but notifies
        // no one.
        matchState.board = event;

        switch (event.callType) {
            case 1:
                // In every case, listeners are notified before the handler changes any seat or
                // counter.
                notifyDeal(new CardPlayEvent(event, matchState));
                handleIncoming(event);
                break;
            case 2:
                notifyBid(new CardPlayEvent(event, matchState));
                applyState(event);
                break;
            case 3:
                notifyRound(new CardPlayEvent(event, matchState));
                handleTrickEnd(event);
                break;
            case 4:
                notifyPlay(new CardPlayEvent(event, matchState));
                processEvent(event);
                break;
        }
    }

    /**
     * Resets the game controller to its initial state, clearing all game data.
     */
    public void resetState() {
        slots = new SparseArray<>(4);
        roundSummary = new BoardMap();
        matchState = new SessionState();
    }

    // ============================================================
    // Listener Registration
    // ============================================================

    public void addPhaseListener(PhaseListener listener) {
        if (!phaseListeners.contains(listener)) phaseListeners.add(listener);
    }

    public void addBidListener(BidListener listener) {
        if (!bidListeners.contains(listener)) bidListeners.add(listener);
    }

    public void addResetListener(ResetListener listener) {
        if (!resetListeners.contains(listener)) resetListeners.add(listener);
    }

    public void addDealListener(DealListener listener) {
        if (!dealListeners.contains(listener)) dealListeners.add(listener);
    }

    public void addTrickListener(TrickListener listener) {
        if (!trickListeners.contains(listener)) trickListeners.add(listener);
    }

    public void addScoreListener(ScoreListener listener) {
        if (!scoreListeners.contains(listener)) scoreListeners.add(listener);
    }

    public void addPassListener(PassListener listener) {
        if (!passListeners.contains(listener)) passListeners.add(listener);
    }

    public void addTurnListener(TurnListener listener) {
        if (!turnListeners.contains(listener)) turnListeners.add(listener);
    }

    public void addRoundListener(RoundListener listener) {
        if (!roundListeners.contains(listener)) roundListeners.add(listener);
    }

    public void addPlayListener(PlayListener listener) {
        if (!playListeners.contains(listener)) playListeners.add(listener);
    }

    // ============================================================
    // Helpers
    // ============================================================

    private int nextSeat(int seat) {
        // Seats rotate 0 to 3 and wrap around; any other value maps to 0.
        switch (seat) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 0;
        }
        return 0;
    }

    // ============================================================
    // Logic
    // ============================================================

    /**
     * Handles a call of type 4: creates the caller's slot if it is missing, otherwise resumes it.
     */
    private void processEvent(BidCall state) {
        if (slots.get(state.playerId) == null) {
            startNewSlot(state);
        } else resumeSlot(state);
    }

    /**
     * Initializes a new seat slot for the caller and, if a seat is available,
     * notifies trick listeners with that seat.
     */
    private void startNewSlot(BidCall state) {
        createActiveSlot(state);
        int seat = findAvailableSeat();
        if (seat != -1) {
            notifyTrick(new BidResult(seat, matchState, new ArrayList<>()));
        }
    }

    /**
     * Creates and registers a new seat slot for the caller, initializing it
     * with the session's current move count and score.
     */
    private void createActiveSlot(BidCall state) {
        SeatState cellData = new SeatState();
        cellData.seat = state.playerId;
        // The new slot copies the session's current bid rather than the call, and starts already
        // marked as done.
        cellData.tricks = matchState.moveCount;
        cellData.trump = matchState.score;
        cellData.status = 1;
        cellData.exact = true;
        slots.put(state.playerId, cellData);
    }

    /**
     * Updates an existing seat from the session's current move count and score.
     * At level 3 the trick starts; otherwise the next available seat is notified.
     */
    private void resumeSlot(BidCall state) {
        SeatState cellData = slots.get(state.playerId);
        cellData.status = 1;
        cellData.made = false;
        cellData.exact = true;
        cellData.under = false;
        cellData.tricks = matchState.moveCount;
        cellData.trump = matchState.score;

        // startTrick resolves the seat stored in lastIndex, which was set by the latest type 2
        // call, not by this caller.
        if (matchState.level == 3) {
           startTrick();
        } else {
            int seat = findAvailableSeat();
            if (seat != -1) {
                notifyTrick(new BidResult(seat, matchState, new ArrayList<>()));
            }
        }
    }

    /**
     * Processes the BidCall state at the end of a round, updates the streak and the seat,
     * and notifies listeners about pass, turn, or phase transitions.
     */
    private void handleTrickEnd(BidCall state) {
        // lives counts finished seats and streak sums their tricks. Both are cleared only by
        // resetAllState.
        matchState.lives++;
        matchState.streak += state.tricksCalled;
        SeatState cell = slots.get(state.playerId);
        cell.status = 3;
        // The seat counts as done only when its tricks exactly equal the session's move count.
        cell.exact = (state.tricksCalled == matchState.moveCount);
        cell.tricks = state.tricksCalled;
        cell.trump = 0;

        int next = matchState.board.playerId;
        switch (matchState.lives) {
            case 3:
                // This search assumes all four seats already have slots, since it reads state
                // without a null check.
                for (int i = 0; i < 3; i++) {
                    next = nextSeat(next);
                    if (slots.get(next).status != 3) {
                        notifyPass(new BidResult(next, matchState, buildBidOptionsWithExtra()));
                        break;
                    }
                }
                break;
            case 4:
                setPoints(cell);
                // height is the streak's distance from 13; for example, a streak of 15 gives 2 and
                // a streak of 11 gives -2.
                roundSummary.height = matchState.streak - 13;
                roundSummary.width = matchState.score;
                // resetAllState below replaces slots instead of clearing them, so the summary
                // handed to listeners keeps the finished seats.
                roundSummary.cells = slots;
                notifyPhase(new HandEvent(roundSummary));
                resetAllState();
            break;
            default:
                for (int i = 0; i < 3; i++) {
                    next = nextSeat(next);
                    if (slots.get(next).status != 3) {
                        notifyTurn(new BidResult(next, matchState, buildBidOptions()));
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Starts the round afresh from the given call, as when a speed-round call of 8 or more opens a
     * normal auction.
     */
    public void restore(BidCall call) {
        resetAllState();
        dispatch(call);
    }

    /**
     * Resets all internal game state. Used when a round or game restarts.
     */
    public void resetAllState() {
        // This does the same as resetState; both replace all three fields with fresh instances.
        slots = new SparseArray<>(4);
        roundSummary = new BoardMap();
        matchState = new SessionState();
    }

    /**
     * Sets the player's points to half the distance of the streak from 13, never below zero.
     */
    private void setPoints(SeatState cell) {
        // For example, a streak of 16 gives diff 3 and 1 point, and a streak of 10 also gives 1
        // point.
        int diff = Math.abs(matchState.streak - 13);
        int score = diff / 2;
        cell.bonus = score > 0 ? score : 0;
    }

    /**
     * Increments the level, then creates the caller's seat or updates the existing one.
     */
    private void handleIncoming(BidCall state) {
        // level counts type 1 calls since the last reset, and the branches below compare against 3
        // and 4.
        matchState.level++;
        if (slots.get(state.playerId) == null) {
            handleNewSeat(state);
        } else updateSeat(state);
    }

    /**
     * Notifies all phase listeners about the current hand state.
     */
    private void notifyPhase(HandEvent event) {
        for (PhaseListener l : phaseListeners) l.onPhase(event);
    }

    /**
     * Notifies all deal listeners with the given event.
     */
    private void notifyDeal(CardPlayEvent event) {
        for (DealListener l : dealListeners) l.onDeal(event);
    }

    /**
     * Marks an existing seat with state 2 and notifies the next available seat,
     * or starts the trick at level 4.
     */
    private void updateSeat(BidCall state) {
        slots.get(state.playerId).status = 2;
        // The seat is looked up before the switch, so at level 4 the result goes unused.
        int seat = findAvailableSeat();

        switch (matchState.level) {
            case 3:
                if (seat != -1) {
                    notifyDealStep(new BidResult(seat, matchState, new ArrayList<>()));
                }
                break;
            case 4:
                startTrick();
                break;
            default:
                if (seat != -1) {
                    notifyTrick(new BidResult(seat, matchState, new ArrayList<>()));
                }
                break;
        }
    }

    /**
     * Adds a new player's seat to the game state and triggers the next logical move.
     */
    private void handleNewSeat(BidCall state) {
        createSlot(state);
        int seat = findAvailableSeat();
        switch (matchState.level) {
            case 3:
                if (seat != -1) {
                    // Score listeners are notified only once all four seats have slots; otherwise
                    // the trick listeners are.
                    if (slots.size() == 4) {
                        notifyDealStep(new BidResult(seat, matchState, new ArrayList<>()));
                    } else notifyTrick(new BidResult(seat, matchState, new ArrayList<>()));
                }
                break;
            case 4:
                // A new seat at level 4 discards the whole session rather than joining it.
                resetAllState();
                notifyReset();
                break;
            default:
                if (seat != -1) {
                    notifyTrick(new BidResult(seat, matchState, new ArrayList<>()));
                }
                break;
        }
    }

    /**
     * Notifies all trick listeners with the given bid result.
     */
    private void notifyTrick(BidResult bidResult) {
        for (TrickListener l : trickListeners) l.onTrick(bidResult);
    }

    // ============================================================
    // Notify listeners
    // ============================================================

    /**
     * Notifies all reset listeners when the game state is cleared.
     */
    private void notifyReset() {
        for (ResetListener l : resetListeners) l.onReset();
    }

    /**
     * Notifies all score listeners with the given bid result.
     */
    private void notifyDealStep(BidResult bidResult) {
        for (ScoreListener l : scoreListeners) l.onScore(bidResult);
    }

    /**
     * Returns the next seat after the current caller that has no slot or is in state 1, or -1.
     */
    private int findAvailableSeat() {
        int next = matchState.board.playerId;
        // Only the three seats after the caller are checked, never the caller itself. A seat
        // without a slot counts as available.
        for (int i = 0; i < 3; i++) {
            next = nextSeat(next);
            if (slots.get(next) == null || slots.get(next).status == 1) {
                return next;
            }
        }
        return -1;
    }

    /**
     * Marks the last caller's seat as active and finished, resolves the other seats,
     * and notifies pass, turn or phase listeners depending on how many seats are finished.
     */
    private void startTrick() {
        // This assumes the seat in lastIndex has a slot. It counts as finished here, before
        // resolveSlots adds any others.
        SeatState cell = slots.get(matchState.lastIndex);
        cell.made = true;
        cell.exact = false;
        cell.under = false;
        cell.status = 3;
        matchState.lives++;
        matchState.streak += cell.tricks;
        resolveSlots();
        // The seat is chosen after resolveSlots, so seats finished during resolution are skipped.
        int seat = findSeatForPlay();

        switch (matchState.lives) {
            case 3:
                if (seat != -1) {
                    notifyPass(new BidResult(seat, matchState, buildBidOptionsWithExtra()));
                }
                break;
            case 4:
                // This follows the same summary and reset sequence as handleTrickEnd, but without
                // setPoints.
                roundSummary.height = matchState.streak - 13;
                roundSummary.width = matchState.score;
                roundSummary.cells = slots;
                notifyPhase(new HandEvent(roundSummary));
                resetAllState();
                break;
            default:
                if (seat != -1) {
                    notifyTurn(new BidResult(seat, matchState, buildBidOptions()));
                }
                break;
        }
    }

    /**
     * Notifies all pass listeners with the given bid result.
     */
    private void notifyPass(BidResult bidResult) {
        for (PassListener l : passListeners) l.onPass(bidResult);
    }

    /**
     * Returns the bid options above the current move count, plus the value that
     * brings the streak to 13 if the streak does not exceed 13 and it is not already included.
     */
    private ArrayList<Integer> buildBidOptionsWithExtra() {
        ArrayList<Integer> opts = new ArrayList<>(13);
        // The list is empty when moveCount is 13 or more.
        for (int i = matchState.moveCount + 1; i <= 13; i++) opts.add(i);
        // For example, moveCount 9 and streak 6 give [10, 11, 12, 13, 7]. The extra value is
        // appended unsorted, and a streak of exactly 13 adds 0.
        if (matchState.streak <= 13 && !opts.contains(13 - matchState.streak)) {
            opts.add(13 - matchState.streak);
        }
        return opts;
    }

    /**
     * Stores the call's tricks, trump type and caller in the session state,
     * then creates or updates the caller's slot.
     */
    private void applyState(BidCall state) {
        // The session always keeps the latest bid, and lastIndex decides which seat startTrick
        // will finish.
        matchState.moveCount = state.tricksCalled;
        matchState.score = state.trumpType;
        matchState.lastIndex = state.playerId;
        if (slots.get(state.playerId) == null) onFirstBid(state);
        else updateExistingSlot(state);
    }

    /**
     * Handles the first bid when the player hasn't been seated yet.
     * Initializes their slot, then starts the trick at level 3 or notifies the next available seat.
     */
    private void onFirstBid(BidCall state) {
        createSlotFromEvent(state);
        if (matchState.level == 3) {
            startTrick();
        } else {
            int seat = findAvailableSeat();
            if (seat != -1) {
                notifyTrick(new BidResult(seat, matchState, new ArrayList<>()));
            }
        }
    }

    /**
     * Updates an existing player's slot with the new bid.
     * At level 3 the trick starts; otherwise the next available seat is notified.
     */
    private void updateExistingSlot(BidCall state) {
        SeatState cellData = slots.get(state.playerId);
        cellData.tricks = state.tricksCalled;
        cellData.trump = state.trumpType;

        if (matchState.level == 3) {
            startTrick();
        } else {
            // The seat goes back to state 1 only when no trick starts, so findAvailableSeat can
            // pick it again.
            cellData.status = 1;
            int seat = findAvailableSeat();
            if (seat != -1) {
                notifyTrick(new BidResult(seat, matchState, new ArrayList<>()));
            }
        }
    }

    /**
     * Creates and registers a new player slot during the initial bidding phase,
     * including their trump type and call count.
     */
    private void createSlotFromEvent(BidCall state) {
        SeatState cellData = new SeatState();
        cellData.seat = state.playerId;
        cellData.tricks = state.tricksCalled;
        cellData.trump = state.trumpType;
        // Unlike createActiveSlot, exact is left at its default here.
        cellData.status = 1;
        slots.put(state.playerId, cellData);
    }

    /**
     * Returns a list of valid bid options based on the current move count:
     * integers from moveCount + 1 to 13.
     */
    private ArrayList<Integer> buildBidOptions() {
        ArrayList<Integer> opts = new ArrayList<>(13);
        for (int i = matchState.moveCount + 1; i <= 13; i++) opts.add(i);
        return opts;
    }

    /**
     * Determines the next eligible seat for a play-phase turn (state == 2),
     * used to notify pass/turn listeners.
     */
    private int findSeatForPlay() {
        int next = matchState.board.playerId;
        for (int i = 0; i < 3; i++) {
            next = nextSeat(next);
            // A seat qualifies if it has no slot or is still in state 2. As in findAvailableSeat,
            // the caller itself is never picked.
            if (slots.get(next) == null || slots.get(next).status == 2) {
                return next;
            }
        }
        return -1;
    }

    /**
     * Iterates through the slots whose trump type matches the session score:
     * - An active slot is cleared of done/failed and reported to bid listeners.
     * - A slot with fewer tricks than the move count is marked as failed, added to the streak
     *   and reported to round listeners.
     * - A slot with tricks equal to the move count is marked as done, added to the streak
     *   and reported to round listeners.
     */
    private void resolveSlots() {
        for (int i = 0; i < slots.size(); i++) {
            // SparseArray is walked by index, so seats are visited in ascending playerId order.
            SeatState cell = slots.get(slots.keyAt(i));

            // Slots with a different trump type, or with more tricks than the move count, are left
            // unchanged.
            if (cell.trump == matchState.score) {
                // The active seat was already counted in startTrick, so it is only re-reported and
                // not added to the streak again.
                if (cell.made) {
                    cell.exact = false;
                    cell.under = false;
                    BidCall state = new BidCall();
                    state.playerId = cell.seat;
                    state.trumpType = cell.trump;
                    state.tricksCalled = cell.tricks;
                    notifyBid(new CardPlayEvent(state, matchState));
                } else if (cell.status != 3) {
                    if (cell.tricks < matchState.moveCount) {
                        cell.under = true;
                        cell.made = false;
                        cell.exact = false;
                        cell.status = 3;
                        matchState.streak += cell.tricks;
                        matchState.lives++;
                        // The synthetic call carries no trump type, only the player and tricks.
                        BidCall state = new BidCall();
                        state.playerId = cell.seat;
                        state.tricksCalled = cell.tricks;
                        notifyRound(new CardPlayEvent(state, matchState));
                    } else if (cell.tricks == matchState.moveCount) {
                        cell.exact = true;
                        cell.under = false;
                        cell.made = false;
                        cell.status = 3;
                        matchState.streak += cell.tricks;
                        matchState.lives++;
                        BidCall state = new BidCall();
                        state.playerId = cell.seat;
                        state.tricksCalled = cell.tricks;
                        notifyRound(new CardPlayEvent(state, matchState));
                    }
                }
            }
        }
    }

    /**
     * Initializes a new player slot from the given BidCall event.
     * The slot is marked with state 2 and stored by playerId.
     */
    private void createSlot(BidCall state) {
        SeatState cell = new SeatState();
        cell.seat = state.playerId;
        // The new slot starts in state 2 with no tricks or trump type, so findSeatForPlay can pick
        // it.
        cell.status = 2;
        slots.put(state.playerId, cell);
    }

    /**
     * Notifies all bid listeners with the given event.
     */
    private void notifyBid(CardPlayEvent bid) {
        for (BidListener l : bidListeners) l.onBid(bid);
    }

    /**
     * Notifies all turn listeners with the given bid result.
     */
    private void notifyTurn(BidResult bidResult) {
        for (TurnListener l : turnListeners) l.onTurn(bidResult);
    }

    /**
     * Notifies all round listeners with the given event.
     */
    private void notifyRound(CardPlayEvent roundEnd) {
        for (RoundListener l : roundListeners) l.onRound(roundEnd);
    }

    /**
     * Notifies all play listeners with the given event.
     */
    private void notifyPlay(CardPlayEvent state) {
        for (PlayListener l : playListeners) l.onPlay(state);
    }

}
