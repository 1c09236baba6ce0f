/*
 * Runs a four-seat card game on the client. It owns a GameController and an EventDispatcher,
 * registers itself with both, and relays their callbacks to its own listener lists. Alongside that
 * it keeps the rounds, the trick in progress, a starting seat and a queue of levels. Bids enter
 * through submitBid and reach the controller or the dispatcher depending on round count and pause
 * state; each round reported back becomes a Round of Moves in addRound. Cards enter through
 * submitCard, which checks them against the dealt piles: every fourth card closes a trick in
 * playCard, and the thirteenth trick closes the round in finishRound, which scores, carries values
 * forward and deals again or ends the game. init must run before any other method, and restore
 * replays saved bids and cards through this same path.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.BlockWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.CellHeader;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ChunkListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.FrameWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.game.core.event.CompleteListener;
import com.albenix.estmeshmobile.client.game.core.event.EventDispatcher;
import com.albenix.estmeshmobile.client.game.core.rules.AwaitMoveListener;
import com.albenix.estmeshmobile.client.game.core.rules.BidMadeListener;
import com.albenix.estmeshmobile.client.game.core.rules.BidRequestListener;
import com.albenix.estmeshmobile.client.game.core.rules.CardPlayedListener;
import com.albenix.estmeshmobile.client.game.core.rules.DealStartListener;
import com.albenix.estmeshmobile.client.game.core.rules.GameController;
import com.albenix.estmeshmobile.client.game.core.rules.MoveStartedListener;
import com.albenix.estmeshmobile.client.game.core.rules.ResetListener;
import com.albenix.estmeshmobile.client.game.core.rules.RoundEndListener;
import com.albenix.estmeshmobile.client.game.core.rules.TrickEndListener;
import com.albenix.estmeshmobile.client.game.core.rules.TurnListener;
import com.albenix.estmeshmobile.client.game.core.state.Chain;
import com.albenix.estmeshmobile.client.game.core.state.Group;
import com.albenix.estmeshmobile.client.game.core.state.Move;
import com.albenix.estmeshmobile.client.game.core.state.Round;
import com.albenix.estmeshmobile.client.game.core.state.Tier;
import com.albenix.estmeshmobile.client.game.core.state.Turn;
import com.albenix.estmeshmobile.client.messages2.CallBid;
import com.albenix.estmeshmobile.client.messages2.Card;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;

/**
 * The listener types named without a package in the fields and in the add and remove methods
 * belong to this package. They are separate from the event-package types of the same simple name
 * that this class implements through fully qualified names.
 */
