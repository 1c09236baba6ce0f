/*
 * Drives a four-seat Tarneeb room end to end under Robolectric. The real MainActivity takes a seat
 * through the lobby screens, ProtocolClient instances take the other seats, and a BridgeGameEngine
 * dealt from the same seed is the reference for hands, turn, led suit, tricks and scores. Every
 * move goes to both sides: a protocol seat's move is sent, its echo awaited and then submitted to
 * the engine, while a tap on the real client is read back from its room state and submitted. The
 * counters recordedCalls and recordedCards let sync wait until the client's room state holds as
 * many moves as the engine has seen. Tests seat players before startGame, because deal registers
 * the listeners that set hands, turn and led.
 */
package com.albenix.estmeshmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.albenix.estmeshmobile.client.board.model.Board;
import com.albenix.estmeshmobile.client.board.model.Row;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.callbar.ui.buttons.CallBarView;
import com.albenix.estmeshmobile.client.game.CallMadeRequest;
import com.albenix.estmeshmobile.client.game.CallToMakeRequest;
import com.albenix.estmeshmobile.client.game.CardPlayedRequest;
import com.albenix.estmeshmobile.client.game.Card;
import com.albenix.estmeshmobile.client.game.CardToPlayRequest;
import com.albenix.estmeshmobile.client.game.GameSeed;
import com.albenix.estmeshmobile.client.game.GameState;
import com.albenix.estmeshmobile.client.game.TrumpCall;
import com.albenix.estmeshmobile.client.grid.GridView2;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.game.EmptyNotice;
import com.albenix.estmeshmobile.client.game.EmptyRequest;
import com.albenix.estmeshmobile.client.game.RoomState;
import com.albenix.estmeshmobile.client.game.RoomStateResponse;
import com.albenix.estmeshmobile.client.game.UserRoundScore;
import com.albenix.estmeshmobile.client.ui.adgrid.AdSlotGrid;
import com.albenix.estmeshmobile.client.ui.adview.AdView;
import com.albenix.estmeshmobile.client.ui.game.screen.overlay.menu.sections.card.AdCardView;
import com.albenix.estmeshmobile.client.ui.chart.screen.view.section.adcontainer.AdContainer;
import com.albenix.estmeshmobile.client.ui.room.members3.MemberListView;
import com.albenix.estmeshmobile.client.ui.room.settings3.RoomSettingsView;
import com.albenix.estmeshmobile.client.watcher.list.WatcherListView;
import com.albenix.estmeshmobile.client.watcher.log.WatcherLogView;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.client.chat.ui2.ChatView;
import com.albenix.estmeshmobile.client.game.ChatMessage;
import com.albenix.estmeshmobile.client.game.PasswordChangeRequest;
import com.albenix.estmeshmobile.client.game.TargetPlayerRequest;
import com.albenix.estmeshmobile.client.game.WatcherAccessRequest;
import com.albenix.estmeshmobile.client.game.WatcherList;
import com.albenix.estmeshmobile.client.ui.betting.display.CounterTextView;
import com.albenix.estmeshmobile.client.ui.score.grid.SlotBoard;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The Tarneeb room from the program's start: the real client takes a seat through the lobby and
 * the other seats are protocol clients; a BridgeGameEngine fed the same seed, calls and cards
 * stands for the other clients' tables.
 */
@RunWith(RobolectricTestRunner.class)
public class ArenaRoomTest extends AppTestBase {
    /**
     * Index of the room every client joins; the lobby titles it "Room " + (ROOM + 1), so index 0
     * shows as "Room 1".
     */
    private static final int ROOM = 0;

    /**
     * Protocol clients by seat, filled by join; a watcher is never stored here, and the real
     * client's seat stays null whenever it sits.
     */
    private final ProtocolClient[] seats = new ProtocolClient[4];
    /**
     * Every client this test created, watchers and lockRoomOne's included, so closeClients can
     * close them all.
     */
    private final List<ProtocolClient> opened = new ArrayList<>();
    private MainActivity me;
    /**
     * Seat of the real client, or -1 when it only watches; play, playHand and playUntilMyTurn
     * compare it with turn to choose between a tap and a protocol move.
     */
    private int mySeat;

    // The reference table and what it reports.
    private final BridgeGameEngine ref = new BridgeGameEngine();
    /**
     * Each seat's cards as the engine last reported them through its deal, start or claim
     * listener; hands.get(seat).items keeps the engine's order.
     */
    private ArrayList<Row> hands;
    /**
     * Read as two side scores: width for seats 0 and 2, height for seats 1 and 3, matching
     * assertScores.
     */
    private Board lastBoard;
    /**
     * Seat to move next by the engine, or -1 before any engine event.
     */
    private int turn = -1;
    /**
     * Suit led in the current trick, or -1 when none has been led; legal and myPlay treat -1 as
     * "any card".
     */
    private int led = -1;
    /**
     * Tricks won per side, indexed by winner % 2: seats 0 and 2 count in [0], seats 1 and 3 in
     * [1].
     */
    private final int[] sideTricks = new int[2];
    /**
     * A copy of the cards of the engine's most recent completed trick.
     */
    private List<Card> lastTrick;
    /**
     * Set only by the engine's score listener.
     */
    private boolean gameOver;
    // Calls and cards made since the seed, which the real client must have received.
    private int recordedCalls;
    /**
     * Also ends playHand, which stops at each multiple of 52 (13 tricks of 4 cards).
     */
    private int recordedCards;

