package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.game.Card;
import com.albenix.estmeshmobile.client.game.TrumpCall;
import com.albenix.estmeshmobile.client.player.event.ChannelHolder;
import com.albenix.estmeshmobile.client.player.event.ChannelTracks;
import com.albenix.estmeshmobile.client.player.event.EventWithConfig;
import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;
import com.albenix.estmeshmobile.client.player.event.ProgramHolder;
import com.albenix.estmeshmobile.client.player.event.SlotAssignment;
import com.albenix.estmeshmobile.client.player.event.SlotEntry;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListWrapper;
import com.albenix.estmeshmobile.client.player.listener.CompleteListener;
import com.albenix.estmeshmobile.client.player.listener.EndListener;
import com.albenix.estmeshmobile.client.player.listener.EventListener;
import com.albenix.estmeshmobile.client.player.listener.FailListener;
import com.albenix.estmeshmobile.client.player.listener.PlaybackController;
import com.albenix.estmeshmobile.client.player.listener.SlotListener;
import com.albenix.estmeshmobile.client.player.listener.StartListener;
import com.albenix.estmeshmobile.client.player.listener.StateListener;
import com.albenix.estmeshmobile.client.board.model.Board;
import com.albenix.estmeshmobile.client.board.model.Cell;
import com.albenix.estmeshmobile.client.board.model.CellMap;
import com.albenix.estmeshmobile.client.board.model.Entry;
import com.albenix.estmeshmobile.client.board.model.Group;
import com.albenix.estmeshmobile.client.board.model.Row;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;

/**
 * Drives one bridge game. It relays PlaybackController events to its own listeners, records a
 * Board per hand, resolves tricks and keeps the running score. start() must run before any other
 * method, since every game field is null until then.
 */