public final class GameEngine implements com.albenix.estmeshmobile.client.game.core.event.ResultListener, CompleteListener, com.albenix.estmeshmobile.client.game.core.event.ColumnListener, com.albenix.estmeshmobile.client.game.core.event.ColumnEndListener, com.albenix.estmeshmobile.client.game.core.event.ResetListener, com.albenix.estmeshmobile.client.game.core.event.StateListener, RoundEndListener, TrickEndListener, ResetListener, AwaitMoveListener, TurnListener, BidRequestListener, BidMadeListener, CardPlayedListener, MoveStartedListener, DealStartListener {
    /**
     * Receives bids while fewer than 13 rounds exist or while paused. It is built in init, cleared
     * in resetGame and resumed from the dispatcher's state in onReset2.
     */
    private GameController deck;
    /**
     * Receives bids from the 13th round on unless paused. Its state is cleared in resetGame and
     * read in onReset2.
     */
    private EventDispatcher board;
    /**
     * Each list is tied to its element type, not its field name: only add and remove methods for
     * that type touch it, and exactly one notify method walks it.
     */
    private final ArrayList<ResultEndListener> cardListeners = new ArrayList<>(50);
    private final ArrayList<ColumnSkipListener> roundListeners = new ArrayList<>(50);
    private final ArrayList<ColumnFlushListener> trickListeners = new ArrayList<>(50);
    private final ArrayList<ColumnStartListener> dealListeners = new ArrayList<>(50);
    private final ArrayList<ColumnResetListener> turnListeners = new ArrayList<>(50);
    private final ArrayList<StateEndListener> scoreListeners = new ArrayList<>(50);
    private final ArrayList<StateFailListener> stateListeners = new ArrayList<>(50);
    private final ArrayList<StateDoneListener> boardListeners = new ArrayList<>(50);
    private final ArrayList<StateResetListener> moveListeners = new ArrayList<>(50);
    private final ArrayList<ResultListener> pileListeners = new ArrayList<>(50);
    private final ArrayList<ColumnEndListener> endListeners = new ArrayList<>(50);
    private final ArrayList<ColumnListener> undoListeners = new ArrayList<>(50);
    private final ArrayList<ChunkListener> selectListeners = new ArrayList<>(50);
    private final ArrayList<ChunkEndListener> resetListeners = new ArrayList<>(50);
    private final ArrayList<StateListener> startListeners = new ArrayList<>(50);
    private final ArrayList<FinishListener> timerListeners = new ArrayList<>(50);
    private final ArrayList<SummaryListener> pauseListeners = new ArrayList<>(50);
    private final ArrayList<CellListener> cardDealtListeners = new ArrayList<>(50);
    private final ArrayList<BlockListener> scoreUpdateListeners = new ArrayList<>(50);
    private final ArrayList<FrameListener> tickListeners = new ArrayList<>(50);
    private final ArrayList<SegmentListener> hintListeners = new ArrayList<>(50);
    private final ArrayList<StopListener> saveListeners = new ArrayList<>(50);
    private final ArrayList<StartListener> stopListeners = new ArrayList<>(50);
    /**
     * Every deal() result replaces piles, so submitCard always checks cards against the latest
     * deal.
     */
    private Dealer scorer;
    /**
     * Set by onReset2 and cleared by onRoundEnd and resetGame. While set, submitBid routes to the
     * controller even past 13 rounds.
     */
    private boolean paused;
    /**
     * One Round per reported result, appended by addRound, with the last entry being the round in
     * play. Its size decides bid routing, whether a level is polled, and whether submitCard
     * accepts cards at all.
     */
    private ArrayList<Round> rounds;
    /**
     * Holds up to four cards. After the fourth, playCard stores it in the round and submitCard
     * replaces it with a fresh Chain, so a stored trick is never written again.
     */
    private Chain trick;
    /**
     * Advanced with nextTurn once per added round. It goes out in every ColumnWrapper the engine
     * builds itself.
     */
    private int turn;
    /**
     * Filled only by restore and drained at once by dealPending.
     */
    private Queue<CallBid> dealQueue;
    /**
     * Filled by restore and drained at most 52 at a time, after each round is added, so a replayed
     * card always finds a round in place.
     */
    private Queue<Card> pendingCards;
    /**
     * Levels 5 down to 1. finishRound polls one per finished round from the 13th on and ends the
     * game when the queue is empty, so without onReset2 play stops after the 18th round.
     */
    private Queue<Integer> levelQueue;
    private ArrayList<Group> piles;
    /**
     * 0 until the first poll. onResult stamps it on each new round, where it becomes the phase.
     */
    private int level;

    /**
     * Every notify method walks its list with a for-each iterator. A listener that adds to or
     * removes from that same list during dispatch makes the iterator throw
     * ConcurrentModificationException.
     */
    private void notifyCardDealt(CellHeader data) {
        for ( CellListener listener : cardDealtListeners ) {
            listener.onCell(data);
        }
    }

    private void notifyRoundEnd(FrameWrapper data) {
        for ( FrameListener listener : tickListeners ) {
            listener.onFrame(data);
        }
    }

    private void notifyRoundStart(SegmentListWrapper data) {
        for ( SegmentListener listener : hintListeners ) {
            listener.onSegments(data);
        }
    }

    private void notifyChunksEnd(ChunkListWrapper data) {
        for ( ChunkEndListener listener : resetListeners ) {
            listener.onChunksEnd(data);
        }
    }

    private void notifyTrickEnd(SummaryWrapper data) {
        for ( SummaryListener listener : pauseListeners ) {
            listener.onSummary(data);
        }
    }

    private void notifyCardPlayed(BlockWrapper data) {
        for ( BlockListener listener : scoreUpdateListeners ) {
            listener.onBlock(data);
        }
    }

    private void notifyPileTaken(StateWrapper data) {
        for ( StateFailListener listener : stateListeners ) {
            listener.onStateFail(data);
        }
    }

    private void notifyPileChanged(StateWrapper data) {
        for ( StateDoneListener listener : boardListeners ) {
            listener.onStateDone(data);
        }
    }