    /**
     * Runs after every test, whether it passed or failed, so no socket outlives its test.
     */
    @After
    public void closeClients() throws Exception {
        for (ProtocolClient client : opened) {
            client.close();
        }
    }

    // ---- seating ----

    /** Logs the real client in and takes the seat in the lobby's Tarneeb room list. */
    private void seatMe(String name, int seat) {
        // The real client logs in and is then driven through the lobby screens.
        me = loggedIn(name);
        mySeat = seat;
        // The lobby may already be in Tarneeb mode, so the mode is picked only when its name is
        // not shown.
        if (!shows(me, "Tarneeb")) {
            pickMode(me, "Tarneeb");
        }
        // The room list must be shown before the seat view can be found and tapped.
        pump(() -> shows(me, "Room " + (ROOM + 1)));
        tap(seat(me, ROOM, seat));
        // The room screen is taken as open once an AdView is present; the exit tests use its
        // absence to see the client back in the lobby.
        pump(() -> find(me, AdView.class) != null);
    }

    /** A seat of this test's room in the lobby list, whose title also shows the round played. */
    private View lobbySeat(int seat) {
        // Finds this room's title by its "Room 1 (" prefix, so titles of other rooms are skipped.
        for (TextView title : findAll(me.getWindow().getDecorView(), TextView.class)) {
            if (title.getText().toString().startsWith("Room " + (ROOM + 1) + " (")) {
                // Climbs three parents from the title to the row that also holds the seat views,
                // then picks the TextView tagged with this seat as an Integer; equals also copes
                // with untagged views.
                for (TextView view : findAll((View) title.getParent().getParent().getParent(), TextView.class)) {
                    if (Integer.valueOf(seat).equals(view.getTag())) {
                        return view;
                    }
                }
            }
        }
        // Reached only when no room title or no tagged seat view matched.
        throw new AssertionError("no seat " + seat);
    }

    /** Another player: logs in and joins this test's room at the seat (-1 watches). */
    private ProtocolClient join(String name, int seat) throws Exception {
        // Each player gets a fresh server account whose password is "pw".
        server.createAccount(name, "pw");
        ProtocolClient client = new ProtocolClient().login(name, "pw");
        opened.add(client);
        client.join(8, ROOM, seat);
        // A watcher joins with seat -1, so it is left out of seats.
        if (seat >= 0) {
            seats[seat] = client;
        }
        // Before the real client is in a room there is no state to wait on; afterwards the join is
        // confirmed by the name appearing among the watchers or at the seat.
        if (ArenaManager.getCurrentRoom() != null) {
            pump(() -> seat < 0 ? state().watchers.contains(name) : name.equals(state().playerStates[seat].playerName));
        }
        return client;
    }

    /** The other three seats. */
    private void fillSeats() throws Exception {
        // Names follow "p" + seat, which call and play also use as userName.
        for (int seat = 0; seat < 4; seat++) {
            if (seat != mySeat) {
                join("p" + seat, seat);
            }
        }
    }

    /**
     * Throws a NullPointerException when the real client is in no room, so callers first check
     * getCurrentRoom() for null.
     */
    private static GameState state() {
        return ArenaManager.getCurrentRoom().currentRoomState;
    }

    // ---- the reference table ----

    private void deal(int seed) {
        // Counters restart at the seed: playHand's test against multiples of 52 counts from here.
        recordedCalls = 0;
        recordedCards = 0;
        // The same seed and room as the server's game, so the reference deals the same hands as
        // every client.
        ref.start(seed, ROOM);
        // The deal and start events both replace the hands, so later reads see the latest rows.
        ref.addDealListener(h -> hands = h.tracks);
        ref.addStartListener(h -> hands = h.tracks);
        // A claim event carries both the remaining hands and the board.
        ref.addClaimListener(c -> {
            hands = c.tracks;
            lastBoard = c.channel;
        });
        // Only a score event marks the game over.
        ref.addScoreListener(c -> {
            lastBoard = c.channel;
            gameOver = true;
        });
        // After a rotation, the seat whose cell is locked is to move; when several are locked, the
        // last one scanned wins.
        ref.addRotateListener(p -> {
            for (int i = 0; i < p.state.cells.size(); i++) {
                if (p.state.cells.valueAt(i).locked) {
                    turn = p.state.cells.valueAt(i).index;
                }
            }
        });
        // Each played card moves the turn to slotIndex and sets the led suit from slotState.
        ref.addPlayListener(e -> {
            turn = e.slotIndex;
            led = e.slotState;
        });
        // The trick's head player won it and leads next; the led suit clears. For example, a trick
        // won by seat 3 adds one to sideTricks[1].
        ref.addTrickListener(t -> {
            turn = t.program.head.playerId;
            led = -1;
            lastTrick = new ArrayList<>(t.program.children);
            sideTricks[turn % 2]++;
        });
        // Starts the first hand; the listeners above are in place before it so no deal event is
        // missed.
        ref.dealRound(new ArrayList<>(), new ArrayList<>());
    }

