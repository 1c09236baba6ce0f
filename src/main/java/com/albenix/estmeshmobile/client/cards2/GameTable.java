/*
 * Runs a four-seat trick-taking session: it listens to a GameController (the wall) and a
 * GameDispatcher, passes each of their callbacks on to one of its own listener lists, and scores
 * the card play itself. Each hand event (onPhase or onHandUpdate) appends a Match built from the
 * event's BoardMap, advances seatIndex, and replays queued card plays through playCard. playCard
 * fills discardPile until four cards make a trick for commitDiscard, and after thirteen tricks
 * settleRound scores the round and either deals again or ends the game. configure must run first,
 * because it creates the wall, dispatcher, board and every queue the other methods use.
 * restoreGame resets, then replays saved bid calls through submitBid, whose target depends on the
 * round count and the locked flag.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.dispatch.EndObserver;
import com.albenix.estmeshmobile.client.listeners.dispatch.GameDispatcher;
import com.albenix.estmeshmobile.client.listeners.dispatch.HandObserver;
import com.albenix.estmeshmobile.client.listeners.dispatch.BidObserver;
import com.albenix.estmeshmobile.client.listeners.dispatch.ResetObserver;
import com.albenix.estmeshmobile.client.listeners.dispatch.ScoreObserver;
import com.albenix.estmeshmobile.client.listeners.dispatch.TrickObserver;
import com.albenix.estmeshmobile.client.listeners.events.BidInfo;
import com.albenix.estmeshmobile.client.listeners.events.BidResult;
import com.albenix.estmeshmobile.client.listeners.events.BidsEvent;
import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.listeners.events.PlayInfo;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.listeners.events.WinnerInfo;
import com.albenix.estmeshmobile.client.game.data.BoardMap;
import com.albenix.estmeshmobile.client.game.data.Group;
import com.albenix.estmeshmobile.client.game.data.Match;
import com.albenix.estmeshmobile.client.game.data.Sequence;
import com.albenix.estmeshmobile.client.game.data.SessionState;
import com.albenix.estmeshmobile.client.game.data.StepInfo;
import com.albenix.estmeshmobile.client.protocol.messages.BidCall;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;
import com.albenix.estmeshmobile.client.table.control.BidListener;
import com.albenix.estmeshmobile.client.table.control.DealListener;
import com.albenix.estmeshmobile.client.table.control.GameController;
import com.albenix.estmeshmobile.client.table.control.PassListener;
import com.albenix.estmeshmobile.client.table.control.PhaseListener;
import com.albenix.estmeshmobile.client.table.control.PlayListener;
import com.albenix.estmeshmobile.client.table.control.ResetListener;
import com.albenix.estmeshmobile.client.table.control.RoundListener;
import com.albenix.estmeshmobile.client.table.control.ScoreListener;
import com.albenix.estmeshmobile.client.table.control.TrickListener;
import com.albenix.estmeshmobile.client.table.control.TurnListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

/**
 * Game table that tracks bids, tricks and round scores.
 *
 * <p>It observes the {@link GameController} game wall and the
 * {@link GameDispatcher}, and forwards their events to registered listeners.</p>
 */