    private void notifyPileMoved(StateWrapper data) {
        for ( StateListener listener : startListeners ) {
            listener.onState(data);
        }
    }

    private void notifyUndo(ColumnWrapper data) {
        for ( ColumnListener listener : undoListeners ) {
            listener.onColumn(data);
        }
    }

    private void notifyTick() {
        for ( StartListener listener : stopListeners ) {
            listener.onStart();
        }
    }

    private void notifyStop() {
        for ( StopListener listener : saveListeners ) {
            listener.onStop();
        }
    }

    private void notifyPause() {
        for ( FinishListener listener : timerListeners ) {
            listener.onFinish();
        }
    }

    private void notifyRoundReset(ColumnWrapper data) {
        for ( ColumnEndListener listener : endListeners ) {
            listener.onColumnEnd(data);
        }
    }

    private void notifyTrickUpdate(ColumnWrapper data) {
        for ( ColumnSkipListener listener : roundListeners ) {
            listener.onColumnSkip(data);
        }
    }

    private void notifyTimerUpdate(ColumnWrapper data) {
        for ( ColumnStartListener listener : dealListeners ) {
            listener.onColumnStart(data);
        }
    }

    private void notifyScoreChanged(ColumnWrapper data) {
        for ( ColumnResetListener listener : turnListeners ) {
            listener.onColumnReset(data);
        }
    }

    private void notifyHint(ColumnWrapper data) {
        for ( ColumnFlushListener listener : trickListeners ) {
            listener.onColumnFlush(data);
        }
    }

    private void notifyBoardLoaded(StateWrapper data) {
        for ( StateResetListener listener : moveListeners ) {
            listener.onStateReset(data);
        }
    }

    private void notifyBoardChanged(StateWrapper data) {
        for ( StateEndListener listener : scoreListeners ) {
            listener.onStateEnd(data);
        }
    }

    private void notifyChunks(ChunkListWrapper data) {
        for ( ChunkListener listener : selectListeners ) {
            listener.onChunks(data);
        }
    }

    private void notifyMoveMade(ResultWrapper data) {
        for ( ResultListener listener : pileListeners ) {
            listener.onResult(data);
        }
    }

    private void notifyMoveUndone(ResultWrapper data) {
        for ( ResultEndListener listener : cardListeners ) {
            listener.onResultEnd(data);
        }
    }

    /**
     * Builds one Move per tier entry in keyAt order, each holding that entry's state. maxLevel
     * becomes rank (a negative rank enables the zero-total extra in scoreRound) and minLevel
     * becomes phase, the card type that beats all others in playCard.
     */
    private void addRound(Tier data) {
        Round round = new Round();
        for ( int i = 0; i < data.entries.size(); i++ ) {
            Move move = new Move();
            move.state = data.entries.get(data.entries.keyAt(i));
            round.moves.add(move);
        }
        round.rank = data.maxLevel;
        round.phase = data.minLevel;
        rounds.add(round);
    }

    /**
     * Runs once the 13th trick of the last round is stored. A previous round that is not paused
     * adds its multiplier to this one's; for example, previous 2 plus current 1 scores this round
     * at 3. Each seat's earlier value is added only after scoring, so a seat that had 20 and now
     * scores 15 ends on 35, and the multiplier never scales carried points.
     */
    private void finishRound() {
        Round current = rounds.get(rounds.size() - 1);
        Round last = null;
        if ( rounds.size() > 1 ) {
            last = rounds.get(rounds.size() - 2);
        }
        // The flags are set first because scoreRound reads active and done.
        if ( isRoundWon(current) ) {
            markLeaders(current);

            markFollowers(current);

            if ( last != null ) {
                if ( !( last.paused ) ) {
                    current.multiplier += last.multiplier;
                }

                scoreRound(current);

                for ( Move move : current.moves ) {
                    for ( Move _last : last.moves ) {
                        // Moves are paired by state.seat, not by list position. A player missing
                        // from the previous round keeps only this round's value.
                        if ( move.state.seat == _last.state.seat ) {
                            move.value += _last.value;
                            break;
                        }
                    }
                }
            } else {
                scoreRound(current);
            }
        } else {
            // When no move's count matched its total, nothing is scored and values only carry
            // over. Left unpaused, this round passes its multiplier on to the next one.
            current.paused = false;

            if ( last != null ) {
                if ( !( last.paused ) ) {
                    current.multiplier += last.multiplier;
                }

                for ( Move move : current.moves ) {
                    for ( Move _last : last.moves ) {
                        if ( move.state.seat == _last.state.seat ) {
                            move.value += _last.value;
                            break;
                        }
                    }
                }
            }
        }

        // While levels remain, the summary goes out with a fresh deal. From the 13th round on, a
        // level is also polled and the reset listeners hear it; before that, the skip listeners
        // do. With the queue empty, only the frame listeners receive the round, and resetGame
        // wipes all state.
        if ( levelQueue.size() > 0 ) {
            notifyTrickEnd(new SummaryWrapper(current, piles = scorer.deal()));
            if ( rounds.size() >= 13 ) {
                level = levelQueue.poll();
                notifyRoundReset(new ColumnWrapper(turn, new Turn(), new ArrayList<Integer>()));
            } else {
                notifyTrickUpdate(new ColumnWrapper(turn, new Turn(), new ArrayList<Integer>()));
            }
        } else {
            notifyRoundEnd(new FrameWrapper(current));
            resetGame();
            return;
        }
    }