    /** Seat 0 starts the game: on the real client's settings panel when it holds seat 0. */
    private void startGame() throws Exception {
        // Only seat 0 may start, so the real client uses its settings panel when seated there;
        // otherwise seat 0's protocol client sends the start.
        if (mySeat == 0) {
            clickIcon(me, R.drawable.room_settings, 0);
            click(me, "Start Game");
        } else {
            seats[0].send(8, 10, new EmptyNotice());
        }
        // The seed is read by a protocol seat that is neither the real client nor seat 0 in the
        // normal case: seat 2 when the real client holds seat 1, seat 1 otherwise (also when it
        // watches with -1).
        int other = mySeat == 1 ? 2 : 1;
        int seed = ((GameSeed) seats[other].await(8, 11)).seedValue;
        if (ArenaManager.getCurrentRoom() != null) {
            // Waits until the real client has the same seed, so its hand can be compared with the
            // engine's.
            pump(() -> state().seedValue == seed);
        }
        // The engine starts only after the seed is known, from the very value the clients got.
        deal(seed);
    }

    // ---- moves ----

    private void call(int seat, int type, int strain, int tricks) throws Exception {
        // The call is built as seat's protocol player, with the "p" + seat name fillSeats gave it.
        TrumpCall call = new TrumpCall();
        call.userName = "p" + seat;
        call.roomId = ROOM;
        call.playerId = seat;
        call.callType = type;
        call.trumpType = strain;
        call.tricksCalled = tricks;
        CallToMakeRequest request = new CallToMakeRequest();
        request.callToMake = call;
        seats[seat].send(8, 16, request);
        // Waits until the seat's own client sees its call echoed back, so the server has accepted
        // it before the engine takes it.
        received(seats[seat], 17, seat);
        // Counted before sync, which waits for the real client to reach this count.
        recordedCalls++;
        ref.submitTrumpCall(call);
        sync();
    }

    /** Taps the real client's call bar: strain 1..5 and tricks 1..7 (7 is Kaboot), then Ok. */
    private void bid(int strain, int tricks) {
        // The call bar is present only while the real client is to call; its absence fails here.
        CallBarView bar = find(me, CallBarView.class);
        assertNotNull("no call bar", bar);
        for (ImageButton button : findAll(bar, ImageButton.class)) {
            // Strain n maps to drawable "t" + (n - 1): bid(2, 3) taps the t1 button.
            if (resId(button) == drawable("t" + (strain - 1))) {
                touch(button);
            }
        }
        // Seven tricks is labelled "Kaboot"; 1 to 6 are labelled with their digit.
        touch(textIn(bar, tricks == 7 ? "Kaboot" : String.valueOf(tricks)));
        myCall("Ok");
    }

    /** Taps Ok, Pass or Double on the call bar and feeds the call the client sent. */
    private void myCall(String button) {
        // The call count before the tap proves the tap added exactly one call.
        int count = state().callRequests.size();
        touch(textIn(find(me, CallBarView.class), button));
        assertEquals(count + 1, state().callRequests.size());
        recordedCalls++;
        // The engine gets the very call the client recorded, so both sides agree on fields the
        // test never set.
        ref.submitTrumpCall(state().callRequests.get(count));
    }

    private Card legal(int seat) {
        // The first card of the led suit in the engine's hand; card types run 1 to 4 (see face),
        // so when led is -1 nothing matches and the hand's first card is chosen.
        for (Card card : hands.get(seat).items) {
            if (card.cardType == led) {
                return card;
            }
        }
        return hands.get(seat).items.get(0);
    }

    /**
     * Plays as a protocol seat: picks a legal card from the engine's hand, sends it, waits for its
     * echo, then feeds the engine and syncs.
     */
    private void play(int seat) throws Exception {
        // Not the real client's turn: its hand takes no tap.
        for (ImageView cell : mySeat < 0 ? new ArrayList<ImageView>() : handCells(myHand())) {
            assertFalse(cell.isEnabled());
        }
        Card held = legal(seat);
        Card card = new Card();
        card.userName = "p" + seat;
        card.roomId = ROOM;
        card.playerId = seat;
        card.cardType = held.cardType;
        card.cardNumber = held.cardNumber;
        CardToPlayRequest request = new CardToPlayRequest();
        request.cardToPlay = card;
        seats[seat].send(8, 18, request);
        // Waits for the seat's own card to come back before counting it, as call does.
        received(seats[seat], 19, seat);
        recordedCards++;
        ref.playCard(card);
        sync();
    }