public final class GameTable
        implements HandObserver, EndObserver, TrickObserver, BidObserver,
        ResetObserver, ScoreObserver, PhaseListener, BidListener, ResetListener,
        DealListener, TrickListener, ScoreListener, PassListener, TurnListener,
        RoundListener, PlayListener
{
    // ======================== Game Wall Infrastructure ========================

    private GameController wall;
    /**
     * Receives bids from submitBid once at least 13 rounds exist and the table is unlocked;
     * onReset3 also reads its current board to restore the wall.
     */
    private GameDispatcher dispatcher;
    /**
     * Source of dealt hands: every deal() result replaces seats, and playCard indexes seats by
     * playerId. It is created in configure, so setSeed and every deal need configure to have run.
     */
    private Dealer board;

    // ======================== Session State ========================

    /** Rounds of the current game. */
    private ArrayList<Match> rounds;

    /** Queued bid calls to replay. */
    private Queue<BidCall> pendingDraws;

    /** Queued card play events awaiting processing. */
    private Queue<CardPlayInfo> pendingTiles;

    /** Values handed to {@link #currentSeat} as rounds progress. */
    private Queue<Integer> pendingTurns;

    /** In-progress trick accumulator during card play. */
    private Group discardPile;

    // ======================== Session Flags ========================

    /** Whether the table is currently locked. */
    private boolean locked;

    /** The current turn/seat index. */
    private int seatIndex;

    // ======================== Seat State ========================

    /** Dealt hands, one per seat. */
    private ArrayList<Sequence> seats;

    /** Value assigned to the board of each round as it starts. */
    private int currentSeat;

    /**
     * Every list below starts with capacity 50 but grows as needed. Its add method skips a
     * listener that is already present (by equals), so a listener is called at most once per
     * dispatch.
     */
    private final ArrayList<HandResetListener> handResetListeners = new ArrayList<>(50);
    private final ArrayList<BidResultDropListener> bidResultDropListeners = new ArrayList<>(50);
    private final ArrayList<BidResultEndListener> bidResultEndListeners = new ArrayList<>(50);
    private final ArrayList<BidResultClearListener> bidResultClearListeners = new ArrayList<>(50);

    private final ArrayList<BidResultFinishListener> bidResultFinishListeners = new ArrayList<>(50);

    private final ArrayList<CardEventResetListener> cardEventResetListeners = new ArrayList<>(50);
    private final ArrayList<CardEventEndListener> cardEventEndListeners = new ArrayList<>(50);
    private final ArrayList<CardEventDropListener> cardEventDropListeners = new ArrayList<>(50);
    private final ArrayList<CardEventClearListener> cardEventClearListeners = new ArrayList<>(50);

    private final ArrayList<HandListener> handListeners = new ArrayList<>(50);
    private final ArrayList<BidResultResetListener> bidResultResetListeners = new ArrayList<>(50);
    private final ArrayList<BidResultListener> bidResultListeners = new ArrayList<>(50);
    /**
     * The fully qualified name is needed because ScoreListener from table.control is also imported
     * for the implements clause; the same holds for BidListener and DealListener below.
     */
    private final ArrayList<com.albenix.estmeshmobile.client.cards2.ScoreListener> scoreListeners = new ArrayList<>(50);
    private final ArrayList<ScoreResetListener> scoreResetListeners = new ArrayList<>(50);
    private final ArrayList<com.albenix.estmeshmobile.client.cards2.BidListener> bidListeners = new ArrayList<>(50);
    private final ArrayList<ClearNotifier> clearNotifiers = new ArrayList<>(50);
    private final ArrayList<SlotListener> slotListeners = new ArrayList<>(50);
    private final ArrayList<CardPlayListener> cardPlayListeners = new ArrayList<>(50);
    private final ArrayList<InfoListener> infoListeners = new ArrayList<>(50);
    private final ArrayList<com.albenix.estmeshmobile.client.cards2.DealListener> dealListeners = new ArrayList<>(50);
    private final ArrayList<TricksListener> tricksListeners = new ArrayList<>(50);
    private final ArrayList<ResetNotifier> resetNotifiers = new ArrayList<>(50);
    private final ArrayList<StartListener> startListeners = new ArrayList<>(50);

    // ======================== Interface: ResetListener ========================

    @Override
    public void onReset()
    {
        // The fresh hands replace seats before anything is announced, so any card play triggered
        // by a listener finds the new hands.
        ArrayList<Sequence> seats = this.seats = board.deal();
        BidsEvent info = new BidsEvent(seats);

        // Score-reset listeners see the new hands before bid-result-drop listeners get an empty
        // BidResult.
        dispatchEnd(info);

        // The BidResult carries only the current seatIndex, with an empty SessionState and an
        // empty list.
        BidResult hand = new BidResult(seatIndex, new SessionState(), new ArrayList<>());
        dispatchSeat(hand);
    }

    // ======================== Interface: PhaseListener ========================

    @Override
    public void onPhase(HandEvent handInfo)
    {
        // Clearing the lock lets submitBid route to the dispatcher again once 13 rounds exist;
        // onReset3 is what sets it.
        this.locked = false;

        // Seats cycle 0, 1, 2, 3, 0; a seatIndex outside 0..3 becomes -1 and stays -1.
        int seatIndex = nextSeat(this.seatIndex);
        this.seatIndex = seatIndex;

        // The round must exist before queued plays drain, because playCard ignores every play
        // while rounds is empty.
        addRoundFromBoard(handInfo.state);

        dispatchDealt(handInfo);

        // The loop replays at most 52 queued plays (13 tricks of 4 cards) per hand event; any
        // extra stay queued for the next one. The size check inside the loop also stops it when a
        // settlement inside playCard has run reset() and emptied the queue.
        if (this.pendingTiles.size() > 0) {
            for (int i = 0; i < 52; i ++) {
                if (this.pendingTiles.size() <= 0) {
                    break;
                }

                CardPlayInfo event = pendingTiles.poll();
                playCard(event);
            }
        }
    }

    // ======================== Interface: TurnListener ========================

    @Override
    public void onTurn(BidResult info)
    {
        // Wall turn events go unchanged to bid-result-finish listeners.
        dispatchTiles(info);
    }

    // ======================== Interface: DealListener ========================

    @Override
    public void onDeal(CardPlayEvent info)
    {
        // Wall deal events go to card-event-clear listeners.
        dispatchReplay(info);
    }

    // ======================== Interface: BidListener ========================

    @Override
    public void onBid(CardPlayEvent info)
    {
        // Wall bid events go to card-event-reset listeners; the onBid overload taking a BidResult
        // goes elsewhere.
        dispatchStatus(info);
    }

    // ======================== Observer Interface: ScoreObserver ========================

    @Override
    public void onScore(CardPlayEvent info)
    {
        // The overload is chosen by argument type: a CardPlayEvent reaches the table's BidListener
        // list, while a BidResult reaches bid-result-end listeners.
        this.dispatchPhase(info);
    }

    // ======================== Interface: TrickListener ========================

    @Override
    public void onTrick(BidResult info)
    {
        // Wall trick events share dispatchSeat with the empty BidResult sent after a deal.
        dispatchSeat(info);
    }

    // ======================== Interface: PassListener ========================

    @Override
    public void onPass(BidResult info)
    {
        // Wall pass events go to bid-result-clear listeners.
        dispatchPreview(info);
    }

    // ======================== Interface: RoundListener ========================

    @Override
    public void onRound(CardPlayEvent info)
    {
        // Round events go to card-event-drop listeners.
        dispatchPlayChange(info);
    }

    // ======================== Interface: PlayListener ========================

    @Override
    public void onPlay(CardPlayEvent info)
    {
        // Play events go to card-event-end listeners.
        this.dispatchRoundChange(info);
    }

    // ======================== Observer Interface: EndObserver ========================

    @Override
    public void onEnd()
    {
        // Same steps as onReset, but the new hands go to the table's score listeners and the empty
        // BidResult goes to bid-result-reset listeners.
        ArrayList<Sequence> seats = this.seats = board.deal();
        BidsEvent info = new BidsEvent(seats);

        // The hands are announced before the seat state, as in onReset.
        dispatchFlow(info);

        BidResult hand = new BidResult(seatIndex, new SessionState(), new ArrayList<>());
        dispatchSeatState(hand);
    }

    // ======================== Observer Interface: HandObserver ========================

    @Override
    public void onHandUpdate(HandEvent info)
    {
        // The width of the caller's BoardMap is overwritten with currentSeat before the round is
        // built. addRoundFromBoard copies width into round.index, which commitDiscard and playCard
        // read as trumpSuit, so on this path the trump value is currentSeat (0 until settleRound
        // polls pendingTurns).
        BoardMap boardMap = info.state;
        boardMap.width = currentSeat;

        addRoundFromBoard(boardMap);

        int seatIndex = nextSeat(this.seatIndex);
        this.seatIndex = seatIndex;

        // Unlike onPhase, the round is added and the seat advanced before the event goes to hand
        // listeners.
        dispatchTurnStart(info);

        // The replay is bounded as in onPhase: at most 52 plays, and it stops early if the queue
        // empties.
        if (this.pendingTiles.size() > 0) {
            for (int i = 0; i < 52; i ++) {
                if (this.pendingTiles.size() <= 0) {
                    break;
                }

                CardPlayInfo event = pendingTiles.poll();
                playCard(event);
            }
        }
    }

    // ======================== Observer Interface: ResetObserver ========================

    @Override
    public void onReset3()
    {
        // Locking makes submitBid send every bid to the wall, even past 13 rounds, until onPhase
        // unlocks the table.
        this.locked = true;

        // Putting currentSeat back at the tail of pendingTurns adds one more settlement before the
        // queue empties and the game ends.
        this.pendingTurns.offer(currentSeat);
        notifyResume();

        // Clear notifiers are called before the wall is restored from the dispatcher's current
        // board.
        this.wall.restore(dispatcher.getGameInfo().board);
    }

    // ======================== Observer Interface: TrickObserver ========================

    @Override
    public void onTrick2(BidResult info)
    {
        // Dispatcher trick events go to bid-result-reset listeners, the same list onEnd and later
        // settlements use.
        dispatchSeatState(info);
    }

    // ======================== Interface: ScoreListener ========================

    @Override
    public void onScore(BidResult info)
    {
        // Score events carrying a BidResult go to bid-result-end listeners.
        dispatchHands(info);
    }

    // ======================== Observer Interface: BidObserver ========================

    @Override
    public void onBid(BidResult info)
    {
        // Dispatcher bid events go to bid-result listeners.
        dispatchStart(info);
    }

    // ======================== Public Control ========================

    /**
     * Creates fresh game state and registers this table with its game wall
     * and dispatcher.
     */
    public void configure(int userId, int sessionId)
    {
        // A new wall and dispatcher are created on every call, and registerListeners at the end
        // attaches this table to both.
        this.wall = new GameController();
        this.wall.resetState();

        this.dispatcher = new GameDispatcher();
        this.dispatcher.reset();

        this.board = new Dealer();
        // The board receives the user and session ids before any deal.
        this.board.setup(userId, sessionId);

        // The capacities are only initial sizes; each queue grows as needed.
        this.rounds = new ArrayList<Match>(30);
        this.pendingDraws = new ArrayDeque<BidCall>(300);
        this.pendingTiles = new ArrayDeque<CardPlayInfo>(1200);
        this.pendingTurns = new ArrayDeque<Integer>(5);
        // Five values, 5 down to 1, are queued. Each settlement that sees 13 or more rounds polls
        // one into currentSeat. The first polls 5, the fifth polls 1, and the next finds the queue
        // empty and ends the game.
        this.pendingTurns.offer(5);
        this.pendingTurns.offer(4);
        this.pendingTurns.offer(3);
        this.pendingTurns.offer(2);
        this.pendingTurns.offer(1);
        this.currentSeat = 0;
        this.discardPile = new Group();

        this.locked = false;
        this.seatIndex = 0;

        // The list stays empty until the first deal, so playCard must not run before one.
        this.seats = new ArrayList<Sequence>(4);

        registerListeners();
    }

    /** Resets internal session state, clearing rounds, draws, and seating. */
    public void reset()
    {
        // The wall and dispatcher are reset in place. Board, seed and every listener registration
        // are kept.
        wall.resetAllState();
        dispatcher.resetState();

        this.seatIndex = 0;

        // Rounds, both queues and the current trick are emptied, so replay or a new game starts
        // with no round, which blocks playCard until the next hand event.
        this.rounds.clear();
        this.pendingDraws.clear();
        this.pendingTiles.clear();
        this.discardPile = new Group();

        // The pendingTurns countdown refills to the same five values that configure queues.
        this.pendingTurns.clear();
        this.pendingTurns.offer(5);
        this.pendingTurns.offer(4);
        this.pendingTurns.offer(3);
        this.pendingTurns.offer(2);
        this.pendingTurns.offer(1);
        this.currentSeat = 0;

        this.locked = false;
        this.seats = new ArrayList<Sequence>(4);
    }

    /** Overrides the random seed used by the board. */
    public void setSeed(int seed) {
        // The board exists only after configure; here the value is written straight into the
        // board's field.
        this.board.seed = seed;
    }

    /**
     * Resets the table, then replays the given bid calls and card plays.
     */
    public void restoreGame(ArrayList<BidCall> draws, ArrayList<CardPlayInfo> tiles)
    {
        // reset() runs first, so restored plays and bids never mix with an earlier session.
        reset();

        // Reset notifiers fire before the replay and start listeners after it, in both branches.
        notifyPause();

        // Saved card plays are queued only when there are saved bids; with an empty draws list the
        // tiles are ignored.
        if (draws.size() > 0) {
            for (BidCall res : draws) {
                // Bids keep their saved order because the queue is FIFO and drainDraws polls from
                // the head.
                pendingDraws.add(res);
            }
            for (CardPlayInfo tes : tiles) {
                pendingTiles.add(tes);
            }

            // Hands are dealt and announced to tricks listeners before any bid is replayed, so
            // seats is filled once hand events later drain pendingTiles.
            ArrayList<Sequence> seats = this.seats = this.board.deal();
            TricksEvent info = new TricksEvent(seats);
            dispatchDraw(info);

            // Each bid is routed by submitBid at the moment it is sent. After reset there are no
            // rounds, so routing changes only if callbacks add rounds during the replay.
            drainDraws();

            notifyTick();
        } else {
            // Without saved bids, start listeners are told before the deal; then an empty
            // BidResult goes to drop listeners, as in onReset.
            notifyTick();

            ArrayList<Sequence> seats = this.seats = this.board.deal();
            TricksEvent info = new TricksEvent(seats);
            dispatchDraw(info);

            BidResult hand = new BidResult(seatIndex, new SessionState(), new ArrayList<>());
            dispatchSeat(hand);
        }
    }

    /** Submits all queued bid calls in order. */
    private void drainDraws()
    {
        // Bids are submitted oldest first until the queue is empty.
        while (pendingDraws.size() > 0) {
            BidCall resEvent = pendingDraws.poll();
            submitBid(resEvent);
        }
    }

    // ======================== Listener Registration ========================

    private void registerListeners()
    {
        // This table is added to ten wall channels and six dispatcher channels; it dispatches
        // nothing itself until those objects call back.
        wall.addResetListener(this);
        wall.addPhaseListener(this);
        wall.addBidListener(this);

        wall.addDealListener(this);

        wall.addRoundListener(this);
        wall.addPlayListener(this);

        wall.addPassListener(this);
        wall.addTrickListener(this);

        wall.addScoreListener(this);
        wall.addTurnListener(this);

        dispatcher.addHandListener(this);

        dispatcher.addScoreListener(this);
        dispatcher.addEndListener(this);
        dispatcher.addBidListener(this);
        dispatcher.addTrickListener(this);
        dispatcher.addResetListener(this);
    }

    // ======================== Event Notification Methods ========================

    private void dispatchSeat(BidResult info)
    {
        // Each dispatch method calls its listeners in registration order. Adding or removing a
        // listener of the same list from inside the callback makes the for-each iterator throw
        // ConcurrentModificationException.
        for (BidResultDropListener l : bidResultDropListeners) {
            l.onBidResultDrop(info);
        }
    }

    /**
     * Called only from onEnd, with freshly dealt hands.
     */
    private void dispatchFlow(BidsEvent info)
    {
        for (com.albenix.estmeshmobile.client.cards2.ScoreListener l : scoreListeners) {
            l.onScore(info);
        }
    }

    /**
     * Called from onPhase after the new round is recorded and the seat advanced.
     */
    private void dispatchDealt(HandEvent info)
    {
        for (HandResetListener l : handResetListeners) {
            l.onHandReset(info);
        }
    }

    /**
     * Called only from onReset, before the empty BidResult.
     */
    private void dispatchEnd(BidsEvent info)
    {
        for (ScoreResetListener l : scoreResetListeners) {
            l.onScoreReset(info);
        }
    }

    private void dispatchPhase(CardPlayEvent info)
    {
        for (com.albenix.estmeshmobile.client.cards2.BidListener l : bidListeners) {
            l.onCardEvent(info);
        }
    }

    private void dispatchStatus(CardPlayEvent info)
    {
        for (CardEventResetListener l : cardEventResetListeners) {
            l.onCardEventReset(info);
        }
    }

    private void dispatchReplay(CardPlayEvent info)
    {
        for (CardEventClearListener l : cardEventClearListeners) {
            l.onCardEventClear(info);
        }
    }

    private void dispatchPlayChange(CardPlayEvent info)
    {
        for (CardEventDropListener l : cardEventDropListeners) {
            l.onCardEventDrop(info);
        }
    }

    private void dispatchRoundChange(CardPlayEvent info)
    {
        for (CardEventEndListener l : cardEventEndListeners) {
            l.onCardEventEnd(info);
        }
    }

    /**
     * Called only when settleRound finds no turns left; the WinnerInfo wraps the last round, and
     * reset() follows right away.
     */
    private void dispatchScore(WinnerInfo info)
    {
        for (com.albenix.estmeshmobile.client.cards2.DealListener l : dealListeners) {
            l.onWinner(info);
        }
    }

    /**
     * Called from onHandUpdate, after the round is added and before queued plays drain.
     */
    private void dispatchTurnStart(HandEvent info)
    {
        for (HandListener l : handListeners) {
            l.onHand(info);
        }
    }

    /**
     * Called from restoreGame in both branches with the newly dealt hands.
     */
    private void dispatchDraw(TricksEvent info)
    {
        for (TricksListener l : tricksListeners) {
            l.onTricksWon(info);
        }
    }

    /**
     * Called from settleRound with the scored round and the next deal.
     */
    private void dispatchResult(SlotEvent info)
    {
        for (SlotListener l : slotListeners) {
            l.onSlot(info);
        }
    }

    private void dispatchPreview(BidResult info)
    {
        for (BidResultClearListener l : bidResultClearListeners) {
            l.onBidResultClear(info);
        }
    }

    private void dispatchTiles(BidResult info)
    {
        for (BidResultFinishListener l : bidResultFinishListeners) {
            l.onBidResultFinish(info);
        }
    }

    /**
     * Called by playCard for each accepted card that does not complete a trick.
     */
    private void dispatchClaim(PlayInfo info)
    {
        for (CardPlayListener l : cardPlayListeners) {
            l.onPlay(info);
        }
    }

    /**
     * Called by commitDiscard once the trick's winner is set.
     */
    private void dispatchDiscard(BidInfo info)
    {
        for (InfoListener l : infoListeners) {
            l.onInfo(info);
        }
    }

    /**
     * Reached from onEnd, onTrick2, and settleRound once at least 13 rounds exist.
     */
    private void dispatchSeatState(BidResult info)
    {
        for (BidResultResetListener l : bidResultResetListeners) {
            l.onBidResultReset(info);
        }
    }

    private void dispatchHands(BidResult info)
    {
        for (BidResultEndListener l : bidResultEndListeners) {
            l.onBidResultEnd(info);
        }
    }

    private void dispatchStart(BidResult info)
    {
        for (BidResultListener l : bidResultListeners) {
            l.onBidResult(info);
        }
    }

    /**
     * Used only by restoreGame, after the replay or before the fresh deal.
     */
    private void notifyTick()
    {
        for (StartListener l : startListeners) {
            l.onStart();
        }
    }

    /**
     * Used only at the start of restoreGame.
     */
    private void notifyPause()
    {
        for (ResetNotifier l : resetNotifiers) {
            l.onReset();
        }
    }

    /**
     * Used only by onReset3, after currentSeat is queued again.
     */
    private void notifyResume()
    {
        for (ClearNotifier l : clearNotifiers) {
            l.onClear();
        }
    }

    // ======================== Public Listener Management ========================

    public void addTickListener(StartListener l)
    {
        // A listener already in the list is not added again.
        if (!this.startListeners.contains(l)) this.startListeners.add(l);
    }

    public void removeTickListener(StartListener l)
    {
        // Removes the first equal entry; removing a listener that is not registered changes
        // nothing.
        this.startListeners.remove(l);
    }

    public void addCommandListener(CardPlayListener l)
    {
        if (!this.cardPlayListeners.contains(l)) this.cardPlayListeners.add(l);
    }

    public void removeCommandListener(CardPlayListener l)
    {
        this.cardPlayListeners.remove(l);
    }

    public void addHandListener(HandListener l)
    {
        if (!this.handListeners.contains(l)) this.handListeners.add(l);
    }

    public void removeHandListener(HandListener l)
    {
        this.handListeners.remove(l);
    }

    public void addBidListener(com.albenix.estmeshmobile.client.cards2.BidListener l)
    {
        if (!this.bidListeners.contains(l)) this.bidListeners.add(l);
    }

    public void removeBidListener(com.albenix.estmeshmobile.client.cards2.BidListener l)
    {
        this.bidListeners.remove(l);
    }

    public void addDealListener(com.albenix.estmeshmobile.client.cards2.DealListener l)
    {
        if (!this.dealListeners.contains(l)) this.dealListeners.add(l);
    }

    public void removeDealListener(com.albenix.estmeshmobile.client.cards2.DealListener l)
    {
        this.dealListeners.remove(l);
    }

    public void addTricksListener(TricksListener l)
    {
        if (!this.tricksListeners.contains(l)) this.tricksListeners.add(l);
    }

    public void removeTricksListener(TricksListener l)
    {
        this.tricksListeners.remove(l);
    }

    public void addScoreListener(com.albenix.estmeshmobile.client.cards2.ScoreListener l)
    {
        if (!this.scoreListeners.contains(l)) this.scoreListeners.add(l);
    }

    public void removeScoreListener(com.albenix.estmeshmobile.client.cards2.ScoreListener l)
    {
        this.scoreListeners.remove(l);
    }

    public void addScoreResetListener(ScoreResetListener l)
    {
        if (!this.scoreResetListeners.contains(l)) this.scoreResetListeners.add(l);
    }

    public void removeScoreResetListener(ScoreResetListener l)
    {
        this.scoreResetListeners.remove(l);
    }

    public void addHandResetListener(HandResetListener l)
    {
        if (!this.handResetListeners.contains(l)) this.handResetListeners.add(l);
    }

    public void removeHandResetListener(HandResetListener l)
    {
        this.handResetListeners.remove(l);
    }

    public void addCardEventResetListener(CardEventResetListener l)
    {
        if (!this.cardEventResetListeners.contains(l)) this.cardEventResetListeners.add(l);
    }

    public void removeCardEventResetListener(CardEventResetListener l)
    {
        this.cardEventResetListeners.remove(l);
    }

    public void addCardEventClearListener(CardEventClearListener l)
    {
        if (!this.cardEventClearListeners.contains(l)) this.cardEventClearListeners.add(l);
    }

    public void removeCardEventClearListener(CardEventClearListener l)
    {
        this.cardEventClearListeners.remove(l);
    }

    public void addCardEventDropListener(CardEventDropListener l)
    {
        if (!this.cardEventDropListeners.contains(l)) this.cardEventDropListeners.add(l);
    }

    public void removeCardEventDropListener(CardEventDropListener l)
    {
        this.cardEventDropListeners.remove(l);
    }

    public void addCardEventEndListener(CardEventEndListener l)
    {
        if (!this.cardEventEndListeners.contains(l)) this.cardEventEndListeners.add(l);
    }

    public void removeCardEventEndListener(CardEventEndListener l)
    {
        this.cardEventEndListeners.remove(l);
    }

    public void addSlotListener(SlotListener l)
    {
        if (!this.slotListeners.contains(l)) this.slotListeners.add(l);
    }

    public void removeSlotListener(SlotListener l)
    {
        this.slotListeners.remove(l);
    }

    public void addBidResultListener(BidResultListener l)
    {
        if (!this.bidResultListeners.contains(l)) this.bidResultListeners.add(l);
    }

    public void removeBidResultListener(BidResultListener l)
    {
        this.bidResultListeners.remove(l);
    }

    public void addBidResultResetListener(BidResultResetListener l)
    {
        if (!this.bidResultResetListeners.contains(l)) this.bidResultResetListeners.add(l);
    }

    public void removeBidResultResetListener(BidResultResetListener l)
    {
        this.bidResultResetListeners.remove(l);
    }

    public void addBidResultClearListener(BidResultClearListener l)
    {
        if (!this.bidResultClearListeners.contains(l)) this.bidResultClearListeners.add(l);
    }

    public void removeBidResultClearListener(BidResultClearListener l)
    {
        this.bidResultClearListeners.remove(l);
    }

    public void addBidResultDropListener(BidResultDropListener l)
    {
        if (!this.bidResultDropListeners.contains(l)) this.bidResultDropListeners.add(l);
    }

    public void removeBidResultDropListener(BidResultDropListener l)
    {
        this.bidResultDropListeners.remove(l);
    }

    public void addBidResultEndListener(BidResultEndListener l)
    {
        if (!this.bidResultEndListeners.contains(l)) this.bidResultEndListeners.add(l);
    }

    public void removeBidResultEndListener(BidResultEndListener l)
    {
        this.bidResultEndListeners.remove(l);
    }

    public void addBidResultFinishListener(BidResultFinishListener l)
    {
        if (!this.bidResultFinishListeners.contains(l)) this.bidResultFinishListeners.add(l);
    }

    public void removeBidResultFinishListener(BidResultFinishListener l)
    {
        this.bidResultFinishListeners.remove(l);
    }

    public void addResetNotifier(ResetNotifier l)
    {
        if (!this.resetNotifiers.contains(l)) this.resetNotifiers.add(l);
    }

    public void removeResetNotifier(ResetNotifier l)
    {
        this.resetNotifiers.remove(l);
    }

    public void addClearNotifier(ClearNotifier l)
    {
        if (!this.clearNotifiers.contains(l)) this.clearNotifiers.add(l);
    }

    public void removeClearNotifier(ClearNotifier l)
    {
        this.clearNotifiers.remove(l);
    }

    public void addInfoListener(InfoListener l)
    {
        if (!this.infoListeners.contains(l)) this.infoListeners.add(l);
    }

    public void removeInfoListener(InfoListener l)
    {
        this.infoListeners.remove(l);
    }

    // ======================== Public Query ========================

    public int getCurrentSeat()
    {
        // Returns 0 until the first settlement past 13 rounds, then the last value polled from
        // pendingTurns.
        return this.currentSeat;
    }

    // ======================== Private Helpers ========================

    /**
     * Resolves a completed trick: picks the winning card, records the trick,
     * credits the winning player and settles the round after thirteen tricks.
     */
    private void commitDiscard()
    {
        // The trick belongs to the newest round. playCard calls this only when the pile holds four
        // cards, so get(0) below always exists.
        Match round = this.rounds.get(this.rounds.size() - 1);
        int trumpSuit = round.index;
        // The first card played starts as the winner.
        CardPlayInfo winner = this.discardPile.members.get(0);
        for (CardPlayInfo draw : this.discardPile.members) {
            // A card takes the lead with a higher number in the winner's suit, or as trump against
            // a non-trump winner. Example with trumpSuit 2 and plays (1,10), (1,12), (2,3), (2,5):
            // (1,12) beats (1,10), (2,3) beats it as trump, (2,5) beats it as the higher trump, so
            // (2,5) wins. A card of a third, non-trump suit never wins.
            if ((draw.cardType == winner.cardType && draw.cardNumber > winner.cardNumber) || (draw.cardType == trumpSuit && winner.cardType != trumpSuit)) {
                winner = draw;
            }
        }
        // head records the winner for the step credit below and for BidInfo listeners.
        this.discardPile.head = winner;
        // The size of round.groups counts the tricks and drives the thirteen-trick check below.
        round.groups.add(this.discardPile);

        // Only the first step whose seat equals the winner's playerId gains one in x; if no step
        // matches, nobody is credited.
        Iterator<StepInfo> iter = round.steps.iterator();
        while (iter.hasNext()) {
            StepInfo record = iter.next();
            if (this.discardPile.head.playerId == record.detail.seat) {
                record.x = record.x + 1;
                break;
            }
        }

        // The trick is announced before settlement, so info listeners see the thirteenth trick
        // before slot listeners see the round result.
        BidInfo info = new BidInfo(this.discardPile);
        dispatchDiscard(info);

        // The check is for exactly 13, so each round settles once; later plays into the same round
        // would push the count past 13 and never settle again.
        if (round.groups.size() == 13) {
            settleRound();
        }
    }

    /**
     * Scores the finished round, adds the previous round's totals, and either
     * starts the next round or ends the game.
     */
    private void settleRound()
    {
        // passed is the previous round, or null for the first round since configure or reset.
        Match round = this.rounds.get(this.rounds.size() - 1);
        Match passed = null;
        if (this.rounds.size() > 1) {
            passed = this.rounds.get(this.rounds.size() - 2);
        }

        if (!hasWinningTile(round)) {
            // Nobody made their bid: the round is not scored, only carried over
            round.open = false;

            // If the previous round was also unscored, its depth is added to this round's.
            // Example: depths 1 and 1 give 2, and a third unscored round in a row reaches 3.
            // Totals in y are carried by matching seat; a seat absent from the previous round gets
            // nothing.
            if (passed != null) {
                if(!passed.open) {
                    round.depth += passed.depth;
                }
                for (StepInfo r : round.steps) {
                    for (StepInfo p : passed.steps) {
                        if (r.detail.seat == p.detail.seat) {
                            r.y = r.y + p.y;
                            break;
                        }
                    }
                }
            }
        } else {
            // Both flags must be set before scoreRound, which reads active and finished.
            markSoleExact(round);
            markSoleMiss(round);

            if (passed != null) {
                if(!passed.open) {
                    round.depth += passed.depth;
                }
                // Scoring runs before the previous totals are added, so depth multiplies only this
                // round's points and never the carried totals.
                scoreRound(round);
                for (StepInfo r : round.steps) {
                    for (StepInfo p : passed.steps) {
                        if (r.detail.seat == p.detail.seat) {
                            r.y = r.y + p.y;
                            break;
                        }
                    }
                }
            } else {
                // The first round has no earlier totals to carry.
                scoreRound(round);
            }
        }

        // While turn values remain, the next hands are dealt and announced together with the round
        // just settled.
        if (this.pendingTurns.size() > 0) {
            ArrayList<Sequence> seats = this.seats = this.board.deal();
            SlotEvent results = new SlotEvent(round, seats);
            dispatchResult(results);

            // From 13 rounds on, each settlement polls the next turn value into currentSeat and
            // signals bid-result-reset listeners; earlier settlements signal drop listeners
            // instead.
            if (this.rounds.size() >= 13) {
                this.currentSeat = this.pendingTurns.poll();
                BidResult hand = new BidResult(seatIndex, new SessionState(), new ArrayList<>());
                dispatchSeatState(hand);
            } else {
                BidResult hand = new BidResult(seatIndex, new SessionState(), new ArrayList<>());
                dispatchSeat(hand);
            }
        } else {
            // With no turns left, the final round goes to the table's deal listeners, then reset()
            // clears the session and refills the countdown.
            WinnerInfo finalState = new WinnerInfo(round);
            dispatchScore(finalState);
            reset();
        }
    }

    /** Checks whether any player took exactly as many tricks as they bid. */
    private boolean hasWinningTile(Match info)
    {
        // Returns true at the first step whose x equals its tricks; a round with no steps returns
        // false and is therefore left unscored.
        Iterator<StepInfo> iter = info.steps.iterator();
        while (iter.hasNext()) {
            StepInfo result = iter.next();
            if (result.detail.tricks == result.x) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flags the player whose tricks equal their bid, if exactly one player
     * made their bid.
     */
    private void markSoleExact(Match info)
    {
        // hit ends as the last match; it is flagged only when the match count is exactly one, so
        // it is that single step. With zero or several matches nothing is flagged.
        List<StepInfo> hits = new ArrayList<>();
        StepInfo hit = null;
        Iterator<StepInfo> iter = info.steps.iterator();
        while (iter.hasNext()) {
            StepInfo result = iter.next();
            if (result.x == result.detail.tricks) {
                hits.add(result);
                hit = result;
            }
        }
        if (hits.size() == 1) {
            hit.active = true;
        }
    }

    /**
     * Flags the player whose tricks differ from their bid, if exactly one
     * player missed their bid.
     */
    private void markSoleMiss(Match player)
    {
        // Mirror of markSoleExact: finished is set only when exactly one step's x differs from its
        // tricks.
        List<StepInfo> responses = new ArrayList<>();
        StepInfo hit = null;
        Iterator<StepInfo> iter = player.steps.iterator();
        while (iter.hasNext()) {
            StepInfo result = iter.next();
            if (result.x != result.detail.tricks) {
                responses.add(result);
                hit = result;
            }
        }
        if (responses.size() == 1) {
            hit.finished = true;
        }
    }

    /** Applies win/miss scoring bonuses to a single completed round. */
    private void scoreRound(Match record)
    {
        // Made bid, example: tricks 3, x 3, no flags or bonus, y 0, depth 1 gives 0+3+13 = 16.
        // With made, exact or under it is 26. A bid of 8 or more doubles the sum at that point, so
        // later additions (active, bonus times 10, a zero bid with negative target) are not
        // doubled; depth then multiplies the whole y.
        Iterator<StepInfo> lIterator = record.steps.iterator();
        while (lIterator.hasNext()) {
            StepInfo step = lIterator.next();
            if (step.x == step.detail.tricks) {
                step.y = step.y + step.x;
                step.y = step.y + 13;
                if (step.detail.made || step.detail.exact || step.detail.under) {
                    step.y = step.y + 10;
                }
                if (step.detail.tricks >= 8) {
                    step.y = step.y * 2;
                }
                if (step.active) {
                    step.y = step.y + 10;
                }
                if (step.detail.bonus > 0) {
                    step.y = step.y + (step.detail.bonus * 10);
                }
                if (step.detail.tricks == 0 && record.target < 0) {
                    step.y = step.y + 10;
                }
                step.y = step.y * record.depth;
            } else {
                // Missed bid, example: tricks 4, x 2, y 0 gives -2; made/exact/under and finished
                // each subtract 10, a bid of 8 or more doubles the running value, and depth
                // multiplies the result.
                step.y = step.y - Math.abs(step.x - step.detail.tricks);
                if (step.detail.made || step.detail.exact || step.detail.under) {
                    step.y = step.y - 10;
                }
                if (step.detail.tricks >= 8) {
                    step.y = step.y * 2;
                }
                if (step.finished) {
                    step.y = step.y - 10;
                }
                if (step.detail.bonus > 0) {
                    step.y = step.y - (step.detail.bonus * 10);
                }
                if (step.detail.tricks == 0 && record.target < 0) {
                    step.y = step.y - 10;
                }
                step.y = step.y * record.depth;
            }
        }
    }

    /**
     * Maps 0→1→2→3→0; any other input returns -1. It advances seatIndex and names the next player
     * after each card.
     */
    private int nextSeat(int turn)
    {
        int result = -1;
        switch (turn) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 0;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Builds a new round from a board, creating one step record per entry
     * of the board's cells.
     */
    private void addRoundFromBoard(BoardMap board)
    {
        // One StepInfo is made per cell, taken in keyAt index order, so step order follows the
        // cells' key order.
        Match round = new Match();
        for (int i = 0; i < board.cells.size(); i ++) {
            StepInfo step = new StepInfo();
            step.detail = board.cells.get(board.cells.keyAt(i));
            round.steps.add(step);
        }
        // The board's height becomes target, whose sign scoreRound checks for zero bids, and its
        // width becomes index, read as trumpSuit.
        round.target = board.height;
        round.index = board.width;
        // New rounds are appended, so playCard, commitDiscard and settleRound always use the last
        // element.
        this.rounds.add(round);
    }

    /**
     * Processes a single card play: removes the card from its player's hand,
     * adds it to the current trick and either resolves the full trick or
     * announces the play.
     */
    public void playCard(CardPlayInfo event)
    {
        // Plays arriving before any round exists are dropped silently.
        if (this.rounds.size() > 0) {
            CardPlayInfo rFound = null;
            // playerId indexes seats directly, so it must lie within the dealt list or get throws.
            Sequence session = this.seats.get(event.playerId);
            Iterator<CardPlayInfo> iter = session.rows.iterator();
            while (iter.hasNext()) {
                CardPlayInfo result = iter.next();
                // The first card in the hand with the same number and type is taken.
                if (result.cardNumber == event.cardNumber && result.cardType == event.cardType) {
                    rFound = result;
                    break;
                }
            }

            // A card not found in the hand is ignored, with no dispatch and no change to the
            // trick.
            if (rFound != null) {
                session = this.seats.get(rFound.playerId);
                session.rows.remove(rFound);

                // The incoming event, not the hand's copy, joins the pile, so the winner's
                // playerId in commitDiscard comes from the event.
                this.discardPile.members.add(event);

                int trumpSuit = this.rounds.get(this.rounds.size() - 1).index;
                int currentTurn = nextSeat(event.playerId);
                // The fourth card resolves the trick and starts an empty pile; no PlayInfo is sent
                // for it.
                if (this.discardPile.members.size() == 4) {
                    commitDiscard();
                    this.discardPile = new Group();
                } else {
                    // PlayInfo holds the next seat, the card, the first card's type in the trick
                    // and trumpSuit.
                    PlayInfo moveEvent = new PlayInfo(currentTurn, event, this.discardPile.members.get(0).cardType, trumpSuit);
                    this.dispatchClaim(moveEvent);
                }
            }
        }
    }

    /**
     * Submits a bid call to the dispatcher once thirteen rounds are recorded
     * and the table is unlocked, otherwise to the game wall.
     */
    public void submitBid(BidCall draw)
    {
        // Both conditions are needed for the dispatcher: with fewer than 13 rounds, or while
        // onReset3 has locked the table, the bid goes to the wall.
        if (this.rounds.size() >= 13 && !this.locked) {
            this.dispatcher.onBidCall(draw);
        } else {
            this.wall.dispatch(draw);
        }
    }
}