    /**
     * A move whose count equals state.tricks gains points; any other move loses points. For a hit
     * on a fresh move at value 0 with total 8, no flags, no tricks and multiplier 1: 8 + 13 = 21,
     * doubled to 42. For a miss with count 2 and total 5: -3.
     */
    private void scoreRound(Round round) {
        for ( Move move : round.moves ) {
            if ( move.kind == move.state.tricks ) {
                move.value += move.kind;
                move.value += 13;

                // All three flags share one step, so any number of them set still adds only 10.
                if ( move.state.made || move.state.exact || move.state.under ) {
                    move.value += 10;
                }

                // Doubling comes after the base and flag steps but before the active, bonus and
                // zero-total extras, so those extras are never doubled. With active set, the
                // 8-of-8 hit gives 42 + 10 = 52.
                if ( move.state.tricks >= 8 ) {
                    move.value *= 2;
                }

                if ( move.active ) {
                    move.value += 10;
                }

                if ( move.state.bonus > 0 ) {
                    move.value += ( 10 * move.state.bonus );
                }

                if ( ( move.state.tricks == 0 ) && ( round.rank < 0 ) ) {
                    move.value += 10;
                }

                // The multiplier scales everything value holds at this point. finishRound adds
                // earlier rounds' values only afterwards.
                move.value *= round.multiplier;
            } else {
                // For a miss with count 6, total 9 and multiplier 2: the step gives -3, the total
                // of 9 doubles it to -6, and the multiplier makes it -12.
                move.value -= Math.abs(move.kind - move.state.tricks);

                if ( move.state.made || move.state.exact || move.state.under ) {
                    move.value -= 10;
                }

                if ( move.state.tricks >= 8 ) {
                    move.value *= 2;
                }

                if ( move.done ) {
                    move.value -= 10;
                }

                if ( move.state.bonus > 0 ) {
                    move.value -= ( 10 * move.state.bonus );
                }

                if ( ( move.state.tricks == 0 ) && ( round.rank < 0 ) ) {
                    move.value -= 10;
                }

                move.value *= round.multiplier;
            }
        }
    }

    // Next seat in play order; -1 for an unknown seat
    private int nextTurn(int data) {
        int turn = -1;

        switch ( data ) {
            case 0:
                turn = 1;
                break;
            case 1:
                turn = 2;
                break;
            case 2:
                turn = 3;
                break;
            case 3:
                turn = 0;
                break;
        }

        return turn;
    }

    /**
     * Replays queued bids in order. Each one passes through submitBid, so its route depends on how
     * many rounds exist at the moment it is replayed.
     */
    private void dealPending() {
        while ( dealQueue.size() > 0 ) {
            submitBid(dealQueue.poll());
        }
    }

    /**
     * True as soon as one move's count equals its total. A round without moves is never won, so
     * scoreRound does not run for it.
     */
    private boolean isRoundWon(Round round) {
        boolean isWon = false;

        for ( Move move : round.moves ) {
            if ( move.state.tricks == move.kind ) {
                isWon = true;
                break;
            }
        }

        return isWon;
    }