    /** Taps the first card the real client's hand lets it play, and feeds it. */
    private Card myPlay() {
        // The played-card count before the taps shows that disabled taps play nothing and the
        // chosen tap plays one card.
        int count = state().playedCards.size();
        // True only when a suit is led and the engine's hand holds that suit, because legal
        // returns a led-suit card only then.
        boolean follows = led >= 0 && legal(mySeat).cardType == led;
        ImageView tapped = null;
        for (ImageView cell : handCells(myHand())) {
            Card card = (Card) cell.getTag();
            // Only cards of the led suit can be played, or any card when the hand has none.
            assertEquals(face(card), !follows || card.cardType == led, cell.isEnabled());
            if (!cell.isEnabled()) {
                // A disabled card is tapped too, to prove the client ignores it.
                touch(cell);
                assertEquals(count, state().playedCards.size());
            } else if (tapped == null) {
                tapped = cell;
            }
        }
        // Taps the first enabled card; no sync follows, since the client's own state already holds
        // the move.
        touch(tapped);
        assertEquals(count + 1, state().playedCards.size());
        Card card = state().playedCards.get(count);
        recordedCards++;
        ref.playCard(card);
        return card;
    }

    /** Plays the rest of the current hand: the cards of a seed's hands count on, 52 a hand. */
    private void playHand() throws Exception {
        // A do-while so a call at a hand's start (recordedCards already 0 or 52) plays at least
        // one card; for example, from 52 it runs on to 104.
        do {
            if (turn == mySeat) {
                myPlay();
            } else {
                play(turn);
            }
        } while (recordedCards % 52 != 0);
    }

    /** Waits until the real client, when in the room, has every call and card made so far. */
    private void sync() {
        if (ArenaManager.getCurrentRoom() != null) {
            // Copied into locals because the lambda needs effectively final values.
            int calls = recordedCalls;
            int cards = recordedCards;
            pump(() -> state().callRequests.size() == calls && state().playedCards.size() == cards);
        }
    }

    private void playUntilMyTurn() throws Exception {
        while (turn != mySeat) {
            play(turn);
        }
    }

    /** The scoreboard of this round as the room list of seat 2, which asked for it, receives it. */
    private RoomState scoreboard(int round) throws Exception {
        // Skips room-state responses of other rounds until the one for round is received.
        RoomState board;
        do {
            board = ((RoomStateResponse) seats[2].await(8, 23)).currentRoomInfo;
        } while (board.currentRound != round);
        return board;
    }

    /** The next move of this seat as another client receives it. */
    private static Object received(ProtocolClient client, int type, int seat) throws Exception {
        // Messages of this type from other seats are read and dropped until one from seat arrives;
        // anything other than a CardPlayedRequest is cast to CallMadeRequest.
        while (true) {
            Object move = client.await(8, type);
            int from = move instanceof CardPlayedRequest ? ((CardPlayedRequest) move).playerId : ((CallMadeRequest) move).playerId;
            if (from == seat) {
                return move;
            }
        }
    }

    // ---- the screen ----

