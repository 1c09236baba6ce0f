/*
 * Turns a stream of CallBid messages into listener events while tracking one round of bids in a
 * Turn, a per-player CellData map and a Tier. onCallBid routes each message by callType: type 2
 * with 8 or more tricks notifies reset listeners and starts over, while type 3 notifies state
 * listeners and then counts the bid in handleCell. handleCell emits column, column-end, result or
 * complete events depending on how many bids the round has seen. reset or clearState must run
 * before the first onCallBid, because stateInfo starts null.
 */
package com.albenix.estmeshmobile.client.game.core.event;

import android.util.SparseArray;

import com.albenix.estmeshmobile.client.game.core.state.CellData;
import com.albenix.estmeshmobile.client.game.core.state.Tier;
import com.albenix.estmeshmobile.client.game.core.state.Turn;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;
import com.albenix.estmeshmobile.client.messages2.CallBid;

import java.util.ArrayList;

public final class EventDispatcher {
    private final ArrayList<ResultListener> resultListeners = new ArrayList<>(5);
    private final ArrayList<ColumnListener> columnListeners = new ArrayList<>(5);
    private final ArrayList<ColumnEndListener> columnEndListeners = new ArrayList<>(5);
    private final ArrayList<CompleteListener> completeListeners = new ArrayList<>(5);
    private final ArrayList<ResetListener> resetListeners = new ArrayList<>(5);
    private final ArrayList<StateListener> stateListeners = new ArrayList<>(5);
    /**
     * The map is keyed by playerId, so a repeat bid from one player replaces the earlier entry. On
     * a result it is handed to the Tier and then replaced rather than cleared, so listeners keep
     * the sent map intact.
     */
    private SparseArray<CellData> cells = new SparseArray<>(4);
    private Tier bundle;
    private Turn stateInfo = null;

    /**
     * Flags every cell that bid exactly the leading level: the leading seat gets made, and any
     * other seat with the same tricks gets exact. Example: level 5 led by seat 1 with seat 3 also
     * bidding 5 sets made on seat 1 and exact on seat 3.
     */
    private void markCells() {
        for (int i = 0; i < cells.size(); i++) {
            CellData cell = cells.get(cells.keyAt(i));
            if (cell.tricks == stateInfo.level) {
                if (cell.seat == stateInfo.index) {
                    cell.made = true;
                } else {
                    cell.exact = true;
                }
            }
        }
    }

    private void handleCell(CallBid message) {
        stateInfo.streak++;
        stateInfo.total += message.tricksCalled;
        // Register cell
        registerCell(message);
        // Check new Level
        if (message.tricksCalled > stateInfo.level) {
            stateInfo.level = message.tricksCalled;
            stateInfo.index = message.playerId;
        }
        // The fourth bid always closes the round through clearState, so the next bid starts on a
        // fresh Turn.
        switch (stateInfo.streak) {
            case 3: {
                ArrayList<Integer> list = new ArrayList<>(1);
                // The third bid reports the tricks left out of 13; bids of 3, 4 and 2 give 13 - 9
                // = 4, and totals above 13 give a negative value.
                list.add(13 - stateInfo.total);
                dispatchColumnEnd(new ColumnWrapper(mapCode(message.playerId), stateInfo, list));
                break;
            }
            case 4: {
                // Below level 4 no Tier is built; listeners only hear onComplete after the round
                // is dropped.
                if (stateInfo.level >= 4) {
                    markCells();
                    // Fill Auction Bundle
                    applyHeight(getCell(message.playerId));
                    // maxLevel is the surplus over 13 and goes negative when the bids total less;
                    // a total of 15 gives 2.
                    bundle.maxLevel = stateInfo.total - 13;
                    bundle.minLevel = stateInfo.score;
                    bundle.entries = cells;
                    dispatchResult(new ResultWrapper(bundle));
                    // Clear cell -> new State
                    clearState();
                } else {
                    // Restart
                    clearState();
                    notifyComplete();
                }
                break;
            }
            default: {
                // The first and second bids report with an empty values list.
                dispatchColumn(new ColumnWrapper(mapCode(message.playerId), stateInfo, new ArrayList<>()));
                break;
            }
        }
    }