    /**
     * Flags a move only when exactly one move hit; with two or more hits, none is flagged. The
     * count check also guarantees move is non-null when it is used.
     */
    private void markLeaders(Round round) {
        int count = 0;
        Move move = null;
        for ( Move _move : round.moves ) {
            if ( _move.kind == _move.state.tricks ) {
                count++;
                move = _move;
            }
        }
        if ( count == 1 ) {
            move.active = true;
        }
    }

    /**
     * Mirrors markLeaders for misses. A lone miss gets done, which costs it 10 more in scoreRound.
     */
    private void markFollowers(Round round) {
        int count = 0;
        Move move = null;
        for ( Move _move : round.moves ) {
            if ( _move.kind != _move.state.tricks ) {
                count++;
                move = _move;
            }
        }
        if ( count == 1 ) {
            move.done = true;
        }
    }

    /**
     * Lead is compared against the winner so far, not the first card. Example with phase 3 and
     * cards played in seat order 0 to 3 as type 1 #5, type 2 #9, type 1 #7, type 3 #2: the lead
     * becomes 1/7, then 3/2, so seat 3's count rises by one. Once the lead is of the phase type,
     * only a higher card of that type replaces it.
     */
    private void playCard() {
        Card lead;
        Round current = rounds.get(rounds.size() - 1);
        int tour = current.phase;

        // Only submitCard calls this, and only when the fourth card is in, so the list is never
        // empty here.
        lead = trick.members.get(0);

        // a higher card of the leading type, or a card of the round's phase type over any other, takes the lead
        for ( Card card : trick.members ) {
            if ( ( ( card.cardType == lead.cardType ) && ( card.cardNumber > lead.cardNumber ) ) || ( ( card.cardType == tour ) && ( lead.cardType != tour ) ) ) {
                lead = card;
            }
        }

        trick.head = lead;

        current.groups.add(trick);

        // The winner's move.kind counts tricks taken. It is compared against state.tricks at
        // scoring. A head whose playerId matches no move is counted for nobody.
        for ( Move move : current.moves ) {
            if ( trick.head.playerId == move.state.seat ) {
                move.kind++;
                break;
            }
        }

        notifyCardPlayed(new BlockWrapper(trick));

        // Thirteen tricks of four cards use 52 cards, the same bound the replay loops drain per
        // round.
        if ( current.groups.size() == 13 ) {
            finishRound();
        }
    }

    /**
     * Called only from init. A second init registers the engine on the new controller and
     * dispatcher it creates.
     */
    private void registerListeners() {
        deck.addResetListener(this);

        deck.addRoundEndListener(this);
        deck.addTrickEndListener(this);
        deck.addAwaitMoveListener(this);
        deck.addMoveStartedListener(this);
        deck.addDealStartListener(this);
        deck.addBidMadeListener(this);
        deck.addTurnListener(this);
        deck.addBidRequestListener(this);
        deck.addCardPlayedListener(this);

        board.addResultListener(this);
        board.addStateListener(this);
        board.addCompleteListener(this);
        board.addColumnEndListener(this);
        board.addColumnListener(this);
        board.addResetListener(this);
    }

    /**
     * scorer exists only after init, so this must follow init.
     */
    public void setSeed(int input) {
        scorer.seed = input;
    }

    /**
     * max and min go straight to the Dealer. Every structure the other methods use is created
     * here, and registerListeners runs last, after all the state it may touch is built.
     */
    public void init(int max, int min) {
        deck = new GameController();
        deck.reset();

        board = new EventDispatcher();
        board.reset();

        scorer = new Dealer();
        scorer.setState(max, min);

        rounds = new ArrayList<>(30);
        dealQueue = new ArrayDeque<>(300);
        pendingCards = new ArrayDeque<>(1200);
        levelQueue = new ArrayDeque<>(5);
        // resetGame refills the queue in this same order.
        levelQueue.offer(5);
        levelQueue.offer(4);
        levelQueue.offer(3);
        levelQueue.offer(2);
        levelQueue.offer(1);
        level = 0;

        trick = new Chain();

        paused = false;

        turn = 0;
        piles = new ArrayList<>(4);

        registerListeners();
    }

