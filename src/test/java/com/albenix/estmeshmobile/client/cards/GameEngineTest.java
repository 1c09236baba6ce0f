/*
 * Exercises GameEngine through a Room that implements every listener, starts the engine with a
 * fixed seed and room 7, and restores empty history to get the first deal. bid and playRound feed
 * CallBid and Card objects and record them. This lets a second Room restore the same calls and
 * cards and reach the same state. Listener callbacks replace hands on every deal and count those
 * deals, collect tricks and settled rounds, and note the contract, the seat asked for a final bid,
 * the last caller and aborts. The tests cover dealing and redealing, the auction, trick play and
 * scoring, replay, and the game end after the normal and speed rounds.
 */
package com.albenix.estmeshmobile.client.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.BlockWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ChunkListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.FrameWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.game.core.state.CellData;
import com.albenix.estmeshmobile.client.game.core.state.Chain;
import com.albenix.estmeshmobile.client.game.core.state.Group;
import com.albenix.estmeshmobile.client.game.core.state.Move;
import com.albenix.estmeshmobile.client.game.core.state.Round;
import com.albenix.estmeshmobile.client.game.core.state.Tier;
import com.albenix.estmeshmobile.client.messages2.CallBid;
import com.albenix.estmeshmobile.client.messages2.Card;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {
    // With this seed the second deal, played first card of each hand per trick with trump 2,
    // gives seats 0..3 the tricks 0, 5, 5, 3.
    private static final int SEED = 1845;

    // {seat, callType, tricks, trump}
    private static final int[][] PASSES = {{0, 1, 0, 0}, {1, 1, 0, 0}, {2, 1, 0, 0}, {3, 1, 0, 0}};
    // seat 0 bids 4 of trump 2, seat 1 outbids with 5, seat 2 says With, seat 3 and 0 pass,
    // seat 1 holds, seat 2 passes, seat 1 is asked for its final bid, seat 3 calls 3 last.
    private static final int[][] AUCTION = {{0, 2, 4, 2}, {1, 2, 5, 2}, {2, 4, 0, 0}, {3, 1, 0, 0},
            {0, 1, 0, 0}, {1, 2, 5, 2}, {2, 1, 0, 0}, {1, 2, 5, 2}, {3, 3, 3, 0}};
    /**
     * Seat 0 bids 5 in trump 1, the others pass, seat 0 confirms 5, and seats 1 to 3 call 3, 3 and
     * 2.
     */
    private static final int[][] NORMAL = {{0, 2, 5, 1}, {1, 1, 0, 0}, {2, 1, 0, 0}, {3, 1, 0, 0},
            {0, 2, 5, 1}, {1, 3, 3, 0}, {2, 3, 3, 0}, {3, 3, 2, 0}};
    /**
     * Speed-round calls of 5, 3, 3 and 2. SPEED_LOW tops out at 3, which the engine answers with a
     * redeal.
     */
    private static final int[][] SPEED = {{0, 3, 5, 0}, {1, 3, 3, 0}, {2, 3, 3, 0}, {3, 3, 2, 0}};
    private static final int[][] SPEED_LOW = {{0, 3, 3, 0}, {1, 3, 3, 0}, {2, 3, 3, 0}, {3, 3, 3, 0}};

    private static final class Room implements SegmentListener, ChunkEndListener, ChunkListener,
            SummaryListener, FrameListener, ResultEndListener, ResultListener, BlockListener,
            ColumnFlushListener, ColumnStartListener, FinishListener {
        final GameEngine engine = new GameEngine();
        final ArrayList<CallBid> calls = new ArrayList<>();
        final ArrayList<Card> cards = new ArrayList<>();
        final ArrayList<Chain> tricks = new ArrayList<>();
        final ArrayList<Round> rounds = new ArrayList<>();
        /**
         * Assigned by every deal-type callback, so it always holds the current hands.
         */
        ArrayList<Group> hands;
        Tier contract;
        Round last;
        /**
         * deals counts every callback that delivers hands. asked and lastCaller start at -1, so a
         * test can tell that no seat was reported.
         */
        int deals, asked = -1, lastCaller = -1, aborts;

        Room() {
            engine.init(SEED, 7);
            engine.addSegmentListener(this);
            engine.addChunkEndListener(this);
            engine.addChunkListener(this);
            engine.addSummaryListener(this);
            engine.addFrameListener(this);
            engine.addResultEndListener(this);
            engine.addResultListener(this);
            engine.addBlockListener(this);
            engine.addColumnFlushListener(this);
            engine.addColumnStartListener(this);
            engine.addFinishListener(this);
            // Restoring empty history makes the first deal, so hands is set before the constructor
            // returns.
            engine.restore(new ArrayList<CallBid>(), new ArrayList<Card>());
        }

        void bid(int[][] rows) {
            for (int[] row : rows) {
                CallBid call = new CallBid();
                call.playerId = row[0];
                call.callType = row[1];
                call.tricksCalled = row[2];
                call.trumpType = row[3];
                calls.add(call);
                engine.submitBid(call);
            }
        }

        // Each seat in turn plays the first card left in its hand, for 13 tricks.
        void playRound() {
            // Cards 0 to 51 go to seats i % 4, always in seat order 0 to 3, each seat playing the
            // first card left. That makes 13 tricks.
            for (int i = 0; i < 52; i++) {
                Card card = hands.get(i % 4).children.get(0);
                cards.add(card);
                engine.submitCard(card);
            }
        }

        public void onSegments(SegmentListWrapper w) { hands = w.segments; deals++; }
        public void onChunksEnd(ChunkListWrapper w) { hands = w.chunks; deals++; }
        public void onChunks(ChunkListWrapper w) { hands = w.chunks; deals++; }
        public void onSummary(SummaryWrapper w) { rounds.add(w.frame); hands = w.chunks; deals++; }
        public void onFrame(FrameWrapper w) { last = w.frame; }
        public void onResultEnd(ResultWrapper w) { contract = w.bundle; }
        public void onResult(ResultWrapper w) { contract = w.bundle; }
        public void onBlock(BlockWrapper w) { tricks.add(w.block); }
        public void onColumnFlush(ColumnWrapper w) { asked = w.index; }
        public void onColumnStart(ColumnWrapper w) { lastCaller = w.index; }
        public void onFinish() { aborts++; }
    }

    private static List<Integer> ids(ArrayList<Group> hands) {
        List<Integer> ids = new ArrayList<>();
        for (Group hand : hands) {
            for (Card card : hand.children) {
                // hand.index * 100 keeps the same card in different seats apart. For example, seat
                // 2 holding type 4 number 3 gives 200 + 55 = 255; card keys stay below 100.
                ids.add(hand.index * 100 + card.cardType * 13 + card.cardNumber);
            }
        }
        return ids;
    }

    @Test
    public void dealsFourHandsOfThirteenFromTheSeedAndRedealsWhenAllPass() {
        Room room = new Room();
        List<Integer> first = ids(room.hands);
        HashSet<Integer> distinct = new HashSet<>();
        for (Group hand : room.hands) {
            assertEquals(13, hand.children.size());
            for (Card card : hand.children) {
                distinct.add(card.cardType * 13 + card.cardNumber);
                // Each dealt card carries the seat of the hand it sits in.
                assertEquals(hand.index, card.playerId);
            }
        }
        assertEquals(52, distinct.size());
        // A fresh Room with the same seed deals identical hands.
        assertEquals(first, ids(new Room().hands));

        room.bid(PASSES);
        // The initial deal plus the redeal after four passes.
        assertEquals(2, room.deals);
        assertNotEquals(first, ids(room.hands));
        assertEquals(null, room.contract);
    }

    @Test
    public void auctionEndsInAContractWithMadeWithFailedAndRisk() {
        Room room = new Room();
        room.bid(PASSES);
        room.bid(AUCTION);

        assertEquals(1, room.asked);
        assertEquals(3, room.lastCaller);
        assertEquals(2, room.contract.minLevel);
        assertEquals(4, room.contract.maxLevel);
        // Entries are indexed by seat: seat 1 is the contract holder, seat 0 failed, seat 2 said
        // With, and seat 3 made the last call.
        CellData c = room.contract.entries.get(1), f = room.contract.entries.get(0);
        CellData w = room.contract.entries.get(2), last = room.contract.entries.get(3);
        assertTrue(c.made && c.tricks == 5 && c.status == 3);
        assertTrue(f.under && !f.made && f.tricks == 4);
        assertTrue(w.exact && !w.under && w.tricks == 5);
        assertTrue(!last.made && !last.exact && !last.under && last.tricks == 3);
        // |4 + 5 + 5 + 3 - 13| / 2
        assertEquals(2, last.bonus);
    }

    @Test
    public void playedRoundTakesTricksScoresAndReplaysToTheSameState() {
        Room room = new Room();
        room.bid(PASSES);
        room.bid(AUCTION);
        Card lead = room.hands.get(0).children.get(0);
        // Only one of the two submissions is added to cards, so the recorded history matches what
        // the engine accepted.
        room.engine.submitCard(lead);
        // no longer in the hand: the second play is dropped, so the trick still needs three cards
        room.engine.submitCard(lead);
        room.cards.add(lead);
        // The loop starts at 1 because the lead already counts as card 0.
        for (int i = 1; i < 52; i++) {
            Card card = room.hands.get(i % 4).children.get(0);
            room.cards.add(card);
            room.engine.submitCard(card);
        }

        assertEquals(13, room.tricks.size());
        assertEquals(4, room.tricks.get(0).members.size());
        // trick 4: 1/2 led, 1/10, trump 2/11, 1/5 -> the trump of seat 2
        assertEquals(2, room.tricks.get(4).head.playerId);
        // trick 9: 4/3 led, 4/4, 4/0, 3/8 -> the highest of the led suit, seat 1
        assertEquals(1, room.tricks.get(9).head.playerId);

        // tricks taken 0, 5, 5, 3; values: failed sole miss -4-10-10, made 5+13+10,
        // With 5+13+10, risk 3+13+2*10
        int[] kinds = {0, 5, 5, 3};
        // The values follow the arithmetic in the comment above: -4-10-10 = -24, 5+13+10 = 28, and
        // 3+13+20 = 36.
        int[] values = {-24, 28, 28, 36};
        Round round = room.rounds.get(0);
        for (Move move : round.moves) {
            assertEquals(kinds[move.state.seat], move.kind);
            assertEquals(values[move.state.seat], move.value);
        }

        Room replay = new Room();
        // The seed is set again before restore, so the replay deals as the live game did.
        replay.engine.setSeed(SEED);
        replay.engine.restore(room.calls, room.cards);
        Round again = replay.rounds.get(0);
        for (int i = 0; i < 4; i++) {
            assertEquals(round.moves.get(i).value, again.moves.get(i).value);
        }
        assertEquals(ids(room.hands), ids(replay.hands));
    }

    @Test
    public void gameEndsAfterThirteenRoundsAndTheSpeedRoundsWithAnAbortedOneRequeued() {
        Room room = new Room();
        for (int i = 0; i < 13; i++) {
            room.bid(NORMAL);
            room.playRound();
        }
        // a speed round whose top call is below 4 is redealt
        int deals = room.deals;
        // A top call of 3 in a speed round redeals, which adds exactly one deal.
        room.bid(SPEED_LOW);
        assertEquals(deals + 1, room.deals);
        room.bid(SPEED);
        room.playRound();
        assertEquals(5, room.rounds.get(13).phase);

        // a call of 8 aborts the speed round into a normal auction that it opens: after three
        // passes its caller is asked for the final bid
        room.asked = -1;
        room.bid(new int[][] {{0, 2, 8, 3}, {1, 1, 0, 0}, {2, 1, 0, 0}, {3, 1, 0, 0}});
        assertEquals(1, room.aborts);
        // Seat 0 made the call of 8, so after three passes it is asked for the final bid.
        assertEquals(0, room.asked);
        room.bid(new int[][] {{0, 2, 8, 3}, {1, 3, 2, 0}, {2, 3, 2, 0}, {3, 3, 2, 0}});
        room.playRound();
        assertEquals(3, room.rounds.get(14).phase);
        // The first move of that round keeps the call of 8.
        assertEquals(8, room.rounds.get(14).moves.get(0).state.tricks);

        for (int level = 3; level >= 1; level--) {
            room.bid(SPEED);
            room.playRound();
            assertEquals(level, room.rounds.get(room.rounds.size() - 1).phase);
        }
        // No frame has arrived yet, so the game has not ended.
        assertEquals(null, room.last);
        room.bid(SPEED);
        room.playRound();
        // The final round's result reaches onFrame as last instead of adding a summary, so rounds
        // stays at 18.
        assertEquals(18, room.rounds.size());
        // the level of the aborted speed round is played last
        assertEquals(4, room.last.phase);
    }
}
