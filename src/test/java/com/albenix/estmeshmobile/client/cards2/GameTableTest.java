/*
 * Exercises GameTable through a Room that configures it for room 9 with seed 7 and records its
 * listener events. Those records are hands, the decision windows opened, accepted plays, completed
 * tricks, settled rounds, contracts, redeals, resumes and the winner. restoreGame with empty lists
 * starts the first deal. call and play record every BidCall and CardPlayInfo, so another Room can
 * restore the same history. The tests cover the seeded deal and auction windows, trick winners and
 * round scoring, the speed rounds up to the game's end, and replay.
 */
package com.albenix.estmeshmobile.client.cards2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albenix.estmeshmobile.client.game.data.BoardMap;
import com.albenix.estmeshmobile.client.game.data.Sequence;
import com.albenix.estmeshmobile.client.game.data.StepInfo;
import com.albenix.estmeshmobile.client.listeners.events.BidInfo;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.listeners.events.PlayInfo;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.WinnerInfo;
import com.albenix.estmeshmobile.client.protocol.messages.BidCall;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drives GameTable as a room screen does: seed, calls and cards in, listener events out. */
@RunWith(RobolectricTestRunner.class)
public class GameTableTest {
    /**
     * Call-type codes this test passes as callType.
     */
    private static final int PASS = 1, BID = 2, CALL = 3;

    /** One table with the records a room screen keeps of its events. */
    private static final class Room {
        final GameTable table = new GameTable();
        ArrayList<Sequence> hands;
        /**
         * One text line per window event, giving its kind and level, and for estimation windows
         * the forbidden numbers.
         */
        final List<String> windows = new ArrayList<>();
        final List<PlayInfo> plays = new ArrayList<>();
        final List<BidInfo> tricks = new ArrayList<>();
        final List<SlotEvent> settled = new ArrayList<>();
        final List<HandEvent> contracts = new ArrayList<>();
        int redeals, resumes;
        WinnerInfo winner;
        final ArrayList<BidCall> calls = new ArrayList<>();
        final ArrayList<CardPlayInfo> cards = new ArrayList<>();

        Room() {
            table.configure(0, 9);
            table.setSeed(7);
            table.addTricksListener(e -> hands = e.tricks);
            table.addScoreResetListener(e -> hands = e.bids);
            // Score events deliver new hands and count as redeals.
            table.addScoreListener(e -> { hands = e.bids; redeals++; });
            // A settled round also carries the next deal's hands.
            table.addSlotListener(e -> { settled.add(e); hands = e.cards; });
            table.addBidResultDropListener(e -> windows.add("call " + e.level));
            table.addBidResultEndListener(e -> windows.add("final " + e.level));
            table.addBidResultFinishListener(e -> windows.add("estimate " + e.level + " " + e.cardsWon));
            table.addBidResultClearListener(e -> windows.add("last " + e.level + " " + e.cardsWon));
            table.addBidResultResetListener(e -> windows.add("speed " + e.level));
            table.addBidResultListener(e -> windows.add("speed last " + e.level + " " + e.cardsWon));
            table.addCommandListener(plays::add);
            table.addInfoListener(tricks::add);
            table.addHandResetListener(contracts::add);
            table.addHandListener(contracts::add);
            table.addClearNotifier(() -> resumes++);
            table.addDealListener(e -> winner = e);
        }

        void call(int type, int seat, int tricks, int trump) {
            BidCall c = new BidCall();
            c.callType = type;
            c.playerId = seat;
            c.roomId = 9;
            c.tricksCalled = tricks;
            c.trumpType = trump;
            calls.add(c);
            table.submitBid(c);
        }

        void play(int seat, int suit, int number) {
            CardPlayInfo c = new CardPlayInfo();
            c.playerId = seat;
            c.roomId = 9;
            c.cardType = suit;
            c.cardNumber = number;
            cards.add(c);
            table.playCard(c);
        }

        /** Seat 1 wins the auction with 5 in spades; estimations 3, 3 and 4 (total 15). */
        void auction() {
            call(PASS, 0, 0, 0);
            call(BID, 1, 5, 1);
            call(PASS, 2, 0, 0);
            call(PASS, 3, 0, 0);
            call(BID, 1, 5, 1);
            // Seats 2, 3 and 0 estimate 3, 3 and 4. With seat 1's 5 that totals 15.
            call(CALL, 2, 3, 0);
            call(CALL, 3, 3, 0);
            call(CALL, 0, 4, 0);
        }

