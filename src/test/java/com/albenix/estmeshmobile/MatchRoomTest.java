package com.albenix.estmeshmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albenix.estmeshmobile.client.callwindow2.CallWindowView;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.game.data.Sequence;
import com.albenix.estmeshmobile.client.game.table.fading.FadeRow;
import com.albenix.estmeshmobile.client.game.table.played.SlotRow;
import com.albenix.estmeshmobile.client.protocol.messages.BidCall;
import com.albenix.estmeshmobile.client.protocol.messages.CallMadeNotice;
import com.albenix.estmeshmobile.client.protocol.messages.CallRequest;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayRequest;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayedNotice;
import com.albenix.estmeshmobile.client.protocol.messages.RoomSeed;
import com.albenix.estmeshmobile.client.ui.hud.grid.BoardLayout;
import com.albenix.estmeshmobile.client.ui.pausable.grid.CellGrid;
import com.albenix.estmeshmobile.client.ui.table.rows.TableRowView;
import com.albenix.estmeshmobile.client.ui.table.rows.HeaderRow;
import com.albenix.estmeshmobile.client.ui.toolbar.BannerPanel;
import com.albenix.estmeshmobile.client.widget.ImageButtonView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Estimation-C room (category 6) through MainActivity against the stand-in server: the client
 * sits in one seat of room 0, protocol clients take the other three.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRoomTest extends AppTestBase {
    private static final String[] NAMES = {"ann", "bob", "cid", "dan"};
    private final ProtocolClient[] others = new ProtocolClient[4];
    /** The hands as dealt, less the cards played since. */
    private List<List<String>> hands;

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
                others[s] = new ProtocolClient().login(NAMES[s], "pw").join(6, 0, s);
            }
        }
        MainActivity activity = loggedIn("ann");
        pickMode(activity, "Estimation-C");
        tap(seat(activity, 0, seat));
        pump(() -> find(activity, BannerPanel.class) != null);
        return activity;
    }

    /** Seat 0's player starts the game from the settings panel; returns the seed all got. */
    private int start(MainActivity activity, ProtocolClient other) throws Exception {
        clickIcon(activity, R.drawable.room_settings, 0);
        click(activity, "Start Game");
        return ((RoomSeed) other.await(6, 11)).seedValue;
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
        return card.cardType + "/" + card.cardNumber;
    }

    /** How many card images a trick layer holds (shown or faded out if `shown` is false). */
    private static int cards(View layer, boolean shown) {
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
        awaitCard(others[seat], NAMES[seat]);
        hands.get(seat).remove(card);
    }

    private static String awaitCard(ProtocolClient to, String user) throws Exception {
        while (true) {
            CardPlayedNotice notice = (CardPlayedNotice) to.await(6, 19);
            if (user.equals(notice.userName)) {
                return name(notice.cardPlayed);
            }
        }
    }

    /** The seat's cards of the led suit, or all its cards when it has none. */
    private List<String> legal(int seat, int led) {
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
        int best = 0;
        for (int i = 1; i < 4; i++) {
            String[] card = trick.get(i).split("/"), top = trick.get(best).split("/");
            boolean sameSuit = card[0].equals(top[0]) && Integer.parseInt(card[1]) > Integer.parseInt(top[1]);
            if (sameSuit || (Integer.parseInt(card[0]) == trump && Integer.parseInt(top[0]) != trump)) {
                best = i;
            }
        }
        return (leader + best) % 4;
    }

    /**
     * Seat 0 bids 5 in trump 1, seat 1 outbids with 6 in trump 2 and the others pass; seat 0
     * passes, seat 1 confirms 6 in trump 2, seats 2 and 3 estimate 3 each and seat 0, the last to
     * estimate, calls 2 from its window.
     */
    private void auction(MainActivity activity) throws Exception {
        bid(window(activity), 1, 5);
        call(1, 2, 6, 2);
        call(2, 1, -1, 0);
        call(3, 1, -1, 0);
        tap(findText(window(activity), "Pass"));
        // Seat 1's final bid is not ann's window to open.
        awaitCall(others[1], "ann");
        pump(() -> true);
        assertTrue(find(activity, CallWindowView.class) == null);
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
        for (int n = 0; n <= 13; n++) {
            assertEquals("digit " + n, n != 1 && n < 7, findText(window, String.valueOf(n)).isEnabled());
        }
        tap(findText(window, "2"));
        tap(findText(window, "Ok"));
        assertEquals("3 2/0", call(awaitCall(others[1], "ann")));
    }

    /** The hands another table deals from this seed, as the room's first deal. */
    private static List<List<String>> dealt(int seed) {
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
        awaitCall(others[seat], NAMES[seat]);
    }

    /** The next call of this user that the server relays to `to`. */
    private static BidCall awaitCall(ProtocolClient to, String user) throws Exception {
        while (true) {
            CallMadeNotice notice = (CallMadeNotice) to.await(6, 17);
            if (user.equals(notice.userName)) {
                return notice.callMade;
            }
        }
    }

    /** The call window once it shows. */
    private static CallWindowView window(MainActivity activity) {
        pump(() -> find(activity, CallWindowView.class) != null);
        return find(activity, CallWindowView.class);
    }

    /** Picks a trump in the call window (1 to 5) and a number, then Ok. */
    private static void bid(CallWindowView window, int trump, int tricks) {
        tap(findAll(window, ImageButtonView.class).get(trump - 1));
        tap(findText(window, String.valueOf(tricks)));
        tap(findText(window, "Ok"));
    }

    private static String call(BidCall call) {
        return call.callType + " " + call.tricksCalled + "/" + call.trumpType;
    }

    @Test
    public void seatZeroStartsTheGameAndTheHandIsDealtFromTheSeed() throws Exception {
        MainActivity activity = seated(0);
        int seed = start(activity, others[1]);
        pump(() -> hand(activity).size() == 13);
        assertEquals(dealt(seed).get(0), hand(activity));
    }

    @Test
    public void callsFromTheWindowGoToTheServerAndOtherCallsReachTheTable() throws Exception {
        MainActivity activity = seated(0);
        start(activity, others[1]);
        // The first turn opens the bid window; with no contract yet there is nothing to go With.
        CallWindowView window = window(activity);
        assertFalse(findText(window, "With").isEnabled());
        tap(findText(window, "Pass"));
        assertEquals(1, awaitCall(others[1], "ann").callType);
        assertNotNull(findText(find(activity, TableRowView.class), "Pass"));
        List<String> firstDeal = hand(activity);
        for (int s = 1; s < 4; s++) {
            call(s, 1, -1, 0);
        }
        // All four passed: the next deal from the seed, and seat 0 opens it again.
        pump(() -> !hand(activity).equals(firstDeal) && find(activity, CallWindowView.class) != null);

        bid(window(activity), 1, 5);
        assertEquals("2 5/1", call(awaitCall(others[1], "ann")));
        call(1, 2, 6, 2);
        pump(() -> findText(findAll(activity.getWindow().getDecorView(), HeaderRow.class).get(0), "6") != null);
        call(2, 1, -1, 0);
        call(3, 1, -1, 0);
        // Seat 1 holds the contract now, so ann may go With it.
        tap(findText(window(activity), "With"));
        assertEquals("4 6/2", call(awaitCall(others[1], "ann")));
        pump(() -> findText(find(activity, TableRowView.class), "With") != null);
    }

    @Test
    public void anEstimationTurnOpensTheEstimationWindowWithTheForbiddenDigits() throws Exception {
        MainActivity activity = seated(0);
        start(activity, others[1]);
        auction(activity);
        pump(() -> findText(find(activity, TableRowView.class), "2") != null);
    }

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
        assertEquals(legal(0, led), tappable);
        tap(cells(activity, true).get(0));
        trick.add(tappable.get(0));
        assertEquals(tappable.get(0), awaitCard(others[1], "ann"));
        // The trick is done: it fades out over the board and stays on the last-trick board.
        assertEquals(0, cards(find(activity, SlotRow.class), true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, cards(find(activity, FadeRow.class), false));
        assertEquals(0, cards(find(activity, FadeRow.class), true));
        assertEquals(4, cards(find(activity, BoardLayout.class), true));
        // Only the winner may lead the next trick.
        assertEquals(winner(1, trick, 2) == 0 ? 12 : 0, cells(activity, true).size());
    }
}