    /**
     * For example, once the 13th round is added, rounds.size() is 13, so bids go to the
     * dispatcher. After onReset2 they return to the controller until onRoundEnd clears paused.
     */
    public void submitBid(CallBid input) {
        if ( ( rounds.size() >= 13 ) && !( paused ) ) {
            board.onCallBid(input);
        } else {
            deck.onCall(input);
        }
    }

    /**
     * Ignored when no round exists yet or when the pile at index playerId lacks a card of that
     * number and type. piles must hold that index, or get throws. The matched card leaves the
     * pile, so the same card played twice is dropped the second time.
     */
    public void submitCard(Card input) {
        if ( rounds.size() > 0 ) {
            Card card = null;
            for ( Card _card : piles.get(input.playerId).children ) {
                if ( ( _card.cardNumber == input.cardNumber ) && ( _card.cardType == input.cardType ) ) {
                    card = _card;
                    break;
                }
            }

            if ( card != null ) {
                piles.get(card.playerId).children.remove(card);
            } else {
                return;
            }

            // The caller's card is stored, not the pile's; the two match only by number and type.
            trick.members.add(input);

            Round round = rounds.get(rounds.size() - 1);

            int phase = round.phase;

            int next = nextTurn(input.playerId);

            // Below four cards, listeners learn the next seat, the card, the led type and the
            // round's phase.
            if ( trick.members.size() == 4 ) {
                playCard();

                trick = new Chain();
            } else {
                notifyCardDealt(new CellHeader(next, input, trick.members.get(0).cardType, phase));
            }
        }
    }

    /**
     * Stamps the current level before addRound, so the new round's phase equals that level. It
     * then replays up to 52 pending cards, one round's worth.
     */
    @Override
    public void onResult(ResultWrapper data) {
        data.bundle.minLevel = level;

        addRound(data.bundle);

        turn = nextTurn(turn);

        notifyMoveMade(data);

        for ( int i = 0; ( i < 52 ) && ( pendingCards.size() > 0 ); i++ ) {
            submitCard(pendingCards.poll());
        }
    }

    /**
     * Deals again, replacing piles, and announces the deal before the reset carrying the current
     * turn.
     */
    @Override
    public void onComplete() {
        notifyChunks(new ChunkListWrapper(piles = scorer.deal()));
        notifyRoundReset(new ColumnWrapper(turn, new Turn(), new ArrayList<Integer>()));
    }

    /**
     * A plain relay: the dispatcher's event reaches this engine's listeners unchanged, as in the
     * other relay callbacks below.
     */
    @Override
    public void onState(StateWrapper data) {
        notifyPileMoved(data);
    }

    /**
     * Feeds the same list finishRound and onComplete use for level changes, so those listeners get
     * all three kinds through one call.
     */
    @Override
    public void onColumn(ColumnWrapper data) {
        notifyRoundReset(data);
    }

    /**
     * Each add method skips a listener already present by equals. Each remove method drops one
     * occurrence and does nothing when the listener is absent.
     */
    public void addBoardListener(StartListener input) {
        if ( !( stopListeners.contains(input) ) ) {
            stopListeners.add(input);
        }
    }

    public void addCardListener(CellListener input) {
        if ( !( cardDealtListeners.contains(input) ) ) {
            cardDealtListeners.add(input);
        }
    }

    public void addResultListener(ResultListener input) {
        if ( !( pileListeners.contains(input) ) ) {
            pileListeners.add(input);
        }
    }

    public void addStateListener(StateListener input) {
        if ( !( startListeners.contains(input) ) ) {
            startListeners.add(input);
        }
    }

    public void addFrameListener(FrameListener input) {
        if ( !( tickListeners.contains(input) ) ) {
            tickListeners.add(input);
        }
    }

    public void addSegmentListener(SegmentListener input) {
        if ( !( hintListeners.contains(input) ) ) {
            hintListeners.add(input);
        }
    }

    public void addChunkListener(ChunkListener input) {
        if ( !( selectListeners.contains(input) ) ) {
            selectListeners.add(input);
        }
    }

    public void addChunkEndListener(ChunkEndListener input) {
        if ( !( resetListeners.contains(input) ) ) {
            resetListeners.add(input);
        }
    }

    public void addResultEndListener(ResultEndListener input) {
        if ( !( cardListeners.contains(input) ) ) {
            cardListeners.add(input);
        }
    }