    /** The images under root, shown or not. */
    private static List<ImageView> images(View root) {
        // Recurses through child views depth first, taking every ImageView whatever its
        // visibility.
        List<ImageView> found = new ArrayList<>();
        if (root instanceof ImageView) {
            found.add((ImageView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(images(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Resource names of the images that have a drawable, sorted so comparisons ignore layout
     * order; card drawables are named by face, as the first test checks.
     */
    private static List<String> faces(View root) {
        List<String> shown = new ArrayList<>();
        for (ImageView view : findAll(root, ImageView.class)) {
            if (view.getDrawable() != null) {
                shown.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resId(view)));
            }
        }
        Collections.sort(shown);
        return shown;
    }

    /**
     * Sorted face names, comparable with the view-based faces overload.
     */
    private List<String> faces(List<Card> cards) {
        List<String> names = new ArrayList<>();
        for (Card card : cards) {
            names.add(face(card));
        }
        Collections.sort(names);
        return names;
    }

    /** The cards on the last-trick board. */
    private List<String> lastTrickBoard() {
        // This is the view.grid GridView2, a different class from the client.grid GridView2 that
        // myHand finds.
        return faces(find(me, com.albenix.estmeshmobile.client.view.grid.GridView2.class));
    }

    private GridView2 myHand() {
        return find(me, GridView2.class);
    }

    /** The hand's cells that hold a card, in order. */
    private static List<ImageView> handCells(GridView2 hand) {
        // Only cells tagged with a Card count, in the order findAll returns them.
        List<ImageView> cells = new ArrayList<>();
        for (ImageView cell : findAll(hand, ImageView.class)) {
            if (cell.getTag() instanceof Card) {
                cells.add(cell);
            }
        }
        return cells;
    }

    private static String face(Card card) {
        // cardType 1 to 4 indexes "cdhs": a card of type 3 numbered 12 becomes "h12". A type
        // outside 1 to 4 throws StringIndexOutOfBoundsException.
        return "cdhs".charAt(card.cardType - 1) + "" + card.cardNumber;
    }

    private static int drawable(String name) {
        // Returns 0 when the application has no drawable of that name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static int resId(ImageView view) {
        // 0 for a view without a drawable, so it never equals a real resource id; otherwise the
        // resource id Robolectric recorded for the drawable.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static TextView textIn(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            // Whole-text match: "3" does not match "3 [ C ]".
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** A finger tap: a disabled view takes it without acting. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1, 1), ten milliseconds apart, make a tap that the view's own click
        // handling sees.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the posted main-looper work, so the tap's effects are visible to the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- jobs ----

    @Test
    public void seatZeroStartsAndEveryClientDealsTheSameHands() throws Exception {
        seatMe("ann", 0);
        fillSeats();
        startGame();

        // Seat 0's hand holds 13 cards in the engine's order, and each cell's drawable is the one
        // named by its face.
        List<ImageView> cells = handCells(myHand());
        assertEquals(13, cells.size());
        for (int i = 0; i < 13; i++) {
            Card shown = (Card) cells.get(i).getTag();
            Card dealt = hands.get(0).items.get(i);
            assertEquals(face(dealt), face(shown));
            assertEquals(drawable(face(dealt)), resId(cells.get(i)));
        }
        // Started once: the button stays off.
        assertFalse(findText(me, "Start Game").isEnabled());
    }

    @Test
    public void auctionWithTheCallBarReachesAContractThatShows() throws Exception {
        seatMe("ann", 0);
        fillSeats();
        startGame();

        // The real client bids 3 tricks with strain 2 (drawable t1); its bar then goes away
        // because the turn passes on.
        bid(2, 3);
        assertNull(find(me, CallBarView.class));
        // The other three seats each make a type-1 call with no strain or trick count.
        call(1, 1, 0, -1);
        call(2, 1, 0, -1);
        call(3, 1, 0, -1);
        // The bidder must pass too before the auction ends.
        assertNotNull(find(me, CallBarView.class));
        myCall("Pass");

        // The contract text and the trick counter come from the client's own state after the last
        // call.
        assertTrue(shows(me, "3 [ C ]"));
        assertTrue(shows(me, "0 of 9"));
        // The status card shows the trump of the contract.
        assertEquals(1, icons(find(me, AdCardView.class), drawable("t1")).size());
        // The engine gives the first lead to seat 0.
        assertEquals(0, turn);
    }

    @Test
    public void doubleEndsTheAuctionAndOnlyFollowsABid() throws Exception {
        seatMe("ann", 0);
        fillSeats();
        startGame();

        // Nothing to double yet.
        assertFalse(textIn(find(me, CallBarView.class), "Double").isEnabled());
        bid(1, 1);
        // Seat 1's type-3 call on seat 0's bid closes the auction with no further calls.
        call(1, 3, 0, -1);

        assertTrue(shows(me, "1 [ C ]"));
        assertTrue(shows(me, "Double"));
        assertEquals(0, turn);
    }

    @Test
    public void kabootEndsTheAuctionAtOnce() throws Exception {
        seatMe("ann", 0);
        fillSeats();
        startGame();

        // Strain 5 taps drawable t4, and 7 tricks taps the "Kaboot" label.
        bid(5, 7);

        // Seat 1's client receives seat 0's call as callType 4 with 7 tricks, and no other seat
        // calls before play.
        TrumpCall sent = ((CallMadeRequest) received(seats[1], 17, 0)).callMade;
        assertEquals(4, sent.callType);
        assertEquals(7, sent.tricksCalled);
        assertTrue(shows(me, "7 [ C ]"));
        assertEquals(0, turn);
    }

    @Test
    public void aTappedLegalCardIsPlayedAndTheTrickShowsAndFades() throws Exception {
        seatMe("ann", 0);
        fillSeats();
        startGame();
        // The real client passes, seat 1 calls one no-trump and seat 2 doubles, as in the
        // doubled-hand test.
        myCall("Pass");
        call(1, 2, 5, 1);
        call(2, 3, 0, -1);

        // Protocol seats play until the engine hands the turn to seat 0.
        playUntilMyTurn();
        Card mine = myPlay();

        // Seat 2's client receives the very card the real client tapped.
        CardPlayedRequest sent = (CardPlayedRequest) received(seats[2], 19, 0);
        assertEquals(face(mine), face(sent.cardPlayed));
        // The trick is complete: the last-trick board holds it and the fading layer shows it.
        assertEquals(faces(lastTrick), lastTrickBoard());
        // Taken before the clock moves, so the same layer is checked after the fade.
        AdSlotGrid fading = find(me, AdSlotGrid.class);
        // One second of main-looper time lets the fade run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> faded = new ArrayList<>();
        // Every image in the fading layer ends INVISIBLE, and together they hold the trick's
        // cards.
        for (ImageView view : images(fading)) {
            faded.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resId(view)));
            assertEquals(View.INVISIBLE, view.getVisibility());
        }
        Collections.sort(faded);
        assertEquals(faces(lastTrick), faded);
        // The table board holds no card faces once the trick is collected.
        assertEquals(0, faces(find(me, SlotBoard.class)).size());
        // The winner leads the next trick.
        if (turn == mySeat) {
            myPlay();
        } else {
            play(turn);
        }
    }

    @Test
    public void aDoubledHandEndsWithScoresAndReports() throws Exception {
        seatMe("ann", 0);
        fillSeats();
        // Seat 2 sends this request before the game starts; scoreboard later awaits room states on
        // the same client.
        seats[2].send(8, 4, new EmptyRequest());
        startGame();
        myCall("Pass");
        call(1, 2, 5, 1);
        call(2, 3, 0, -1);

        playHand();

        // Seats 1/3 declared one no-trump doubled (7 tricks): every trick counts twice.
        int declarers = sideTricks[1];
        int width = declarers >= 7 ? 0 : 2 * sideTricks[0];
        int height = declarers >= 7 ? 2 * declarers : -14;
        assertEquals(width, lastBoard.width);
        assertEquals(height, lastBoard.height);
        // Each seat's counter on the real client shows its side's score.
        assertScores(me.getWindow().getDecorView(), width, height);
        // The scoreboard log lists both side scores of the hand.
        clickIcon(me, R.drawable.scoreboard, 0);
        WatcherLogView log = find(me, WatcherLogView.class);
        assertNotNull(findText(log, String.valueOf(width)));
        assertNotNull(findText(log, String.valueOf(height)));

        // Seat 0 sends the scoreboard of round 2; the client its round score.
        RoomState board = scoreboard(2);
        assertEquals(width, board.playerScores.get(0).playerScore);
        assertEquals(height, board.playerScores.get(1).playerScore);
        UserRoundScore score;
        // Round-score messages with a score of 0 are skipped until a nonzero one arrives.
        do {
            score = (UserRoundScore) seats[1].await(8, 25);
        } while (score.score == 0);
        assertEquals("ann", score.userName);
        // The real client's own round score is 3 when the first side's score is higher, 2
        // otherwise.
        assertEquals(width > height ? 3 : 2, score.score);
    }

    @Test
    public void theGameEndsWhenASidePasses31() throws Exception {
        seatMe("ann", 0);
        fillSeats();
        startGame();
        myCall("Pass");
        // Kaboot in no-trump ends the auction at once and counts twice: two hands pass 31.
        call(1, 4, 5, 7);
        playHand();
        // After one hand no side has yet passed the limit.
        assertFalse(gameOver);
        // The second hand's auction is again a single Kaboot in no-trump by seat 1.
        call(1, 4, 5, 7);
        playHand();

        assertTrue(gameOver);
        // At least one side's score is beyond 30 in absolute value.
        assertTrue(Math.abs(lastBoard.width) > 30 || Math.abs(lastBoard.height) > 30);
        clickIcon(me, R.drawable.room_settings, 0);
        // With the game over, seat 0 may start again.
        assertTrue(findText(me, "Start Game").isEnabled());
    }

    @Test
    public void seatZeroChangesThePasswordAndTheLockFollows() throws Exception {
        seatMe("ann", 0);
        // A single protocol player, which receives the password notices.
        ProtocolClient lobby = join("p1", 1);
        // p1 sends this request and waits for its reply before the real client touches settings.
        lobby.send(8, 4, new EmptyRequest());
        lobby.await(8, 5);
        clickIcon(me, R.drawable.room_settings, 0);
        RoomSettingsView settings = find(me, RoomSettingsView.class);
        // The first InputField of the settings panel is the password field.
        InputField field = findAll(settings, InputField.class).get(0);

        field.setText("abc");
        tap(textIn(settings, "Save"));
        // The server forwards the new password to other members.
        assertEquals("abc", ((PasswordChangeRequest) lobby.await(8, 9)).newPassword);
        pump(() -> shows(me, "Password:abc"));
        // The room HUD shows the password, and one lock icon appears.
        assertEquals(1, icons(me.getWindow().getDecorView(), R.drawable.locked).size());

        // An empty field removes the password.
        field.setText("");
        tap(textIn(settings, "Save"));
        // An empty field is sent as a null password.
        assertNull(((PasswordChangeRequest) lobby.await(8, 9)).newPassword);
        pump(() -> shows(me, "Room is open"));
        assertEquals(0, icons(me.getWindow().getDecorView(), R.drawable.locked).size());
        // A password change in another room leaves the HUD as it was.
        opened.add(lockRoomOne(8));
        // A lock icon comes back for the other room while this room's HUD still reads open.
        pump(() -> icons(me.getWindow().getDecorView(), R.drawable.locked).size() == 1);
        assertTrue(shows(me, "Room is open"));
    }

    @Test
    public void seatZeroKicksAMemberOut() throws Exception {
        seatMe("ann", 0);
        fillSeats();
        clickIcon(me, R.drawable.room_members, 0);
        MemberListView members = find(me, MemberListView.class);

        // The member is selected with a click before Kick Out is tapped.
        textIn(members, "p2").performClick();
        touch(textIn(members, "Kick Out"));

        // The kicked player leaves both the member list and the room state's seat 2; other members
        // stay.
        pump(() -> findText(members, "p2") == null);
        assertNull(state().playerStates[2].playerName);
        assertNotNull(findText(members, "p1"));
    }

    @Test
    public void onlySeatZeroStartsKicksAndSetsThePassword() throws Exception {
        // The real client sits at seat 1 with p0 holding seat 0, so every host control must be
        // disabled.
        seatMe("ann", 1);
        ProtocolClient host = join("p0", 0);
        clickIcon(me, R.drawable.room_settings, 0);
        RoomSettingsView settings = find(me, RoomSettingsView.class);
        assertFalse(textIn(settings, "Start Game").isEnabled());
        assertFalse(textIn(settings, "Save").isEnabled());
        assertFalse(findAll(settings, InputField.class).get(0).isEnabled());
        clickIcon(me, R.drawable.room_members, 0);
        assertFalse(findText(me, "Kick Out").isEnabled());

        // Kicked out by seat 0, the client leaves the room: the lobby frees the seat and shows a
        // seat taken afterwards.
        TargetPlayerRequest kick = new TargetPlayerRequest();
        kick.targetUserName = "ann";
        host.send(8, 12, kick);
        backInLobby(me, AdView.class);
        // The lobby seat empties once the real client has left.
        pump(() -> ((TextView) seat(me, ROOM, 1)).getText().length() == 0);
        // The real client is in no room now, so join does not wait; the lobby seat text is awaited
        // instead.
        join("p1", 1);
        pump(() -> "p1".contentEquals(((TextView) seat(me, ROOM, 1)).getText()));
    }

    @Test
    public void aPlayerLetsChosenWatchersSeeItsHand() throws Exception {
        seatMe("ann", 0);
        // w1's client is kept to read the access notice; w2 only adds a second name to the list.
        ProtocolClient watcher = join("w1", -1);
        join("w2", -1);
        clickIcon(me, R.drawable.allow_watchers, 0);
        WatcherListView watchers = find(me, WatcherListView.class);

        textIn(watchers, "w1").performClick();
        touch(textIn(watchers, "Open Watch"));

        // Only the chosen watcher is granted, for the real client's seat 0.
        WatcherAccessRequest access = (WatcherAccessRequest) watcher.await(8, 15);
        assertEquals(0, access.playerId);
        assertEquals(List.of("w1"), access.allowedWatchers);
        // The real client's own state records the grant too.
        pump(() -> state().playerStates[0].allowedWatchers.contains("w1"));
    }

    @Test
    public void roomChatCarriesTextEmoticonsSoundsAndShortcuts() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Gives every data source a media info, so the shadow players accept it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Records the shadow of each player created, to check that the sound started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        seatMe("ann", 0);
        ProtocolClient other = join("p1", 1);
        clickIcon(me, R.drawable.room_chat, 0);
        ChatView chat = find(me, ChatView.class);

        findAll(chat, InputField.class).get(0).setText("hello");
        tap(textIn(chat, "Send"));
        // The other player receives the typed text, and the client shows it in its chat.
        assertEquals("hello", ((ChatMessage) other.await(8, 21)).message);
        pump(() -> findText(chat, "hello") != null);

        clickIcon(me, R.drawable.chat_emoticon, 0);
        String emoticon = pickFromPanel(chat);
        assertEquals(emoticon, ((ChatMessage) other.await(8, 21)).message);
        // Emoticon messages are sent as text starting with ":".
        assertTrue(emoticon.startsWith(":"));

        clickIcon(me, R.drawable.chat_sound, 0);
        String sound = pickFromPanel(chat);
        assertEquals(sound, ((ChatMessage) other.await(8, 21)).message);
        // The sound plays when the message comes back.
        pump(() -> players.size() == 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        clickIcon(me, R.drawable.chat_shortcut, 0);
        // A shortcut entry sends its text as the message.
        assertEquals(pickFromPanel(chat), ((ChatMessage) other.await(8, 21)).message);
    }

    /** Taps the first entry of the chat's open panel; returns what it sends. */
    private static String pickFromPanel(ChatView chat) {
        // Takes the second AbsListView under the chat and entry 0 of its adapter.
        AbsListView panel = findAll(chat, AbsListView.class).get(1);
        String item = (String) panel.getAdapter().getItem(0);
        // Builds entry 0's view from the adapter and taps it, so the tap goes through the listener
        // the adapter sets.
        tap(panel.getAdapter().getView(0, null, panel));
        return item;
    }

    @Test
    public void theScoreboardLogIsSavedAndSharedThroughMainActivity() throws Exception {
        seatMe("ann", 0);
        // Saving writes to external storage, so the permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        clickIcon(me, R.drawable.scoreboard, 0);
        WatcherLogView log = find(me, WatcherLogView.class);

        // The shadow content resolver records inserts, so the saved image can be checked.
        ShadowContentResolver images = shadowOf(me.getContentResolver());

        tap(icons(log, R.drawable.share).get(0));
        // Sharing starts a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(me).getNextStartedActivity().getAction());
        tap(icons(log, R.drawable.save).get(0));
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        // The second recorded insert carries the saved image's display name.
        assertEquals("Demo Scoreboard", images.getInsertStatements().get(1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void aPlayerExitsAndARejoinReplaysTheGameSoFar() throws Exception {
        seatMe("ann", 0);
        fillSeats();
        seats[2].send(8, 4, new EmptyRequest());
        startGame();
        myCall("Pass");
        call(1, 2, 5, 1);
        call(2, 3, 0, -1);
        playUntilMyTurn();
        myPlay();
        // The hand after one card is played, to compare with what the rejoin shows.
        List<String> hand = faces(myHand());

        clickIcon(me, R.drawable.room_exit, 0);
        // Waits until the client has left the room and its room screen is gone.
        pump(() -> ArenaManager.getCurrentRoom() == null && find(me, AdView.class) == null);
        // Retaking seat 0 from the lobby rejoins the running game.
        tap(lobbySeat(0));
        pump(() -> find(me, AdView.class) != null);

        // The replay restores the 12 remaining cards, the doubled contract and the last trick.
        assertEquals(12, handCells(myHand()).size());
        assertEquals(hand, faces(myHand()));
        assertTrue(shows(me, "1 [ C ]"));
        assertTrue(shows(me, "Double"));
        assertEquals(faces(lastTrick), lastTrickBoard());
        // The game goes on, and at the hand's end seat 0 still sends the scoreboard.
        playHand();
        scoreboard(2);
    }

    @Test
    public void aSpectatorSeesSeatsCallsTricksScoresAndAllowedHandsThenExits() throws Exception {
        // All four seats are protocol players; the real client is in no room yet, so join waits on
        // nothing.
        for (int seat = 0; seat < 4; seat++) {
            join("p" + seat, seat);
        }
        // -1 makes play skip the hand check and makes startGame read the seed from seat 1.
        mySeat = -1;
        startGame();
        // Seat 0 calls 2 with strain 2, and the other seats make type-1 calls.
        call(0, 2, 2, 2);
        call(1, 1, 0, -1);
        call(2, 1, 0, -1);
        call(3, 1, 0, -1);

        // Joins after the calls: they are replayed.
        me = loggedIn("ann");
        if (!shows(me, "Tarneeb")) {
            pickMode(me, "Tarneeb");
        }
        pump(() -> shows(me, "Room " + (ROOM + 1)));
        // The watchers icon of room ROOM, then the join button, make the client a spectator.
        clickIcon(me, R.drawable.watchers, ROOM);
        clickIcon(me, R.drawable.join_watcher, 0);
        pump(() -> find(me, AdContainer.class) != null);
        AdContainer table = find(me, AdContainer.class);
        for (int seat = 0; seat < 4; seat++) {
            assertNotNull(findText(table, "p" + seat));
        }
        // The replayed calls show as the bid "2" and a "Pass".
        assertNotNull(findText(table, "2"));
        assertNotNull(findText(table, "Pass"));
        // With the real client in the room, this call is synced, and the contract then shows.
        call(0, 1, 0, -1);
        assertNotNull(findText(table, "2 [ C ]"));

        // Seat 1 lets the spectator see its hand.
        assertEquals(List.of("bg"), distinct(faces(hand(table, 1))));
        WatcherList allowed = new WatcherList();
        allowed.watchersToAllow = new ArrayList<>(List.of("ann"));
        // Seat 1 grants "ann" sight of its hand; the spectator then sees seat 1's cards exactly as
        // the engine dealt them.
        seats[1].send(8, 14, allowed);
        pump(() -> !faces(hand(table, 1)).contains("bg"));
        assertEquals(faces(hands.get(1).items), faces(hand(table, 1)));
        // Seat 2 gave no grant, so its hand still shows only "bg".
        assertEquals(List.of("bg"), distinct(faces(hand(table, 2))));

        // 52 protocol plays finish the hand; after the fourth play (i == 3) the first trick is
        // complete.
        for (int i = 0; i < 52; i++) {
            play(turn);
            if (i == 3) {
                assertEquals(faces(lastTrick), lastTrickBoard());
            }
        }
        // The table counters show the engine's final board.
        assertScores(table, lastBoard.width, lastBoard.height);

        clickIcon(me, R.drawable.room_exit, 0);
        // Exiting leaves the room, and the spectator table goes away.
        pump(() -> ArenaManager.getCurrentRoom() == null && find(me, AdContainer.class) == null);
    }

    /** Each seat's counter shows its side's score: seats 0 and 2 the first, 1 and 3 the second. */
    private static void assertScores(View table, int first, int second) {
        // Counters and expected values are both sorted strings, so seat order does not matter:
        // first 16 and second -14 give ["-14", "-14", "16", "16"].
        List<String> counters = new ArrayList<>();
        for (CounterTextView counter : findAll(table, CounterTextView.class)) {
            counters.add(counter.getText().toString());
        }
        Collections.sort(counters);
        List<String> expected = new ArrayList<>();
        for (int score : new int[]{first, first, second, second}) {
            expected.add(String.valueOf(score));
        }
        Collections.sort(expected);
        assertEquals(expected, counters);
    }

    /** The hand a table shows for a seat. */
    private static GridView2 hand(View table, int seat) {
        // Picks the GridView2 whose first Card cell belongs to seat; hands that show only "bg" are
        // still found, because the cells keep their Card tags.
        for (GridView2 hand : findAll(table, GridView2.class)) {
            List<ImageView> cells = handCells(hand);
            if (!cells.isEmpty() && ((Card) cells.get(0).getTag()).playerId == seat) {
                return hand;
            }
        }
        // Reached when no hand on the table holds a card of that seat.
        throw new AssertionError("no hand " + seat);
    }

    private static List<String> distinct(List<String> names) {
        // A TreeSet both removes duplicates and sorts, so ten "bg" faces become ["bg"].
        return new ArrayList<>(new java.util.TreeSet<>(names));
    }
}