        void playTricks(int count) {
            for (int t = 0; t < count; t++) {
                for (int s = 0; s < 4; s++) {
                    // Reads the first card of the current hand for each play. hands is refreshed
                    // by the events, so each pick is a card still held.
                    CardPlayInfo c = hands.get(s).rows.get(0);
                    play(s, c.cardType, c.cardNumber);
                }
            }
        }

        String hand(int seat) {
            StringBuilder b = new StringBuilder();
            for (CardPlayInfo c : hands.get(seat).rows) b.append(c.cardType).append('/').append(c.cardNumber).append(' ');
            return b.toString().trim();
        }

        int[] scores(SlotEvent e) {
            int[] y = new int[4];
            // Puts each step's y at its seat, giving scores in seat order 0 to 3.
            for (StepInfo s : e.owner.steps) y[s.detail.seat] = s.y;
            return y;
        }
    }

    private static Room started() {
        Room room = new Room();
        // Empty lists make restoreGame deal fresh from the seed, with nothing to replay.
        room.table.restoreGame(new ArrayList<>(), new ArrayList<>());
        return room;
    }

    @Test
    public void dealsFromSeedRedealsWhenAllPassAndEachTurnOpensItsWindow() {
        Room room = started();
        assertEquals("2/1 2/2 2/4 2/5 2/10 1/6 1/11 1/12 3/6 4/2 4/5 4/11 4/12", room.hand(0));
        Set<Integer> all = new HashSet<>();
        for (int s = 0; s < 4; s++) {
            assertEquals(13, room.hands.get(s).rows.size());
            for (CardPlayInfo c : room.hands.get(s).rows) assertTrue(all.add(c.cardType * 13 + c.cardNumber));
        }
        assertEquals(Arrays.asList("call 0"), room.windows);

        room.windows.clear();
        for (int s = 0; s < 4; s++) room.call(PASS, s, 0, 0);
        assertEquals("all four passed: next deal from the seed",
                "2/2 2/11 2/12 1/5 1/11 3/0 3/2 3/3 3/9 3/10 4/3 4/6 4/7", room.hand(0));
        // Each pass opens the next seat's call window, and after the fourth pass the redeal opens
        // seat 0's window again.
        assertEquals(Arrays.asList("call 1", "call 2", "call 3", "call 0"), room.windows);

        room.windows.clear();
        room.auction();
        // Three passes open the winner's final-bid window; estimation turns open the estimation
        // window with the forbidden digits; the last caller also may not make the total 13.
        assertEquals(Arrays.asList("call 1", "call 2", "call 3", "final 1",
                "estimate 2 [6, 7, 8, 9, 10, 11, 12, 13]", "estimate 3 [6, 7, 8, 9, 10, 11, 12, 13]",
                "last 0 [6, 7, 8, 9, 10, 11, 12, 13, 2]"), room.windows);
        // width carries the trump of the contract, 1 here, the suit seat 1 bid.
        BoardMap contract = room.contracts.get(0).state;
        assertEquals(1, contract.width);
        assertTrue(contract.cells.get(1).made);
        assertEquals(5, contract.cells.get(1).tricks);
        assertEquals("risk |15-13|/2 for the last caller", 1, contract.cells.get(0).bonus);
    }

    @Test
    public void tricksGoToLedSuitOrTrumpAndRoundIsScored() {
        Room room = started();
        room.auction();

        room.play(0, 2, 10);
        room.play(1, 2, 12);
        room.play(2, 2, 11);
        room.play(3, 3, 10);
        assertEquals("highest of the led suit; an off-suit 10 does not win", 1, room.tricks.get(0).bid.head.playerId);

        // plays grows only for accepted cards, so a repeated card leaves its size unchanged.
        int before = room.plays.size();
        room.play(0, 2, 10);
        assertEquals("a card already played is not played again", before, room.plays.size());

        room.play(1, 4, 10);
        PlayInfo next = room.plays.get(room.plays.size() - 1);
        // For the second trick's first card, the event's seat field holds the led suit 4 and its
        // order field the trump 1.
        assertEquals(2, next.rank);
        assertEquals("led suit", 4, next.seat);
        assertEquals("trump", 1, next.order);
        room.play(2, 4, 6);
        room.play(3, 1, 2);
        room.play(0, 4, 12);
        // Seat 3's 1/2 is trump and wins over seat 0's 4/12 of the led suit.
        assertEquals("a low trump beats the led suit", 3, room.tricks.get(1).bid.head.playerId);
        assertEquals(4, room.tricks.get(1).bid.members.size());

        room.playTricks(11);
        // Tricks taken 4, 5, 3, 1 against calls 4, 5, 3, 3: seat 0 hit with risk 1 (4+13+10),
        // seat 1 made the contract (5+13+10), seat 2 hit (3+13), seat 3 the sole miss (-2-10).
        SlotEvent round = room.settled.get(0);
        assertEquals(Arrays.toString(new int[] {27, 28, 16, -12}), Arrays.toString(room.scores(round)));
        // After settlement the hands hold a fresh deal of 13.
        assertEquals(13, room.hands.get(0).rows.size());
    }