    public void addStateEndListener(StateEndListener input) {
        if ( !( scoreListeners.contains(input) ) ) {
            scoreListeners.add(input);
        }
    }

    public void addStateResetListener(StateResetListener input) {
        if ( !( moveListeners.contains(input) ) ) {
            moveListeners.add(input);
        }
    }

    public void addStateDoneListener(StateDoneListener input) {
        if ( !( boardListeners.contains(input) ) ) {
            boardListeners.add(input);
        }
    }

    public void addStateFailListener(StateFailListener input) {
        if ( !( stateListeners.contains(input) ) ) {
            stateListeners.add(input);
        }
    }

    public void addSummaryListener(SummaryListener input) {
        if ( !( pauseListeners.contains(input) ) ) {
            pauseListeners.add(input);
        }
    }

    public void addColumnListener(ColumnListener input) {
        if ( !( undoListeners.contains(input) ) ) {
            undoListeners.add(input);
        }
    }

    public void addColumnEndListener(ColumnEndListener input) {
        if ( !( endListeners.contains(input) ) ) {
            endListeners.add(input);
        }
    }

    public void addColumnStartListener(ColumnStartListener input) {
        if ( !( dealListeners.contains(input) ) ) {
            dealListeners.add(input);
        }
    }

    public void addColumnSkipListener(ColumnSkipListener input) {
        if ( !( roundListeners.contains(input) ) ) {
            roundListeners.add(input);
        }
    }

    public void addColumnFlushListener(ColumnFlushListener input) {
        if ( !( trickListeners.contains(input) ) ) {
            trickListeners.add(input);
        }
    }

    public void addColumnResetListener(ColumnResetListener input) {
        if ( !( turnListeners.contains(input) ) ) {
            turnListeners.add(input);
        }
    }

    public void addStopListener(StopListener input) {
        if ( !( saveListeners.contains(input) ) ) {
            saveListeners.add(input);
        }
    }

    public void addFinishListener(FinishListener input) {
        if ( !( timerListeners.contains(input) ) ) {
            timerListeners.add(input);
        }
    }

    public void addBlockListener(BlockListener input) {
        if ( !( scoreUpdateListeners.contains(input) ) ) {
            scoreUpdateListeners.add(input);
        }
    }

    /**
     * Starts from resetGame, so earlier rounds, queues and levels are dropped. With saved bids,
     * the deal is announced, the bids are replayed and the cards wait in pendingCards for each
     * round event. With none, a new game opens on seat 0, with the tick coming before the deal.
     */
    public void restore(ArrayList<CallBid> input, ArrayList<Card> cards) {
        resetGame();

        notifyStop();

        if ( input.size() > 0 ) {
            for ( CallBid bid : input ) {
                dealQueue.add(bid);
            }

            for ( Card card : cards ) {
                pendingCards.add(card);
            }

            // piles is replaced before any replay, so replayed cards are checked against this
            // deal.
            notifyRoundStart(new SegmentListWrapper(piles = scorer.deal()));

            dealPending();

            notifyTick();
        } else {
            notifyTick();
            notifyRoundStart(new SegmentListWrapper(piles = scorer.deal()));
            notifyTrickUpdate(new ColumnWrapper(turn, new Turn(), new ArrayList<Integer>()));
        }
    }

    /**
     * Pausing sends later bids back to the controller. The current level rejoins the end of the
     * queue, so it is polled again after the levels still waiting, and the controller resumes from
     * the dispatcher's state info.
     */
    @Override
    public void onReset2() {
        paused = true;

        levelQueue.offer(level);

        notifyPause();

        deck.resume(board.getState().info);
    }

    /**
     * Clears paused first, so later bids take the normal route again. Unlike onResult, it keeps
     * the minLevel the controller sent, so the round's phase comes from the controller.
     */
    @Override
    public void onRoundEnd(ResultWrapper data) {
        paused = false;

        turn = nextTurn(turn);

        addRound(data.bundle);

        notifyMoveUndone(data);

        for ( int i = 0; ( i < 52 ) && ( pendingCards.size() > 0 ); i++ ) {
            submitCard(pendingCards.poll());
        }
    }

    @Override
    public void onDealStart(StateWrapper data) {
        notifyPileTaken(data);
    }

    @Override
    public void onColumnEnd(ColumnWrapper data) {
        notifyUndo(data);
    }

