/*
 * Robolectric tests of a four-seat Estimation-C room in category 6. seated puts ann in one seat of
 * room 0 through the UI, while ProtocolClient sessions in others hold the remaining seats; tests
 * then drive calls and cards from both sides. dealt rebuilds every hand from the seed the server
 * relays, and a second GameTable rebuilds scores. hands, legal and winner keep track of each
 * seat's cards and of who takes each trick, so a whole round can be played with valid cards. Every
 * helper that sends for a protocol client waits for the server's relay of that user's move, which
 * keeps turn order in step, and closeOthers ends every session after each test.
 */
package com.albenix.estmeshmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.albenix.estmeshmobile.client.ads.banner.BannerView;
import com.albenix.estmeshmobile.client.callwindow2.CallWindowView;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.chat.ui.ChatView;
import com.albenix.estmeshmobile.client.game.data.Sequence;
import com.albenix.estmeshmobile.client.game.data.StepInfo;
import com.albenix.estmeshmobile.client.game.table.fading.FadeRow;
import com.albenix.estmeshmobile.client.game.table.played.SlotRow;
import com.albenix.estmeshmobile.client.games.cards.ui.board.views.seat.TricksCounterLabel;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.protocol.messages.BidCall;
import com.albenix.estmeshmobile.client.protocol.messages.CallMadeNotice;
import com.albenix.estmeshmobile.client.protocol.messages.CallRequest;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayRequest;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayedNotice;
import com.albenix.estmeshmobile.client.protocol.messages.ChatMessage;
import com.albenix.estmeshmobile.client.protocol.messages.EmptyAck;
import com.albenix.estmeshmobile.client.protocol.messages.EmptyPing;
import com.albenix.estmeshmobile.client.protocol.messages.PlayerScoreEntry;
import com.albenix.estmeshmobile.client.protocol.messages.RoomInfoResponse;
import com.albenix.estmeshmobile.client.protocol.messages.RoomSeed;
import com.albenix.estmeshmobile.client.protocol.messages.TargetUserRequest;
import com.albenix.estmeshmobile.client.protocol.messages.UserScoreRecord;
import com.albenix.estmeshmobile.client.protocol.messages.WatcherList;
import com.albenix.estmeshmobile.client.protocol.messages.WatcherPermissions;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.ui.hud.grid.BoardLayout;
import com.albenix.estmeshmobile.client.ui.hud.panel.ScoreView;
import com.albenix.estmeshmobile.client.ui.pausable.grid.CellGrid;
import com.albenix.estmeshmobile.client.ui.room.members2.RoomMembersPanel;
import com.albenix.estmeshmobile.client.ui.room.settings2.RoomSettingsPanel;
import com.albenix.estmeshmobile.client.ui.room.watchers.WatchPermissionPanel;
import com.albenix.estmeshmobile.client.ui.stats.view.StatsPanel;
import com.albenix.estmeshmobile.client.ui.strip.PageStrip;
import com.albenix.estmeshmobile.client.ui.table.rows.HeaderRow;
import com.albenix.estmeshmobile.client.ui.table.rows.TableRowView;
import com.albenix.estmeshmobile.client.ui.toolbar.BannerPanel;
import com.albenix.estmeshmobile.client.widget.ImageButtonView;
import com.albenix.estmeshmobile.client.widget.InputField;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The Estimation-C room (category 6) through MainActivity against the stand-in server: the client
 * sits in one seat of room 0, protocol clients take the other three.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRoomTest extends AppTestBase {
    /** The protocol clients by seat; the client itself is "ann". */
    private static final String[] NAMES = {"zed", "bob", "cid", "dan"};
    /**
     * Sessions indexed by seat; ann's seat stays null, which closeOthers skips.
     */
    private final ProtocolClient[] others = new ProtocolClient[4];
    /** The hands as dealt, less the cards played since. */
    private List<List<String>> hands;

    /**
     * Runs after each test so no session outlives it; sessions that tests open outside this array
     * are closed by the tests themselves.
     */
    @After
    public void closeOthers() throws Exception {
        for (ProtocolClient other : others) {
            if (other != null) {
                other.close();
            }
        }
    }

    /** The client in seat `seat` of room 0 as "ann"; the other seats are protocol clients. */
    private MainActivity seated(int seat) throws Exception {
        for (int s = 0; s < 4; s++) {
            if (s != seat) {
                server.createAccount(NAMES[s], "pw");
                // Each protocol client logs in and joins category 6, room 0, in its own seat
                // before ann logs in, so the lobby already shows the three taken seats.
                others[s] = new ProtocolClient().login(NAMES[s], "pw").join(6, 0, s);
            }
        }
        MainActivity activity = loggedIn("ann");
        pickMode(activity, "Estimation-C");
        // Ann takes the one seat left free; the BannerPanel showing means the client has entered
        // the room.
        tap(seat(activity, 0, seat));
        pump(() -> find(activity, BannerPanel.class) != null);
        return activity;
    }

    /** Seat 0's player starts the game from the settings panel; returns the seed, once dealt. */
    private int start(MainActivity activity, ProtocolClient other) throws Exception {
        // Only seat 0 may start the game, so this works only when ann sits in seat 0. The seed
        // arrives as a RoomSeed on the given client, and the method returns once all 13 cards show
        // in ann's hand.
        clickIcon(activity, R.drawable.room_settings, 0);
        click(activity, "Start Game");
        int seed = ((RoomSeed) other.await(6, 11)).seedValue;
        pump(() -> hand(activity).size() == 13);
        return seed;
    }

    /** The cards the hand of the own row shows, in order. */
    private static List<String> hand(MainActivity activity) {
        List<String> cards = new ArrayList<>();
        for (View cell : cells(activity, false)) {
            cards.add(name((CardPlayInfo) cell.getTag()));
        }
        return cards;
    }

    /** The cells of the own hand that hold a card (only the tappable ones if enabled). */
    private static List<View> cells(MainActivity activity, boolean enabled) {
        // The first CellGrid in the TableRowView is taken as ann's hand; cells without a
        // CardPlayInfo tag hold no card and are skipped.
        CellGrid grid = findAll(find(activity, TableRowView.class), CellGrid.class).get(0);
        List<View> cells = new ArrayList<>();
        for (View cell : findAll(grid, View.class)) {
            if (cell.getTag() instanceof CardPlayInfo && (!enabled || cell.isEnabled())) {
                cells.add(cell);
            }
        }
        return cells;
    }

    private static String name(CardPlayInfo card) {
        // Cards are named "type/number", the same form dealt, legal and winner split on.
        return card.cardType + "/" + card.cardNumber;
    }

    /** How many card images a trick layer holds (shown or faded out if `shown` is false). */
    private static int cards(View layer, boolean shown) {
        // Counts the image leaves that have a drawable. With shown false, hidden images count too,
        // which is how cards that have faded out are counted.
        if (layer instanceof ViewGroup) {
            int count = 0;
            for (int i = 0; i < ((ViewGroup) layer).getChildCount(); i++) {
                count += cards(((ViewGroup) layer).getChildAt(i), shown);
            }
            return count;
        }
        boolean card = layer instanceof ImageView && ((ImageView) layer).getDrawable() != null;
        return card && (!shown || layer.isShown()) ? 1 : 0;
    }

    /** A protocol client plays a card; returns once the server has relayed it to the room. */
    private void play(int seat, String card) throws Exception {
        CardPlayRequest request = new CardPlayRequest();
        request.cardToPlay.userName = NAMES[seat];
        request.cardToPlay.roomId = 0;
        request.cardToPlay.playerId = seat;
        request.cardToPlay.cardType = Integer.parseInt(card.split("/")[0]);
        request.cardToPlay.cardNumber = Integer.parseInt(card.split("/")[1]);
        others[seat].send(6, 18, request);
        // Waiting for the relay makes sure the server has this card before the next request; only
        // then is the card removed from the tracked hand.
        awaitCard(others[seat], NAMES[seat]);
        hands.get(seat).remove(card);
    }

    private static String awaitCard(ProtocolClient to, String user) throws Exception {
        // Notices for other users' cards are thrown away until this user's arrives; the loop has
        // no limit of its own.
        while (true) {
            CardPlayedNotice notice = (CardPlayedNotice) to.await(6, 19);
            if (user.equals(notice.userName)) {
                return name(notice.cardPlayed);
            }
        }
    }

    /** The seat's cards of the led suit, or all its cards when it has none. */
    private List<String> legal(int seat, int led) {
        // Follow suit: the cards whose type equals the led type; when there are none, the tracked
        // hand list itself is returned, not a copy.
        List<String> legal = new ArrayList<>();
        for (String card : hands.get(seat)) {
            if (card.startsWith(led + "/")) {
                legal.add(card);
            }
        }
        return legal.isEmpty() ? hands.get(seat) : legal;
    }

    /** Highest card of the led suit wins unless a trump is played; cards are in seat order from the leader. */
    private static int winner(int leader, List<String> trick, int trump) {
        // Example with leader 1, trick 3/5, 3/9, 2/2, 3/14 and trump 2: 3/9 beats 3/5, so best
        // becomes 1; trump 2/2 beats the non-trump 3/9, so best becomes 2; 3/14 is not of the top
        // card's suit and not trump, so it loses. The winner is seat (1 + 2) % 4 = 3.
        int best = 0;
        for (int i = 1; i < 4; i++) {
            String[] card = trick.get(i).split("/"), top = trick.get(best).split("/");
            boolean sameSuit = card[0].equals(top[0]) && Integer.parseInt(card[1]) > Integer.parseInt(top[1]);
            // A higher trump beats a lower trump through the same-suit test, because both cards
            // share the trump suit.
            if (sameSuit || (Integer.parseInt(card[0]) == trump && Integer.parseInt(top[0]) != trump)) {
                best = i;
            }
        }
        return (leader + best) % 4;
    }

    /** Plays one trick from the leader, ann tapping her first tappable card; returns the winner. */
    private int trick(MainActivity activity, int leader) throws Exception {
        List<String> trick = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Seats follow the leader in order and wrap around: a leader of 3 gives seats 3, 0, 1,
            // 2.
            int seat = (leader + i) % 4;
            int led = i == 0 ? 0 : Integer.parseInt(trick.get(0).split("/")[0]);
            if (seat == 0) {
                // Ann plays only once the hand enables a card, and the first tappable card is
                // always taken.
                pump(() -> !cells(activity, true).isEmpty());
                View cell = cells(activity, true).get(0);
                trick.add(name((CardPlayInfo) cell.getTag()));
                tap(cell);
                // Seat 1 watches for the relay of ann's card, so the next seat plays only after
                // the server has it; the removal below keeps ann's tracked hand matching the
                // screen.
                awaitCard(others[1], "ann");
                hands.get(0).remove(trick.get(i));
            } else {
                trick.add(legal(seat, led).get(0));
                play(seat, trick.get(i));
            }
        }
        // Trump 2 is fixed because auction always leaves the contract at 6 in trump 2.
        return winner(leader, trick, 2);
    }

    /**
     * Seat 0 bids 5 in trump 1, seat 1 outbids with 6 in trump 2 and the others pass; seat 0
     * passes, seat 1 confirms 6 in trump 2, seats 2 and 3 estimate 3 each and seat 0, the last to
     * estimate, calls 2 from its window.
     */
    private void auction(MainActivity activity) throws Exception {
        bid(window(activity), 1, 5);
        // The client sends on its own thread: seat 1 bids only once the server has ann's bid.
        assertEquals("2 5/1", call(awaitCall(others[1], "ann")));
        // Seat 1 outbids with 6 in trump 2; seats 2 and 3 pass with call type 1, -1 tricks and
        // trump 0.
        call(1, 2, 6, 2);
        call(2, 1, -1, 0);
        call(3, 1, -1, 0);
        // Ann passes in the second bidding round; her window must then stay closed through seat
        // 1's confirmation.
        tap(findText(window(activity), "Pass"));
        // Seat 1's final bid is not ann's window to open.
        awaitCall(others[1], "ann");
        pump(() -> true);
        assertTrue(find(activity, CallWindowView.class) == null);
        // Seat 1 confirms its contract, and seats 2 and 3 each estimate 3 with call type 3, which
        // makes ann the last to estimate.
        call(1, 2, 6, 2);
        call(2, 3, 3, 0);
        call(3, 3, 3, 0);
        CallWindowView window = window(activity);
        // The estimation window: no trump, no pass, and neither 1 (the total would make 13) nor
        // more than 13 - 6 may be called.
        for (View trump : findAll(window, ImageButtonView.class)) {
            assertFalse(trump.isEnabled());
        }
        assertFalse(findText(window, "Pass").isEnabled());
        // Only n != 1 and n < 7 come out enabled, that is 0 and 2 to 6. Example: 6 + 3 + 3 = 12,
        // and a call of 1 would make the total 13.
        for (int n = 0; n <= 13; n++) {
            assertEquals("digit " + n, n != 1 && n < 7, findText(window, String.valueOf(n)).isEnabled());
        }
        tap(findText(window, "2"));
        tap(findText(window, "Ok"));
        // Ann's estimate goes out as call type 3 with 2 tricks and trump 0.
        assertEquals("3 2/0", call(awaitCall(others[1], "ann")));
    }

    /** The hands another table deals from this seed, as the room's first deal. */
    private static List<List<String>> dealt(int seed) {
        // A fresh GameTable is configured with the seed, and its game is restored from empty
        // histories. Its tricks listener gets one Sequence per seat, and each Sequence's rows
        // become that seat's hand. The listener has to fire during restoreGame, since the list is
        // returned right after it.
        GameTable table = new GameTable();
        List<List<String>> hands = new ArrayList<>();
        table.addTricksListener(e -> {
            for (Sequence seat : e.tricks) {
                List<String> cards = new ArrayList<>();
                for (CardPlayInfo card : seat.rows) {
                    cards.add(card.cardType + "/" + card.cardNumber);
                }
                hands.add(cards);
            }
        });
        table.configure(seed, 0);
        table.restoreGame(new ArrayList<>(), new ArrayList<>());
        return hands;
    }

    /** A protocol client's call; returns once the server has relayed it to the room. */
    private void call(int seat, int type, int tricks, int trump) throws Exception {
        CallRequest request = new CallRequest();
        request.callToMake.userName = NAMES[seat];
        request.callToMake.roomId = 0;
        request.callToMake.playerId = seat;
        request.callToMake.callType = type;
        request.callToMake.tricksCalled = tricks;
        request.callToMake.trumpType = trump;
        others[seat].send(6, 16, request);
        // As with play, the method returns only once the server has relayed the call to the room,
        // so the next call cannot reach the server first.
        awaitCall(others[seat], NAMES[seat]);
    }

    /** The next call of this user that the server relays to `to`. */
    private static BidCall awaitCall(ProtocolClient to, String user) throws Exception {
        // Notices for other users are thrown away until this user's call arrives; the loop has no
        // limit of its own.
        while (true) {
            CallMadeNotice notice = (CallMadeNotice) to.await(6, 17);
            if (user.equals(notice.userName)) {
                return notice.callMade;
            }
        }
    }

    /** The call window once it shows. */
    private static CallWindowView window(MainActivity activity) {
        // Waits for the window and then looks it up again, so the returned view is the one showing
        // now.
        pump(() -> find(activity, CallWindowView.class) != null);
        return find(activity, CallWindowView.class);
    }

    /** Picks a trump in the call window (1 to 5) and a number, then Ok. */
    private static void bid(CallWindowView window, int trump, int tricks) {
        // The trump argument counts from 1, the button list from 0: trump 1 taps the first
        // ImageButtonView.
        tap(findAll(window, ImageButtonView.class).get(trump - 1));
        tap(findText(window, String.valueOf(tricks)));
        tap(findText(window, "Ok"));
    }

    private static String call(BidCall call) {
        // Formats a call as "type tricks/trump"; for example, call type 2 with 5 tricks in trump 1
        // gives "2 5/1".
        return call.callType + " " + call.tricksCalled + "/" + call.trumpType;
    }

    /**
     * Ann in seat 0 starts the game. The hand on screen must equal seat 0's hand from dealt(seed),
     * card for card, and in every HeaderRow the second child of the name bar must end at the bar's
     * right edge.
     */
    @Test
    public void seatZeroStartsTheGameAndTheHandIsDealtFromTheSeed() throws Exception {
        MainActivity activity = seated(0);
        int seed = start(activity, others[1]);
        assertEquals(dealt(seed).get(0), hand(activity));
        // Each other seat's mark sits at the end of its name bar.
        for (HeaderRow row : findAll(activity.getWindow().getDecorView(), HeaderRow.class)) {
            ViewGroup nameBar = (ViewGroup) row.getChildAt(0);
            assertEquals(nameBar.getWidth(), nameBar.getChildAt(1).getRight());
        }
    }

    /**
     * The window's Pass sends call type 1, and the table shows it. When all four seats pass, the
     * next deal is made and ann opens again. A bid of 5 in trump 1 is then outbid by seat 1, and
     * With, enabled now that there is a contract, sends call type 4 with seat 1's 6 tricks in
     * trump 2.
     */
    @Test
    public void callsFromTheWindowGoToTheServerAndOtherCallsReachTheTable() throws Exception {
        MainActivity activity = seated(0);
        start(activity, others[1]);
        // The first turn opens the bid window; with no contract yet there is nothing to go With.
        CallWindowView window = window(activity);
        assertFalse(findText(window, "With").isEnabled());
        // The window moves with the finger.
        float x = window.getX();
        float y = window.getY();
        // The window's touch listener is called directly. A move from (100,100) to (130,80) must
        // shift the window by +30 in x and -20 in y.
        View.OnTouchListener drag = shadowOf(window).getOnTouchListener();
        assertTrue(drag.onTouch(window, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        drag.onTouch(window, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 80, 0));
        pump(() -> window.getX() == x + 30 && window.getY() == y - 20);
        tap(findText(window, "Pass"));
        assertEquals(1, awaitCall(others[1], "ann").callType);
        assertNotNull(findText(find(activity, TableRowView.class), "Pass"));
        List<String> firstDeal = hand(activity);
        // Seats 1 to 3 also pass, so nobody bids in the first deal.
        for (int s = 1; s < 4; s++) {
            call(s, 1, -1, 0);
        }
        // All four passed: the next deal from the seed, and seat 0 opens it again.
        pump(() -> !hand(activity).equals(firstDeal) && find(activity, CallWindowView.class) != null);

        bid(window(activity), 1, 5);
        assertEquals("2 5/1", call(awaitCall(others[1], "ann")));
        call(1, 2, 6, 2);
        // The first HeaderRow must show seat 1's 6 before the other seats pass.
        pump(() -> findText(findAll(activity.getWindow().getDecorView(), HeaderRow.class).get(0), "6") != null);
        call(2, 1, -1, 0);
        call(3, 1, -1, 0);
        // Seat 1 holds the contract now, so ann may go With it.
        tap(findText(window(activity), "With"));
        assertEquals("4 6/2", call(awaitCall(others[1], "ann")));
        pump(() -> findText(find(activity, TableRowView.class), "With") != null);
    }

    /**
     * The full auction ends with ann's estimate of 2. Her own row must show the 2, and the HUD
     * must show the total's overshoot of 13.
     */
    @Test
    public void anEstimationTurnOpensTheEstimationWindowWithTheForbiddenDigits() throws Exception {
        MainActivity activity = seated(0);
        start(activity, others[1]);
        auction(activity);
        pump(() -> findText(find(activity, TableRowView.class), "2") != null);
        // The HUD shows how far the estimations overshoot 13: 6 + 3 + 3 + 2 = 14.
        assertEquals("+1", find(activity, ScoreView.class).getText().toString());
    }

    /**
     * Seat 1 holds the contract, so it leads, and seats 2 and 3 follow suit. Only then does ann's
     * hand enable exactly her cards of the led suit, or all of them if she has none. Ann's card
     * closes the trick: it fades from the trick row and stays on the last-trick board. After that,
     * ann's hand is enabled only if she won the trick.
     */
    @Test
    public void aTappedCardFollowsSuitShowsInTheTrickAndTheWinnerLeads() throws Exception {
        MainActivity activity = seated(0);
        hands = dealt(start(activity, others[1]));
        auction(activity);
        // Seat 1 holds the contract and leads; ann's hand waits for its turn.
        assertTrue(cells(activity, true).isEmpty());
        List<String> trick = new ArrayList<>();
        trick.add(hands.get(1).get(0));
        play(1, trick.get(0));
        // The SlotRow holds the trick in play, and it must show seat 1's lead before the others
        // follow.
        pump(() -> cards(find(activity, SlotRow.class), true) == 1);
        int led = Integer.parseInt(trick.get(0).split("/")[0]);
        for (int seat = 2; seat < 4; seat++) {
            trick.add(legal(seat, led).get(0));
            play(seat, trick.get(seat - 1));
        }
        pump(() -> !cells(activity, true).isEmpty());
        List<String> tappable = new ArrayList<>();
        for (View cell : cells(activity, true)) {
            tappable.add(name((CardPlayInfo) cell.getTag()));
        }
        // The tappable cards must equal legal(0, led) in the same order, which relies on the hand
        // view keeping the dealt order.
        assertEquals(legal(0, led), tappable);
        tap(cells(activity, true).get(0));
        trick.add(tappable.get(0));
        assertEquals(tappable.get(0), awaitCard(others[1], "ann"));
        // The trick is done: it fades out over the board and stays on the last-trick board.
        assertEquals(0, cards(find(activity, SlotRow.class), true));
        // One second of main-looper time lets the fade finish before the faded and shown cards are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, cards(find(activity, FadeRow.class), false));
        assertEquals(0, cards(find(activity, FadeRow.class), true));
        assertEquals(4, cards(find(activity, BoardLayout.class), true));
        // Only the winner may lead the next trick.
        assertEquals(winner(1, trick, 2) == 0 ? 12 : 0, cells(activity, true).size());
    }

    /**
     * Score records for other users are thrown away until this user's arrives; the loop has no
     * limit of its own.
     */
    private static UserScoreRecord awaitScore(ProtocolClient to, String user) throws Exception {
        while (true) {
            UserScoreRecord record = (UserScoreRecord) to.await(6, 25);
            if (user.equals(record.userName)) {
                return record;
            }
        }
    }

    /**
     * A whole round of 13 tricks is played. Eve, on the room list, must hear the deal's score
     * record for ann and, after the round, a scoreboard with four totals for round 2. The table
     * label and the log must show partner totals if any seat took exactly what it called;
     * otherwise every total is 0 and four X marks are logged. Ann's score record must count one
     * round and carry her place.
     */
    @Test
    public void aRoundEndsWithScoresOnTheTableAndTheLogAndBothReportsSent() throws Exception {
        MainActivity activity = seated(0);
        // Another user in the lobby lists the rooms, so it hears the scoreboard the room sends.
        server.createAccount("eve", "pw");
        ProtocolClient lobby = new ProtocolClient().login("eve", "pw");
        lobby.send(6, 4, new EmptyAck());
        hands = dealt(start(activity, others[1]));
        // The deal counts a round for ann's account at once.
        assertEquals(0, awaitScore(lobby, "ann").score);
        auction(activity);
        // The calls by seat, as auction leaves them: ann 2, seat 1 6, and seats 2 and 3 3 each.
        int[] calls = {2, 6, 3, 3};
        int[] taken = new int[4];
        int leader = 1;
        // Each trick's winner leads the next trick and is credited with one trick taken.
        for (int t = 0; t < 13; t++) {
            leader = trick(activity, leader);
            taken[leader]++;
        }
        // scored becomes true as soon as any seat took exactly its call, which picks the branch
        // below.
        boolean scored = false;
        for (int seat = 0; seat < 4; seat++) {
            scored |= taken[seat] == calls[seat];
        }
        pump(() -> shows(activity, "Round 2 of 18"));
        // Seat 0 sends the scoreboard after the round: the room list gets all four totals.
        RoomInfoResponse info;
        // Earlier room infos may carry fewer than four scores, and those are skipped.
        do {
            info = (RoomInfoResponse) lobby.await(6, 23);
        } while (info.currentRoomInfo.playerScores.size() < 4);
        assertEquals(2, info.currentRoomInfo.currentRound);
        int[] score = new int[4];
        for (PlayerScoreEntry entry : info.currentRoomInfo.playerScores) {
            score[entry.playerId] = entry.playerScore;
        }
        clickIcon(activity, R.drawable.scoreboard, 0);
        StatsPanel log = find(activity, StatsPanel.class);
        // Ann's label shows her total out of her team's total with seat 2: scores of 10 and 4 give
        // "10 of 14".
        String own = score[0] + " of " + (score[0] + score[2]);
        String label = findAll(find(activity, TableRowView.class), TricksCounterLabel.class).get(0).getText().toString();
        if (scored) {
            // Partner totals: the seat's total of the seat's and its partner's.
            assertEquals(own, label);
            assertNotNull(findText(log, own));
            assertNotNull(findText(log, score[1] + " of " + (score[1] + score[3])));
        } else {
            // Nobody took exactly the tricks called: the round is not scored and carries over.
            assertEquals("[0, 0, 0, 0]", Arrays.toString(score));
            assertEquals("0", label);
            assertEquals(4, findAll(log, TextView.class).stream().filter(v -> "X".contentEquals(v.getText())).count());
        }
        // Each player reports its round: ann's score is her place among the four (0 lowest).
        int place = 0;
        // Counts the seats that scored below ann: totals of 7, 3, 9 and 2 give place 2.
        for (int seat = 1; seat < 4; seat++) {
            place += score[seat] < score[0] ? 1 : 0;
        }
        UserScoreRecord record = awaitScore(lobby, "ann");
        assertEquals(1, record.rounds);
        assertEquals(place, record.score);
        lobby.close();
    }

    /**
     * Ann in seat 0 saves a password from the settings panel. The HUD, the room data in
     * MatchManager and the lobby's lock icon must all follow it. Saving an empty field opens the
     * room again, and a password set in another room changes only that room's lock, not ann's HUD.
     */
    @Test
    public void seatZeroChangesThePasswordAndTheRoomListLockFollows() throws Exception {
        MainActivity activity = seated(0);
        View decor = activity.getWindow().getDecorView();
        clickIcon(activity, R.drawable.room_settings, 0);
        RoomSettingsPanel settings = find(activity, RoomSettingsPanel.class);
        // The first InputField in the settings panel is the password field.
        InputField field = findAll(settings, InputField.class).get(0);
        field.setText("abc");
        tap(findText(settings, "Save"));
        pump(() -> shows(activity, "Password:abc"));
        assertEquals("abc", MatchManager.getRooms().get(0).currentRoomInfo.roomPassword);
        assertEquals(1, icons(decor, R.drawable.locked).size());
        // An empty field removes the password.
        field.setText("");
        tap(findText(settings, "Save"));
        pump(() -> shows(activity, "Room is open"));
        assertEquals(0, icons(decor, R.drawable.locked).size());
        // A password change in another room leaves the HUD as it was.
        try (ProtocolClient other = lockRoomOne(6)) {
            pump(() -> icons(decor, R.drawable.locked).size() == 1);
            assertTrue(shows(activity, "Room is open"));
        }
    }

    /**
     * Ann in seat 0 selects bob in the members panel and kicks him. Bob leaves the panel, cid
     * stays, seat 1's player name becomes null, and bob's name is gone from the first HeaderRow.
     */
    @Test
    public void seatZeroKicksAMemberOut() throws Exception {
        MainActivity activity = seated(0);
        clickIcon(activity, R.drawable.room_members, 0);
        RoomMembersPanel members = find(activity, RoomMembersPanel.class);
        // The name is selected first, so that Kick Out acts on bob.
        findText(members, "bob").performClick();
        tap(findText(members, "Kick Out"));
        pump(() -> findText(members, "bob") == null);
        assertNotNull(findText(members, "cid"));
        assertNull(MatchManager.getCurrentRoom().currentRoomState.playerStates[1].playerName);
        assertNull(findText(findAll(activity.getWindow().getDecorView(), HeaderRow.class).get(0), "bob"));
    }

    /**
     * Ann in seat 1 finds Start Game, Save, the password field and Kick Out all disabled. Seat 0
     * then kicks her, and she must be back in the lobby with her seat shown as free. A new user
     * who takes that seat must then show there by name.
     */
    @Test
    public void onlySeatZeroStartsSetsThePasswordAndKicks() throws Exception {
        MainActivity activity = seated(1);
        clickIcon(activity, R.drawable.room_settings, 0);
        RoomSettingsPanel settings = find(activity, RoomSettingsPanel.class);
        assertFalse(findText(settings, "Start Game").isEnabled());
        assertFalse(findText(settings, "Save").isEnabled());
        assertFalse(findAll(settings, InputField.class).get(0).isEnabled());
        clickIcon(activity, R.drawable.room_members, 0);
        assertFalse(findText(find(activity, RoomMembersPanel.class), "Kick Out").isEnabled());

        // Kicked out by seat 0, the client leaves the room: the lobby frees the seat and shows a
        // seat taken afterwards.
        TargetUserRequest kick = new TargetUserRequest();
        kick.targetUserName = "ann";
        // The kick is sent by seat 0's session, since only seat 0 may kick.
        others[0].send(6, 12, kick);
        backInLobby(activity, BannerPanel.class);
        pump(() -> ((TextView) seat(activity, 0, 1)).getText().length() == 0);
        server.createAccount("eve", "pw");
        // Ann held seat 1, so others[1] was still null; eve takes it here, and closeOthers will
        // close her session.
        others[1] = new ProtocolClient().login("eve", "pw").join(6, 0, 1);
        pump(() -> "eve".contentEquals(((TextView) seat(activity, 0, 1)).getText()));
    }

    /**
     * Eve and fay join room 0 as watchers before ann sits down. Ann grants only eve the right to
     * watch; eve must receive a WatcherPermissions message naming seat 0 and only herself, and
     * ann's room state must list her. Both sessions are closed here because they are not in
     * others.
     */
    @Test
    public void aPlayerLetsChosenWatchersSeeItsHand() throws Exception {
        server.createAccount("eve", "pw");
        server.createAccount("fay", "pw");
        ProtocolClient eve = new ProtocolClient().login("eve", "pw").join(6, 0, -1);
        ProtocolClient fay = new ProtocolClient().login("fay", "pw").join(6, 0, -1);
        MainActivity activity = seated(0);
        clickIcon(activity, R.drawable.allow_watchers, 0);
        WatchPermissionPanel watchers = find(activity, WatchPermissionPanel.class);
        findText(watchers, "eve").performClick();
        tap(findText(watchers, "Open Watch"));
        WatcherPermissions allowed = (WatcherPermissions) eve.await(6, 15);
        assertEquals(0, allowed.playerId);
        assertEquals(List.of("eve"), allowed.allowedWatchers);
        pump(() -> MatchManager.getCurrentRoom().currentRoomState.playerStates[0].allowedWatchers.contains("eve"));
        eve.close();
        fay.close();
    }

    /** Taps the first entry of the chat's open panel that has this many frames or more; returns what it sends. */
    private static String pickFromPanel(ChatView chat, int frames) {
        // List 1 is the open panel, and list 0 is the chat log that the emoticon check reads. With
        // frames below 2, the first entry is taken; otherwise it takes the first entry whose frame
        // table holds at least that many frames. The loop has no bound of its own.
        AbsListView panel = findAll(chat, AbsListView.class).get(1);
        for (int i = 0; ; i++) {
            String item = (String) panel.getAdapter().getItem(i);
            if (frames < 2 || DrawableProvider.getFrameTable().get(item).size() >= frames) {
                tap(panel.getAdapter().getView(i, null, panel));
                return item;
            }
        }
    }

    /**
     * Ann, in seat 0, sends through the room chat typed text, an emoticon with at least two
     * frames, a sound and the first quick reply. Seat 1 must receive each one. The animated
     * emoticon must run in the log, and the sound must start one MediaPlayer when its message
     * comes back.
     */
    @Test
    public void roomChatCarriesTextEmoticonsSoundsAndShortcuts() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // A default media info lets every sound source prepare, and the create listener collects
        // each player's shadow so the sound's start can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity activity = seated(0);
        clickIcon(activity, R.drawable.room_chat, 0);
        ChatView chat = find(activity, ChatView.class);

        findAll(chat, InputField.class).get(0).setText("hello");
        tap(findText(chat, "Send"));
        assertEquals("hello", ((ChatMessage) others[1].await(6, 21)).message);
        pump(() -> findText(chat, "hello") != null);

        clickIcon(activity, R.drawable.chat_emoticon, 0);
        // Asking for two frames or more picks an animated emoticon, which the log check below
        // needs.
        String emoticon = pickFromPanel(chat, 2);
        assertTrue(emoticon.startsWith(":"));
        assertEquals(emoticon, ((ChatMessage) others[1].await(6, 21)).message);
        // Back in the log, an animated emoticon plays its frames.
        pump(() -> findAll(findAll(chat, AbsListView.class).get(0), ImageView.class).stream()
                .anyMatch(image -> image.getBackground() instanceof AnimationDrawable && ((AnimationDrawable) image.getBackground()).isRunning()));

        clickIcon(activity, R.drawable.chat_sound, 0);
        String sound = pickFromPanel(chat, 0);
        assertEquals(sound, ((ChatMessage) others[1].await(6, 21)).message);
        // The sound plays when the message comes back.
        pump(() -> players.size() == 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        clickIcon(activity, R.drawable.chat_shortcut, 0);
        assertEquals(ChatSession.getQuickReplies().get(0), pickFromPanel(chat, 0));
        assertEquals(ChatSession.getQuickReplies().get(0), ((ChatMessage) others[1].await(6, 21)).message);
    }

    @Test
    public void theScoreboardLogIsSharedAndSavedThroughTheActivity() throws Exception {
        MainActivity activity = seated(0);
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // the device's image store takes each image as a stream
        ShadowContentResolver images = shadowOf(activity.getContentResolver());
        // Image inserts are numbered from 1: share is the first insert and gets id 1, and save is
        // the second and gets id 2, matching the two streams registered below.
        images.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream shared = new ByteArrayOutputStream();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        images.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), shared);
        images.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), saved);

        clickIcon(activity, R.drawable.scoreboard, 0);
        clickIcon(activity, R.drawable.share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        clickIcon(activity, R.drawable.save, 0);
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(shared.size() > 0 && saved.size() > 0);
        // The second insert, the save, is named Demo Scoreboard.
        assertEquals("Demo Scoreboard", images.getInsertStatements().get(1).getContentValues().get("_display_name"));
    }

    /** The faces a hand grid shows (cell tags), in order. */
    private static List<String> faces(View grid) {
        List<String> cards = new ArrayList<>();
        for (View cell : findAll(grid, View.class)) {
            // Only cells with both a card tag and a drawable count; a cell that shows no image is
            // left out.
            if (cell.getTag() instanceof CardPlayInfo && ((ImageView) cell).getDrawable() != null) {
                cards.add(name((CardPlayInfo) cell.getTag()));
            }
        }
        return cards;
    }

    /**
     * All four seats are protocol clients, and ann joins room 0 as a spectator. The table must
     * name every seat and show all 52 cards face down. Once seat 0 lets ann watch, its 13 cards
     * turn face up. A second GameTable replays the same auction and cards, so the seat labels
     * after the round can be checked against its scores; then ann exits.
     */
    @Test
    public void aSpectatorSeesSeatsCallsTricksScoresAndTheHandsItMaySeeThenExits() throws Exception {
        for (int seat = 0; seat < 4; seat++) {
            server.createAccount(NAMES[seat], "pw");
            others[seat] = new ProtocolClient().login(NAMES[seat], "pw").join(6, 0, seat);
        }
        MainActivity activity = loggedIn("ann");
        pickMode(activity, "Estimation-C");
        clickIcon(activity, R.drawable.watchers, 0);
        clickIcon(activity, R.drawable.join_watcher, 0);
        pump(() -> find(activity, BannerView.class) != null);
        View table = find(activity, BannerView.class);
        for (String name : NAMES) {
            assertNotNull(name, findText(table, name));
        }
        // Seat 0's session starts the game, and the seed comes back to it as a RoomSeed.
        others[0].send(6, 10, new EmptyPing());
        int seed = ((RoomSeed) others[0].await(6, 11)).seedValue;
        hands = dealt(seed);
        // Four hands of 13 cards all show the card back.
        pump(() -> icons(table, R.drawable.bg).size() == 52);

        // Seat 0 lets the spectator see its hand; the others stay face down.
        WatcherList allow = new WatcherList();
        allow.watchersToAllow.add("ann");
        others[0].send(6, 14, allow);
        // Seat 0's hand turns face up: 52 - 13 = 39 backs remain.
        pump(() -> icons(table, R.drawable.bg).size() == 39);
        assertEquals(hands.get(0), faces(findAll(table, PageStrip.class).get(0)));

        // Another table follows the same calls and cards, for the scores.
        GameTable replica = new GameTable();
        SlotEvent[] round = new SlotEvent[1];
        replica.addSlotListener(e -> round[0] = e);
        replica.configure(seed, 0);
        replica.restoreGame(new ArrayList<>(), new ArrayList<>());
        // Rows are {seat, call type, tricks, trump} and replay auction's calls: seat 0 bids 5 in
        // trump 1, seat 1 bids 6 in trump 2, the others pass, seat 0 passes, seat 1 confirms,
        // seats 2 and 3 estimate 3, and seat 0 estimates 2.
        int[][] auction = {{0, 2, 5, 1}, {1, 2, 6, 2}, {2, 1, -1, 0}, {3, 1, -1, 0}, {0, 1, -1, 0}, {1, 2, 6, 2}, {2, 3, 3, 0}, {3, 3, 3, 0}, {0, 3, 2, 0}};
        for (int[] row : auction) {
            call(row[0], row[1], row[2], row[3]);
            BidCall bid = new BidCall();
            bid.playerId = row[0];
            bid.callType = row[1];
            bid.tricksCalled = row[2];
            bid.trumpType = row[3];
            replica.submitBid(bid);
        }
        pump(() -> findText(table, "6 [ C ]") != null);
        assertNotNull(findText(table, "2"));

        int leader = 1;
        for (int t = 0; t < 13; t++) {
            List<String> trick = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                int seat = (leader + i) % 4;
                // The leader passes a led type of 0, as in trick; each seat plays its first legal
                // card, and the replica gets the same card.
                trick.add(legal(seat, i == 0 ? 0 : Integer.parseInt(trick.get(0).split("/")[0])).get(0));
                play(seat, trick.get(i));
                CardPlayInfo card = new CardPlayInfo();
                card.playerId = seat;
                card.cardType = Integer.parseInt(trick.get(i).split("/")[0]);
                card.cardNumber = Integer.parseInt(trick.get(i).split("/")[1]);
                replica.playCard(card);
                // On the first card of the first trick, the spectator's trick row must show it
                // before play goes on.
                if (t == 0 && i == 0) {
                    pump(() -> cards(find(activity, SlotRow.class), true) == 1);
                }
            }
            leader = winner(leader, trick, 2);
        }
        pump(() -> shows(activity, "Round 2 of 18"));
        int[] score = new int[4];
        // round[0] holds the last SlotEvent the replica sent, and each step's y is the score for
        // step.detail.seat.
        for (StepInfo step : round[0].owner.steps) {
            score[step.detail.seat] = step.y;
        }
        List<PageStrip> seats = findAll(table, PageStrip.class);
        for (int seat = 0; seat < 4; seat++) {
            // When the replica's round is open, each seat shows its total out of its team's total
            // with seat (seat + 2) % 4, so seat 1 pairs with seat 3; otherwise every label shows
            // 0.
            String total = round[0].owner.open ? score[seat] + " of " + (score[seat] + score[(seat + 2) % 4]) : "0";
            assertEquals(total, findAll(seats.get(seat), TricksCounterLabel.class).get(0).getText().toString());
        }

        clickIcon(activity, R.drawable.room_exit, 0);
        pump(() -> find(activity, BannerView.class) == null);
    }

    /** Seat 0 of room 0 in the lobby's list, whose title shows the round while a game runs. */
    private static TextView lobbySeat(MainActivity activity) {
        // The title matches "Room 1" on its own or followed by " (" while a game runs. Its third
        // ancestor holds the room's seat views, and seat 0 is the view tagged with Integer 0. If
        // no such room is found, an AssertionError is thrown.
        for (TextView title : findAll(activity.getWindow().getDecorView(), TextView.class)) {
            if (title.getText().toString().matches("Room 1( \\(.*)?")) {
                for (TextView view : findAll((View) title.getParent().getParent().getParent(), TextView.class)) {
                    if (Integer.valueOf(0).equals(view.getTag())) {
                        return view;
                    }
                }
            }
        }
        throw new AssertionError("no room 0");
    }

    /**
     * Ann in seat 0 leaves through the room menu after seat 1 has led. Her seat frees in the
     * lobby, and tapping it rejoins the room. The rejoin must restore her hand, the card on the
     * table and the contract in the first HeaderRow. Play then goes on: after seats 2 and 3
     * follow, ann's tappable cards must be her legal ones.
     */
    @Test
    public void aPlayerExitsFromTheMenuAndARejoinReplaysTheGameSoFar() throws Exception {
        MainActivity activity = seated(0);
        hands = dealt(start(activity, others[1]));
        auction(activity);
        String lead = hands.get(1).get(0);
        play(1, lead);
        pump(() -> cards(find(activity, SlotRow.class), true) == 1);

        clickIcon(activity, R.drawable.room_exit, 0);
        pump(() -> find(activity, BannerPanel.class) == null);
        // The seat must show as free in the lobby before it is tapped, or the tap would find it
        // still taken.
        pump(() -> lobbySeat(activity).getText().length() == 0);
        tap(lobbySeat(activity));
        pump(() -> find(activity, BannerPanel.class) != null);

        assertEquals(hands.get(0), hand(activity));
        assertEquals(1, cards(find(activity, SlotRow.class), true));
        assertNotNull(findText(findAll(activity.getWindow().getDecorView(), HeaderRow.class).get(0), "6 [ C ]"));
        // The game goes on from where it was: ann follows the led suit after seats 2 and 3.
        int led = Integer.parseInt(lead.split("/")[0]);
        play(2, legal(2, led).get(0));
        play(3, legal(3, led).get(0));
        pump(() -> !cells(activity, true).isEmpty());
        List<String> tappable = new ArrayList<>();
        for (View cell : cells(activity, true)) {
            tappable.add(name((CardPlayInfo) cell.getTag()));
        }
        assertEquals(legal(0, led), tappable);
    }
}