public final class BridgeGameEngine implements StateListener,
                                               EventListener,
                                               StartListener,
                                               CompleteListener,
                                               EndListener,
                                               FailListener,
                                               SlotListener {


    /**
     * Created only in start(). reset() reinitializes it but keeps the same instance and its
     * registrations.
     */
    private PlaybackController deck;
    /**
     * Set by both double and redouble events, and cleared after each hand is scored and on reset.
     * While it is set, score changes are multiplied by 2.
     */
    private boolean doubled;
    private Deck setup;
    /**
     * One Board per hand, with the current hand last. After finishTrick, each Board holds
     * cumulative scores in width (seats 0/2) and height (seats 1/3).
     */
    private ArrayList<Board> rounds;
    /**
     * Bids from dealRound, drained in arrival order by flushIncoming.
     */
    private Queue<TrumpCall> incomingCards;
    /**
     * Cards from dealRound, replayed up to 52 at a time (13 tricks of 4) in onStateChanged.
     */
    private Queue<Card> incomingMoves;
    private Group currentTrick;
    /**
     * Seat 0 to 3, advanced once per controller state change, so the first hand after reset is led
     * by seat 1.
     */
    private int leader;
    /**
     * Hands indexed by playerId, replaced on every deal.
     */
    private ArrayList<Row> seatHands;

    /**
     * Each add method skips a listener already present (by equals), and each fire method calls
     * listeners in registration order. A callback must not add or remove listeners of the list
     * being fired, or the for-each loop throws ConcurrentModificationException.
     */
    private final ArrayList<RotateListener> rotateListeners = new ArrayList<>(50);
    private final ArrayList<ResultListener> resultListeners = new ArrayList<>(50);
    private final ArrayList<RoundStartListener> startListeners = new ArrayList<>(50);
    private final ArrayList<MessageListener> messageListeners = new ArrayList<>(50);
    private final ArrayList<PassListener> passListeners = new ArrayList<>(50);
    private final ArrayList<DoubleListener> doubleListeners = new ArrayList<>(50);
    private final ArrayList<RedoubleListener> redoubleListeners = new ArrayList<>(50);
    private final ArrayList<ResetListener> resetListeners = new ArrayList<>(50);
    private final ArrayList<StateChangeListener> stateListeners = new ArrayList<>(50);
    private final ArrayList<ScoreListener> scoreListeners = new ArrayList<>(50);
    private final ArrayList<DealListener> dealListeners = new ArrayList<>(50);
    private final ArrayList<ClaimListener> claimListeners = new ArrayList<>(50);
    private final ArrayList<PlayListener> playListeners = new ArrayList<>(50);
    private final ArrayList<TrickListener> trickListeners = new ArrayList<>(50);


    private void firePlay(SlotEntry entry) {
        for (PlayListener listener : playListeners) {
            listener.onPlay(entry);
        }
    }
    private void fireChannel(ChannelHolder frame) {
        for (ScoreListener listener : scoreListeners) {
            listener.onFrame(frame);
        }
    }
    private void fireTracks(TrackListHolder frame) {
        for (DealListener listener : dealListeners) {
            listener.onDeal(frame);
        }
    }
    private void fireTrackList(TrackListWrapper frame) {
        for (RoundStartListener listener : startListeners) {
            listener.onStart(frame);
        }
    }
    private void fireChannelTracks(ChannelTracks frame) {
        for (ClaimListener listener : claimListeners) {
            listener.onClaim(frame);
        }
    }
    private void fireProgram(ProgramHolder frame) {
        for (TrickListener listener : trickListeners) {
            listener.onTrick(frame);
        }
    }
    /**
     * Builds the current hand's Board from the controller state: four Entry slots, one per seat,
     * filled from the cell map by key. Keys must be 0 to 3, or get() throws. Slots with no key
     * keep the info a new Entry starts with.
     */
    private void addBoardFromCells(CellMap map) {
        Board board = new Board();
        for (int i = 0; i < 4; i++) {
            Entry entry = new Entry();
            board.entries.add(entry);
        }
        for (int i = 0; i < map.cells.size(); i++) {
            board.entries.get(map.cells.keyAt(i)).info = map.cells.get(map.cells.keyAt(i));
        }
        // The map size is stored as depth, which addCardToTrick and playCard read as the trump
        // suit.
        board.depth = map.size;
        rounds.add(board);
    }
    /**
     * Counts tricks per side (seats 0/2 against 1/3, by info.index) and scores the hand for the
     * entry whose info.locked is set. That entry's startPos picks the declaring side and its delay
     * is the contract level. If no entry is flagged, or the side is not 1 or 2, nothing is scored.
     * Example: level 3 needs 9 tricks.
     */
    private void scoreHand(Board round) {
        int leadTricks = 0;
        int chaserTricks = 0;
        int target = 0;
        int declaringSide = 0;
        for (int i = 0; i < round.entries.size(); i++) {
            if (round.entries.get(i).info.locked) {
                declaringSide = round.entries.get(i).info.startPos;
                target = round.entries.get(i).info.delay;
            }
            if (round.entries.get(i).info.index == 0 || round.entries.get(i).info.index == 2) {
                leadTricks += round.entries.get(i).count;
            } else if (round.entries.get(i).info.index == 1 || round.entries.get(i).info.index == 3) {
                chaserTricks += round.entries.get(i).count;
            }
        }
        // a contract is made with at least target + 6 tricks
        switch (declaringSide) {
            case 1:
                applyDeclarerScore(round, target, leadTricks, chaserTricks, leadTricks >= target + 6);
                break;
            case 2:
                applyDefenderScore(round, target, leadTricks, chaserTricks, chaserTricks >= target + 6);
                break;
        }
        // Cleared whether or not anything was scored, so a double never carries into the next
        // hand.
        doubled = false;
    }
    /**
     * Scores a hand declared by side 1. If the contract is made, width gains the tricks taken,
     * twice that if doubled. If it fails, width loses target + 6 (twice that if doubled) and
     * height gains the defenders' tricks. Those tricks count double only when doubled and the
     * defenders reached target + 6. Example: level 2 doubled, 6 tricks against 7, gives width -16
     * and height +7.
     */
    private void applyDeclarerScore(Board round, int target, int leadTricks, int chaserTricks, boolean successful) {
        if (successful) {
            if (doubled) {
                round.width += leadTricks * 2;
            } else {
                round.width += leadTricks;
            }
        } else {
            if (doubled) {
                round.width -= (target + 6) * 2;
                if (chaserTricks >= target + 6) {
                    round.height += (chaserTricks * 2);
                } else {
                    round.height += chaserTricks;
                }
            } else {
                round.width -= target + 6;
                round.height += chaserTricks;
            }
        }
    }
    /**
     * Clockwise seat order 0, 1, 2, 3, 0. Any other input gives -1.
     */
    private int nextSeat(int index) {
        int ret = -1;
        switch (index) {
            case 0:
                ret = 1;
                break;
            case 1:
                ret = 2;
                break;
            case 2:
                ret = 3;
                break;
            case 3:
                ret = 0;
                break;
        }
        return ret;
    }
    private void fireRotate(PlayerStateHolder frame) {
        for (RotateListener listener : rotateListeners) {
            listener.onRotate(frame);
        }
    }
    private void fireResult(SlotAssignment frame) {
        for (ResultListener listener: resultListeners) {
            listener.onResult(frame);
        }
    }
    /**
     * Mirror of applyDeclarerScore for side 2: height is the declaring score and width the
     * opponents'.
     */
    private void applyDefenderScore(Board round, int target, int leadTricks, int chaserTricks, boolean successful) {
        if (successful) {
            if (doubled) {
                round.height += chaserTricks * 2;
            } else {
                round.height += chaserTricks;
            }
        } else {
            if (doubled) {
                round.height -= (target + 6) * 2;
                if (leadTricks >= target + 6) {
                    round.width += (leadTricks * 2);
                } else {
                    round.width += leadTricks;
                }
            } else {
                round.height -= target + 6;
                round.width += leadTricks;
            }
        }
    }
    /**
     * Resolves a full trick. Requires four cards in currentTrick and a Board for the current hand.
     */
    private void addCardToTrick() {
        Board round = rounds.get(rounds.size() - 1);
        int trumpSuit = round.depth;
        Card stack = currentTrick.children.get(0);
        // highest card of the led suit wins unless a trump was played
        for (int i = 0; i < currentTrick.children.size(); i++) {
            // Comparing against the current winner means a winning trump can only be beaten by a
            // higher trump. Off-suit non-trumps never win, and an equal card does not replace an
            // earlier one.
            if ((currentTrick.children.get(i).cardType == stack.cardType &&
                    currentTrick.children.get(i).cardNumber > stack.cardNumber) ||
                    (currentTrick.children.get(i).cardType == trumpSuit &&
                            stack.cardType != trumpSuit)) {
                stack = currentTrick.children.get(i);
            }
        }
        currentTrick.head = stack;
        round.groups.add(currentTrick);
        // Credits the trick to the first slot whose seat matches the winner. If none matches,
        // neither side gets it.
        for (Entry entry : round.entries) {
            if (currentTrick.head.playerId == entry.info.index) {
                entry.count++;
                break;
            }
        }
        // Trick listeners hear the 13th trick before the hand is scored and redealt.
        fireProgram(new ProgramHolder(currentTrick));
        // Counted per Board, so this fires once per hand.
        if (round.groups.size() == 13) {
            finishTrick();
        }
    }
    /**
     * Scores the finished hand, then adds the previous hand's totals so width and height become
     * running scores.
     */
    private void finishTrick() {
        Board round = rounds.get(rounds.size() - 1);
        Board previous = null;
        if (rounds.size() > 1) {
            previous = rounds.get(rounds.size() - 2);
        }
        scoreHand(round);
        if (previous != null) {
            round.width += previous.width;
            round.height = previous.height + round.height;
        }
        // the game goes on while both scores stay within 30 points
        if (round.width < 31 && round.width > -31 && round.height < 31 && round.height > -31) {
            seatHands = setup.deal();
            ChannelTracks frame = new ChannelTracks(round, seatHands);
            fireChannelTracks(frame);
            fireResult(new SlotAssignment(leader, this.deck.getSessionConfig()));
        } else {
            // Score listeners are told before reset() clears rounds and queues. ResetListeners are
            // not notified here.
            ChannelHolder frame = new ChannelHolder(round);
            fireChannel(frame);
            reset();
        }
    }
    /**
     * Hands each queued bid to the controller in arrival order until the queue is empty.
     */
    private void flushIncoming() {
        while (incomingCards.size() > 0) {
            TrumpCall event = incomingCards.poll();
            submitTrumpCall(event);
        }
    }
    private void fireMessage(EventWithConfig event) {
        for (MessageListener listener : messageListeners) {
            listener.onMessage(event);
        }
    }
    /**
     * Runs once per start(), on the controller that start() just created.
     */
    private void registerObservers() {
        this.deck.addStateListener(this);
        this.deck.addSlotListener(this);
        this.deck.addCompleteListener(this);
        this.deck.addEventListener(this);
        this.deck.addFailListener(this);
        this.deck.addStartListener(this);
        this.deck.addEndListener(this);
    }
    private void firePass(EventWithConfig event) {
        for (PassListener listener : this.passListeners) {
            listener.onPass(event);
        }
    }
    private void fireReset() {
        for (ResetListener listener : this.resetListeners) {
            listener.onReset();
        }
    }

    private void fireDouble(EventWithConfig event) {
        for (DoubleListener listener : this.doubleListeners) {
            listener.onDouble(event);
        }
    }
    private void fireStateChange() {
        for (StateChangeListener listener : this.stateListeners) {
            listener.onStateChange();
        }
    }

    private void fireRedouble(EventWithConfig event) {
        for (RedoubleListener listener : this.redoubleListeners) {
            listener.onRedouble(event);
        }
    }

    /**
     * Clears game state but keeps the controller, the Deck and all listeners. It does not notify
     * ResetListeners; dealRound does that itself.
     */
    public void reset() {
        deck.reinitialize();
        leader = 0;
        doubled = false;
        rounds.clear();
        incomingCards.clear();
        incomingMoves.clear();
        currentTrick = new Group();
        seatHands = new ArrayList<>(4);
    }
    /**
     * Writes into the Deck made by start(), so it must follow start(). A later start() discards
     * it.
     */
    public void setDealer(int dealer) {
        setup.seed = dealer;
    }
    /**
     * Builds a fresh controller and Deck from seed and roomId, then subscribes to the
     * controller. The capacities are only initial sizes.
     */
    public void start(int seed, int roomId) {
        deck = new PlaybackController();
        deck.resetState();
        setup = new Deck();
        setup.setSeedAndRound(seed, roomId);
        rounds = new ArrayList<>(30);
        incomingCards = new ArrayDeque<>(300);
        incomingMoves = new ArrayDeque<>(1200);
        currentTrick = new Group();
        leader = 0;
        doubled = false;
        seatHands = new ArrayList<>(4);
        registerObservers();
    }
    /**
     * Goes straight to the controller. The engine records nothing until the controller reports
     * back.
     */
    public void submitTrumpCall(TrumpCall event) {
        deck.handleTrumpCall(event);
    }
    /**
     * Adds a card to the current trick if its player holds a card of the same number and suit.
     * move.playerId must index seatHands.
     */
    public void playCard(Card move) {
        // Ignored until the controller's first state change has created a Board for the hand.
        if (rounds.size() > 0) {
            Card handCard = null;
            for (Card game : this.seatHands.get(move.playerId).items) {
                if (game.cardNumber == move.cardNumber && game.cardType == move.cardType) {
                    handCard = game;
                    break;
                }
            }
            if (handCard != null) {
                this.seatHands.get(move.playerId).items.remove(handCard);
                currentTrick.children.add(move);
                int trumpSuit = rounds.get(rounds.size() - 1).depth;
                int rotateSeat = nextSeat(move.playerId);
                // The fourth card resolves the trick and starts a new one, so play listeners are
                // told only of the first three cards.
                if (currentTrick.children.size() == 4) {
                    addCardToTrick();
                    currentTrick = new Group();
                } else {
                    // Tells listeners the next seat to play, the led suit (the first card of the
                    // trick) and the trump suit.
                    SlotEntry frame = new SlotEntry(rotateSeat, move, currentTrick.children.get(0).cardType, trumpSuit);
                    firePlay(frame);
                }
            }
        }
    }
    /**
     * Restarts the game from a recorded history: it resets, notifies ResetListeners, deals, then
     * replays the bids into the controller. The moves are played only later, as onStateChanged
     * creates each hand's Board.
     */
    public void dealRound(ArrayList<TrumpCall> trumps, ArrayList<Card> moves) {
        reset();
        fireReset();
        // Moves are queued only when there is at least one bid. With no bids they are dropped.
        if (trumps.size() > 0) {
            for (TrumpCall e : trumps) {
                incomingCards.add(e);
            }
            for (Card e2 : moves) {
                incomingMoves.add(e2);
            }
            seatHands = setup.deal();
            TrackListHolder frame = new TrackListHolder(seatHands);
            fireTracks(frame);
            flushIncoming();
            fireStateChange();
        } else {
            fireStateChange();
            seatHands = setup.deal();
            TrackListHolder frame = new TrackListHolder(seatHands);
            fireTracks(frame);
            fireResult(new SlotAssignment(leader, new Cell()));
        }
    }
    public void addStateListener(StateChangeListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }
    public void addRotateListener(RotateListener listener) {
        if (!rotateListeners.contains(listener)) {
            rotateListeners.add(listener);
        }
    }
    public void addMessageListener(MessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }
    public void addPlayListener(PlayListener listener) {
        if (!playListeners.contains(listener)) {
            playListeners.add(listener);
        }
    }
    public void addDoubleListener(DoubleListener listener) {
        if (!doubleListeners.contains(listener)) {
            doubleListeners.add(listener);
        }
    }
    public void addScoreListener(ScoreListener listener) {
        if (!scoreListeners.contains(listener)) {
            scoreListeners.add(listener);
        }
    }
    public void addDealListener(DealListener listener) {
        if (!dealListeners.contains(listener)) {
            dealListeners.add(listener);
        }
    }
    public void addStartListener(RoundStartListener listener) {
        if (!startListeners.contains(listener)) {
            startListeners.add(listener);
        }
    }
    public void addRedoubleListener(RedoubleListener listener) {
        if (!redoubleListeners.contains(listener)) {
            redoubleListeners.add(listener);
        }
    }
    public void addPassListener(PassListener listener) {
        if (!passListeners.contains(listener)) {
            passListeners.add(listener);
        }
    }
    public void addClaimListener(ClaimListener listener) {
        if (!claimListeners.contains(listener)) {
            claimListeners.add(listener);
        }
    }
    public void addResultListener(ResultListener listener) {
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }
    public void addResetListener(ResetListener listener) {
        if (!resetListeners.contains(listener)) {
            resetListeners.add(listener);
        }
    }
    public void addTrickListener(TrickListener listener) {
        if (!trickListeners.contains(listener)) {
            trickListeners.add(listener);
        }
    }

    /**
     * Each controller state change starts a new hand: next leader, new Board, rotate notice, then
     * replay of queued moves.
     */
    @Override
    public void onStateChanged(PlayerStateHolder frame) {
        leader = nextSeat(leader);
        addBoardFromCells(frame.state);
        fireRotate(frame);
        // 52 is one hand's cards. If the replay ends the game, finishTrick calls reset(), which
        // empties the queue and stops the loop.
        for (int i = 0; i < 52; i++) {
            if (incomingMoves.size() > 0) {
                playCard(incomingMoves.poll());
            } else {
                break;
            }
        }
    }

    /**
     * Deals the next hands and announces the leader with the controller's session config.
     */
    @Override
    public void onComplete() {
        seatHands = setup.deal();
        TrackListWrapper frame = new TrackListWrapper(seatHands);
        fireTrackList(frame);
        fireResult(new SlotAssignment(leader, this.deck.getSessionConfig()));
    }

    @Override
    public void onEventReceived(EventWithConfig event) {
        fireMessage(event);
    }

    /**
     * Sets doubled before listeners run, so they already see the flag.
     */
    @Override
    public void onEventStarted(EventWithConfig event) {
        doubled = true;
        fireDouble(event);
    }

    @Override
    public void onSlotAssigned(SlotAssignment frame) {
        fireResult(frame);
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeStateListener(StateChangeListener listener) {
        stateListeners.remove(listener);
    }

    public void removeRotateListener(RotateListener listener) {
        rotateListeners.remove(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    public void removePlayListener(PlayListener listener) {
        playListeners.remove(listener);
    }

    public void removeDoubleListener(DoubleListener listener) {
        doubleListeners.remove(listener);
    }

    public void removeScoreListener(ScoreListener listener) {
        scoreListeners.remove(listener);
    }

    public void removeDealListener(DealListener listener) {
        dealListeners.remove(listener);
    }

    public void removeStartListener(RoundStartListener listener) {
        startListeners.remove(listener);
    }

    public void removeRedoubleListener(RedoubleListener listener) {
        redoubleListeners.remove(listener);
    }

    public void removePassListener(PassListener listener) {
        passListeners.remove(listener);
    }

    public void removeClaimListener(ClaimListener listener) {
        claimListeners.remove(listener);
    }

    public void removeResultListener(ResultListener listener) {
        resultListeners.remove(listener);
    }

    public void removeResetListener(ResetListener listener) {
        resetListeners.remove(listener);
    }

    public void removeTrickListener(TrickListener listener) {
        trickListeners.remove(listener);
    }
    /**
     * Sets the same flag as a double, so a redouble scores with the same factor of 2.
     */
    @Override
    public void onEventEnded(EventWithConfig event) {
        doubled = true;
        fireRedouble(event);
    }
    /**
     * Passes change no engine state.
     */
    @Override
    public void onEventFailed(EventWithConfig event) {
        firePass(event);
    }
}