    public void removeBoardListener(StartListener input) {
        stopListeners.remove(input);
    }

    public void removeCardListener(CellListener input) {
        cardDealtListeners.remove(input);
    }

    public void removeResultListener(ResultListener input) {
        pileListeners.remove(input);
    }

    public void removeStateListener(StateListener input) {
        startListeners.remove(input);
    }

    public void removeFrameListener(FrameListener input) {
        tickListeners.remove(input);
    }

    public void removeSegmentListener(SegmentListener input) {
        hintListeners.remove(input);
    }

    public void removeChunkListener(ChunkListener input) {
        selectListeners.remove(input);
    }

    public void removeChunkEndListener(ChunkEndListener input) {
        resetListeners.remove(input);
    }

    public void removeResultEndListener(ResultEndListener input) {
        cardListeners.remove(input);
    }

    public void removeStateEndListener(StateEndListener input) {
        scoreListeners.remove(input);
    }

    public void removeStateResetListener(StateResetListener input) {
        moveListeners.remove(input);
    }

    public void removeStateDoneListener(StateDoneListener input) {
        boardListeners.remove(input);
    }

    public void removeStateFailListener(StateFailListener input) {
        stateListeners.remove(input);
    }

    public void removeSummaryListener(SummaryListener input) {
        pauseListeners.remove(input);
    }

    public void removeColumnListener(ColumnListener input) {
        undoListeners.remove(input);
    }

    public void removeColumnEndListener(ColumnEndListener input) {
        endListeners.remove(input);
    }

    public void removeColumnStartListener(ColumnStartListener input) {
        dealListeners.remove(input);
    }

    public void removeColumnSkipListener(ColumnSkipListener input) {
        roundListeners.remove(input);
    }

    public void removeColumnFlushListener(ColumnFlushListener input) {
        trickListeners.remove(input);
    }

    public void removeColumnResetListener(ColumnResetListener input) {
        turnListeners.remove(input);
    }

    public void removeStopListener(StopListener input) {
        saveListeners.remove(input);
    }

    public void removeFinishListener(FinishListener input) {
        timerListeners.remove(input);
    }

    public void removeBlockListener(BlockListener input) {
        scoreUpdateListeners.remove(input);
    }

    /**
     * 0 until the 13th round finishes, then the most recently polled level.
     */
    public int getLevel() {
        return level;
    }

    @Override
    public void onMoveStarted(StateWrapper data) {
        notifyPileChanged(data);
    }

    @Override
    public void onCardPlayed(ColumnWrapper data) {
        notifyScoreChanged(data);
    }

    /**
     * Listeners and the Dealer with its seed survive a reset; all other state returns to its init
     * values.
     */
    public void resetGame() {
        deck.clear();

        board.clearState();

        turn = 0;

        rounds.clear();

        dealQueue.clear();
        pendingCards.clear();

        trick = new Chain();

        levelQueue.clear();
        levelQueue.offer(5);
        levelQueue.offer(4);
        levelQueue.offer(3);
        levelQueue.offer(2);
        levelQueue.offer(1);

        level = 0;

        paused = false;

        // piles is now empty, but rounds is empty too, so submitCard returns early and never
        // indexes piles until a round is added again.
        piles = new ArrayList<>(4);
    }

    @Override
    public void onAwaitMove(StateWrapper data) {
        notifyBoardLoaded(data);
    }

    @Override
    public void onBidRequested(ColumnWrapper data) {
        notifyHint(data);
    }

    /**
     * Like onComplete it deals again, but tells the chunk-end listeners and then the skip
     * listeners instead of the reset listeners.
     */
    @Override
    public void onReset() {
        notifyChunksEnd(new ChunkListWrapper(piles = scorer.deal()));
        notifyTrickUpdate(new ColumnWrapper(turn, new Turn(), new ArrayList<Integer>()));
    }

    @Override
    public void onTrickEnd(StateWrapper data) {
        notifyBoardChanged(data);
    }

    /**
     * The skip listeners hear controller turn changes here, as well as the round starts that
     * finishRound, onReset and restore produce.
     */
    @Override
    public void onTurnChanged(ColumnWrapper data) {
        notifyTrickUpdate(data);
    }

    @Override
    public void onBidMade(ColumnWrapper data) {
        notifyTimerUpdate(data);
    }
}