    @Test
    public void speedRoundsAbortOnEightRedealBelowFourAndGameEnds() {
        Room room = started();
        for (int r = 0; r < 13; r++) {
            room.auction();
            room.playTricks(13);
        }
        assertEquals(13, room.settled.size());
        // After 13 normal rounds the window opened is a speed window.
        assertEquals("speed 1", room.windows.get(room.windows.size() - 1));

        // A call of 8 in a speed round opens a normal auction from that call, trump hearts.
        room.windows.clear();
        room.call(BID, 0, 8, 2);
        // The call of 8 fires the clear notifier once and opens seat 1's call window, as in a
        // normal auction.
        assertEquals(1, room.resumes);
        assertEquals(Arrays.asList("call 1"), room.windows);
        for (int s = 1; s < 4; s++) room.call(PASS, s, 0, 0);
        room.call(BID, 0, 8, 2);
        room.call(CALL, 1, 2, 0);
        room.call(CALL, 2, 2, 0);
        room.call(CALL, 3, 0, 0);
        room.playTricks(13);
        // The round after the abort is settled with owner index 2.
        assertEquals(2, room.settled.get(13).owner.index);

        // Speed rounds: trump from the queue; a top call below 4 redeals.
        for (int trump : new int[] {4, 3, 2, 1, 5}) {
            if (trump == 4) {
                // All four calling 3 tops out below 4, so the table redeals once before the first
                // speed round is played.
                for (int s = 0; s < 4; s++) room.call(CALL, s, 3, 0);
                assertEquals(1, room.redeals);
            }
            // Calls of 5, 3, 3 and 1 total 12. Each speed contract's width must match the trump
            // queued for that round.
            room.call(CALL, 0, 5, 0);
            room.call(CALL, 1, 3, 0);
            room.call(CALL, 2, 3, 0);
            room.call(CALL, 3, 1, 0);
            assertEquals(trump, room.contracts.get(room.contracts.size() - 1).state.width);
            assertNull(room.winner);
            room.playTricks(13);
        }
        assertNotNull("19 rounds with the aborted one re-queued", room.winner);
        assertEquals(18, room.settled.size());
        // 13 normal rounds, the aborted one replayed as normal, and 5 speed rounds make 19. The
        // last round reports through the deal listener instead of a settled event.
        assertEquals(5, room.winner.winner.index);
    }

    @Test
    public void restoreGameReplaysToTheLiveStateAndPlaysOnAlike() {
        Room live = started();
        live.auction();
        live.playTricks(13);
        live.auction();
        live.playTricks(1);
        // Leaves the live table mid-trick, one card into the second round's second trick.
        live.play(0, live.hands.get(0).rows.get(0).cardType, live.hands.get(0).rows.get(0).cardNumber);

        Room replay = new Room();
        // Copies are passed, so plays later appended to live's own lists cannot change the history
        // handed to the replay table.
        replay.table.restoreGame(new ArrayList<>(live.calls), new ArrayList<>(live.cards));
        assertEquals(Arrays.toString(live.scores(live.settled.get(0))), Arrays.toString(replay.scores(replay.settled.get(0))));
        for (int s = 0; s < 4; s++) assertEquals(live.hand(s), replay.hand(s));
        assertEquals(live.tricks.size(), replay.tricks.size());

        CardPlayInfo next = live.hands.get(1).rows.get(0);
        live.play(1, next.cardType, next.cardNumber);
        // The same next card played on both tables must yield matching play events and hands.
        replay.play(1, next.cardType, next.cardNumber);
        PlayInfo a = live.plays.get(live.plays.size() - 1), b = replay.plays.get(replay.plays.size() - 1);
        assertEquals(a.rank + " " + a.seat + " " + a.order, b.rank + " " + b.seat + " " + b.order);
        assertEquals(live.hand(1), replay.hand(1));
    }
}