    /**
     * Shifts seats 0, 1 and 2 to 1, 2 and 3; every other code, including 3, maps to 0.
     */
    private int mapCode(int code) {
        switch (code) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    private void dispatchColumnEnd(ColumnWrapper wrapper) {
        for (ColumnEndListener listener : columnEndListeners) {
            listener.onColumnEnd(wrapper);
        }
    }

    /**
     * Takes half the distance of the total from 13, rounded down: totals 10 and 16 both give 1,
     * and totals 12 to 14 give 0.
     */
    private int computeHeight() {
        return Math.abs(stateInfo.total - 13) / 2;
    }

    private void registerCell(CallBid message) {
        CellData cell = new CellData();
        cell.seat = message.playerId;
        cell.tricks = message.tricksCalled;
        cell.trump = message.trumpType;
        cell.status = 3;
        cells.put(message.playerId, cell);
    }

    private void applyHeight(CellData cell) {
        int n = computeHeight();
        // Because computeHeight uses abs, n is never negative, so bonus ends up equal to n.
        if (n > 0) {
            cell.bonus = n;
        } else {
            cell.bonus = 0;
        }
    }

    private void notifyComplete() {
        for (CompleteListener listener : completeListeners) {
            listener.onComplete();
        }
    }

    private void notifyReset() {
        for (ResetListener listener : resetListeners) {
            listener.onReset2();
        }
    }

    private CellData getCell(int index) {
        return cells.get(index);
    }

    private void dispatchState(StateWrapper wrapper) {
        for (StateListener listener : stateListeners) {
            listener.onState(wrapper);
        }
    }

    private void dispatchResult(ResultWrapper wrapper) {
        for (ResultListener listener : resultListeners) {
            listener.onResult(wrapper);
        }
    }

    private void dispatchColumn(ColumnWrapper wrapper) {
        for (ColumnListener listener : columnListeners) {
            listener.onColumn(wrapper);
        }
    }

    // Public API

    public Turn getState() {
        return stateInfo;
    }

    public void onCallBid(CallBid message) {
        // info is written before the type check, so ignored call types still update it.
        stateInfo.info = message;
        switch (message.callType) {
            case 2: {
                // Only type 2 bids of 8 or more tricks abort the round; lower ones change nothing
                // beyond info.
                if (message.tricksCalled >= 8) {
                    // Abort
                    notifyReset();
                    // Reset State
                    clearState();
                }
                break;
            }
            case 3: {
                // State listeners are called before the bid is counted, but they hold the same
                // Turn that handleCell then mutates.
                dispatchState(new StateWrapper(message, stateInfo));
                handleCell(message);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Registration is skipped when an equal listener is already present; listeners run in the
     * order they were added.
     */
    public void addResultListener(ResultListener listener) {
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    public void addCompleteListener(CompleteListener listener) {
        if (!completeListeners.contains(listener)) {
            completeListeners.add(listener);
        }
    }

    public void addColumnListener(ColumnListener listener) {
        if (!columnListeners.contains(listener)) {
            columnListeners.add(listener);
        }
    }

    public void addColumnEndListener(ColumnEndListener listener) {
        if (!columnEndListeners.contains(listener)) {
            columnEndListeners.add(listener);
        }
    }

    public void addResetListener(ResetListener listener) {
        if (!resetListeners.contains(listener)) {
            resetListeners.add(listener);
        }
    }

    public void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * Builds a fresh empty map, Tier and Turn, leaving earlier objects with whoever received them;
     * clearState does the same.
     */
    public void reset() {
        cells = new SparseArray<>(4);
        bundle = new Tier();
        stateInfo = new Turn();
    }

    public void clearState() {
        cells = new SparseArray<>(4);
        bundle = new Tier();
        stateInfo = new Turn();
    }
}
