/*
 * Exercises BridgeGameEngine through a Table helper that starts the engine with a fixed seed and
 * room 7, attaches listeners, and then deals a round from stored calls and cards. Every call and
 * card a test feeds in is kept in Table's lists, so a second Table built from them replays the
 * same game. Listener callbacks keep hands on the latest deal or claim and append contracts,
 * tricks, scores, turns and a text log. The tests read those records back. trick and answers pick
 * cards from the current hands so that a chosen side wins each trick.
 */
package com.albenix.estmeshmobile.client.bridge.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albenix.estmeshmobile.client.board.model.Board;
import com.albenix.estmeshmobile.client.board.model.CellInfo;
import com.albenix.estmeshmobile.client.board.model.CellMap;
import com.albenix.estmeshmobile.client.board.model.Group;
import com.albenix.estmeshmobile.client.board.model.Row;
import com.albenix.estmeshmobile.client.game.Card;
import com.albenix.estmeshmobile.client.game.TrumpCall;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives BridgeGameEngine as the Tarneeb room screen does: start, dealRound, then the calls and
 * cards of the players (each a new object, as they arrive from the room), read back through the
 * engine's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeGameEngineTest {
    /**
     * Every Table deals from this seed, so the literal cards played in the trick tests are cards
     * the seeded hands hold.
     */
    private static final int SEED = 1234;

    /** One engine with the listeners a table attaches, and the calls and cards it was given. */
    private static final class Table {
        final BridgeGameEngine engine = new BridgeGameEngine();
        final ArrayList<TrumpCall> calls = new ArrayList<>();
        final ArrayList<Card> cards = new ArrayList<>();
        final ArrayList<CellMap> contracts = new ArrayList<>();
        final ArrayList<Group> tricks = new ArrayList<>();
        final ArrayList<Board> scored = new ArrayList<>();
        final ArrayList<Integer> turns = new ArrayList<>();
        final ArrayList<String> log = new ArrayList<>();
        /**
         * Replaced by the deal, start and claim listeners, so it always holds the newest hands,
         * including the cards removed by play.
         */
        ArrayList<Row> hands;
        Board finalBoard;
        /**
         * Counts both double and redouble events.
         */
        int doubles;

        Table(ArrayList<TrumpCall> storedCalls, ArrayList<Card> storedCards) {
            // Listeners are attached before dealRound, so the events a replay produces while
            // consuming stored calls and cards reach log and hands just as live ones do.
            engine.start(SEED, 7);
            engine.addDealListener(f -> hands = f.tracks);
            engine.addStartListener(f -> hands = f.tracks);
            engine.addClaimListener(f -> {
                hands = f.tracks;
                scored.add(f.channel);
                // The score is put into log so that the replay comparison also covers running
                // scores.
                log.add("score " + f.channel.width + "/" + f.channel.height);
            });
            engine.addRotateListener(f -> {
                contracts.add(f.state);
                log.add("contract trump " + f.state.size);
            });
            engine.addTrickListener(f -> {
                tricks.add(f.program);
                log.add("trick " + f.program.head.playerId + ":" + f.program.head.cardType + "/" + f.program.head.cardNumber);
            });
            engine.addScoreListener(f -> finalBoard = f.channel);
            engine.addResultListener(f -> turns.add(f.slotIndex));
            engine.addDoubleListener(e -> doubles++);
            engine.addRedoubleListener(e -> doubles++);
            engine.dealRound(storedCalls, storedCards);
        }

        /**
         * Each call is recorded before it is submitted, so calls can seed a replay Table in the
         * same order.
         */
        void call(int seat, int type, int level, int strain) {
            TrumpCall c = new TrumpCall();
            c.roomId = 7;
            c.playerId = seat;
            c.callType = type;
            c.tricksCalled = level;
            c.trumpType = strain;
            calls.add(c);
            engine.submitTrumpCall(c);
        }

        void play(int seat, int suit, int number) {
            Card c = new Card();
            c.roomId = 7;
            c.playerId = seat;
            c.cardType = suit;
            c.cardNumber = number;
            cards.add(c);
            engine.playCard(c);
        }

        /** A bid by seat, then four passes from the next seat on. */
        void contract(int seat, int level, int strain) {
            // Type 2 is a bid and type 1 a pass here. With seat 0 the passes come from seats 1, 2,
            // 3 and then 0, so the bidder passes too; % 4 wraps the seat.
            call(seat, 2, level, strain);
            for (int i = 1; i <= 4; i++) {
                call((seat + i) % 4, 1, 0, 0);
            }
        }

        /**
         * No trump: a seat of side (0: seats 0/2, 1: seats 1/3) leads its lowest card that no
         * opponent must beat, opponents shed their highest cards that do not beat it, the partner
         * its lowest.
         */
        void trick(int side) {
            // Among all cards of seats side and side + 2 that have a full set of answers, the
            // lowest card number becomes the lead. This keeps high cards back for later tricks.
            Card lead = null;
            Card[] others = null;
            for (int seat = side; seat < 4; seat += 2) {
                for (Card c : hands.get(seat).items) {
                    Card[] rest = answers(seat, c);
                    if (rest != null && (lead == null || c.cardNumber < lead.cardNumber)) {
                        lead = c;
                        others = rest;
                    }
                }
            }
            // Fails the test when every candidate lead meets an opponent who holds only cards that
            // beat it.
            assertNotNull("side " + side + " cannot win a trick", lead);
            play(lead.playerId, lead.cardType, lead.cardNumber);
            // The others follow in ascending seat order with the leader skipped. For example, a
            // lead by seat 2 is followed by seats 0, 1 and 3.
            for (int s = 0; s < 4; s++) {
                if (s != lead.playerId) play(s, others[s].cardType, others[s].cardNumber);
            }
        }

        /**
         * Returns one card per other seat, or null. The partner gives its lowest card of any suit.
         * Each opponent gives its highest card that is not a higher card of the led suit. Off-suit
         * cards never beat here, because the helper assumes no trump.
         */
        private Card[] answers(int seat, Card lead) {
            Card[] rest = new Card[4];
            for (int s = 0; s < 4; s++) {
                if (s == seat) continue;
                for (Card c : hands.get(s).items) {
                    boolean partner = s % 2 == seat % 2;
                    boolean beats = c.cardType == lead.cardType && c.cardNumber > lead.cardNumber;
                    if (partner ? rest[s] == null || c.cardNumber < rest[s].cardNumber
                            : !beats && (rest[s] == null || c.cardNumber > rest[s].cardNumber)) {
                        rest[s] = c;
                    }
                }
                // An opponent whose every card beats the lead, or any seat with an empty hand,
                // rules this lead out.
                if (rest[s] == null) return null;
            }
            return rest;
        }

        /**
         * Writes seat index and card for every card in hand order, so equal strings mean the same
         * cards in the same seats and order.
         */
        String handsText() {
            StringBuilder sb = new StringBuilder();
            for (Row row : hands) {
                for (Card c : row.items) sb.append(row.index).append(':').append(c.cardType).append('/').append(c.cardNumber).append(' ');
            }
            return sb.toString();
        }
    }

    /**
     * Empty stored lists make dealRound start fresh, with nothing to replay.
     */
    private static final ArrayList<TrumpCall> NONE = new ArrayList<>();
    private static final ArrayList<Card> NO_CARDS = new ArrayList<>();

    @Test
    public void auctionRedealsOnFourPassesAndEndsOnDoubleOrKaboot() {
        Table t = new Table(NONE, NO_CARDS);
        ArrayList<Row> first = t.hands;
        for (int seat = 0; seat < 4; seat++) t.call(seat, 1, 0, 0);
        // Four passes must produce a new hands list, and no contract listener fires.
        assertNotSame(first, t.hands);
        assertTrue(t.contracts.isEmpty());

        t.call(0, 2, 1, 2);
        t.call(1, 2, 2, 3);
        t.call(2, 1, 0, 0);
        t.call(3, 3, 0, 0); // Double ends the auction: seat 1 plays 2 in suit 3
        // One turn entry for each of the eight calls, cycling seats 0 to 3 across the redeal.
        assertEquals(Arrays.asList(0, 1, 2, 3, 0, 1, 2, 3), t.turns);
        CellMap contract = t.contracts.get(0);
        CellInfo declarer = contract.cells.get(1);
        // Seat 1's contract of 2 in suit 3: size carries the strain, and seat 1's cell is locked
        // with delay 2.
        assertEquals(3, contract.size);
        assertTrue(declarer.locked);
        assertEquals(2, declarer.delay);
        assertEquals(2, declarer.startPos);
        assertFalse(contract.cells.get(0).locked);
        assertEquals(1, t.doubles);

        t.engine.dealRound(NONE, NO_CARDS);
        t.call(0, 1, 0, 0);
        // A Kaboot (type 4, level 7, strain 5) ends the auction after one call; it also raises
        // doubles to 2.
        t.call(1, 4, 7, 5); // Kaboot ends at once, no trump
        contract = t.contracts.get(1);
        assertEquals(5, contract.size);
        assertTrue(contract.cells.get(1).locked);
        assertEquals(7, contract.cells.get(1).delay);
        assertEquals(2, t.doubles);
    }

    @Test
    public void highestOfLedSuitWinsUnlessTrumped() {
        Table t = new Table(NONE, NO_CARDS);
        t.contract(0, 1, 3);
        // Trick one: seat 0 leads 1/4 and seat 1's 1/6 tops seat 3's 1/5. The off-suit 4/10 cannot
        // win, so seat 1 wins and leads trick two.
        t.play(0, 1, 4);
        t.play(1, 1, 6);
        t.play(2, 4, 10); // higher, but neither led suit nor trump
        t.play(3, 1, 5);
        t.play(1, 4, 11);
        t.play(2, 3, 1);  // trump
        // Trick two: led 4/11, seat 2 trumps with 3/1, seat 3's 4/12 loses to that trump, and seat
        // 0's 3/4 overtrumps it. Seat 0 wins.
        t.play(3, 4, 12); // ace of the led suit after a trump
        t.play(0, 3, 4);  // higher trump
        assertEquals(2, t.tricks.size());
        assertEquals(1, t.tricks.get(0).head.playerId);
        assertEquals(0, t.tricks.get(1).head.playerId);
    }

    @Test
    public void cardNoLongerInHandIsNotPlayedAgain() {
        Table t = new Table(NONE, NO_CARDS);
        t.contract(0, 1, 3);
        t.play(0, 1, 4);
        // A repeat of a card already played is dropped. Seat 0 keeps 12 cards, and no trick
        // completes until seat 3 plays the fourth card.
        t.play(0, 1, 4);
        t.play(1, 1, 6);
        t.play(2, 4, 10);
        assertEquals(12, t.hands.get(0).items.size());
        assertTrue(t.tricks.isEmpty());
        t.play(3, 1, 5);
        assertEquals(Arrays.asList(0, 1, 2, 3), seats(t.tricks.get(0)));
    }

    @Test
    public void handsScoreForDeclarerOrDefendersWithX2AndGameEndsPast31() {
        Table t = new Table(NONE, NO_CARDS);
        t.call(0, 4, 7, 5); // Kaboot by side 1 (seats 0/2), x2: takes 7 of 13, fails
        // Side 0 (seats 0/2) wins the tricks at even i, 7 of 13; seats 1/3 take 6.
        for (int i = 0; i < 13; i++) t.trick(i % 2);
        assertEquals(-26, t.scored.get(0).width);
        assertEquals(6, t.scored.get(0).height);

        t.call(1, 2, 1, 5);
        // A double after the bid ends the auction, as in the first test.
        t.call(2, 3, 0, 0); // side 2 plays 1 no trump doubled and takes 7
        for (int i = 0; i < 13; i++) t.trick(i < 7 ? 1 : 0);
        assertEquals(-26, t.scored.get(1).width);
        // Width stays at -26 while height rises from 6 to 20, so each scored board holds running
        // totals per side.
        assertEquals(20, t.scored.get(1).height);
        assertNull(t.finalBoard);

        t.contract(0, 1, 5); // side 1 plays 1 no trump undoubled and takes 6
        // This hand brings width from -26 to -33 and height from 20 to 27. The score listener
        // fires instead of the claim listener, so scored stays at two boards and finalBoard is
        // set.
        for (int i = 0; i < 13; i++) t.trick(i < 6 ? 0 : 1);
        assertEquals(2, t.scored.size());
        assertEquals(-33, t.finalBoard.width);
        assertEquals(27, t.finalBoard.height);
    }

    @Test
    public void replayOfStoredCallsAndCardsReachesLiveState() {
        Table live = new Table(NONE, NO_CARDS);
        live.contract(2, 1, 5);
        for (int i = 0; i < 13; i++) live.trick(i % 2);
        // After a full hand, a Kaboot opens the second hand. Two tricks and one card by seat 2
        // leave the live game mid-trick.
        live.call(1, 4, 7, 5);
        live.trick(1);
        live.trick(0);
        live.play(2, live.hands.get(2).items.get(0).cardType, live.hands.get(2).items.get(0).cardNumber);

        // Built from the live call and card lists, so dealRound must reproduce every logged event
        // and the partly played hands.
        Table replay = new Table(live.calls, live.cards);
        assertEquals(live.log, replay.log);
        assertEquals(live.handsText(), replay.handsText());
    }

    /**
     * Seat ids in the order the trick's children hold them.
     */
    private static ArrayList<Integer> seats(Group trick) {
        ArrayList<Integer> seats = new ArrayList<>();
        for (Card c : trick.children) seats.add(c.playerId);
        return seats;
    }
}
