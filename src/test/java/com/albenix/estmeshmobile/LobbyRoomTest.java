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
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.albenix.estmeshmobile.client.ad.banner.AdBanner;
import com.albenix.estmeshmobile.client.callwindow.CallWindowView;
import com.albenix.estmeshmobile.client.cards.BlockListener;
import com.albenix.estmeshmobile.client.cards.ChunkEndListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.SummaryListener;
import com.albenix.estmeshmobile.client.chat.ui.room.ChatRoomView;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.BlockWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ChunkListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;
import com.albenix.estmeshmobile.client.game.core.state.Group;
import com.albenix.estmeshmobile.client.game.core.state.Move;
import com.albenix.estmeshmobile.client.game.table.views.board.slots.animated.AnimatedSlotLayout;
import com.albenix.estmeshmobile.client.game.table.views.board.slots.current.SlotLayout;
import com.albenix.estmeshmobile.client.messages2.AllowWatchersRequest;
import com.albenix.estmeshmobile.client.messages2.CallBid;
import com.albenix.estmeshmobile.client.messages2.CallMadeNotice;
import com.albenix.estmeshmobile.client.messages2.CallToMakeRequest;
import com.albenix.estmeshmobile.client.messages2.Card;
import com.albenix.estmeshmobile.client.messages2.CardPlayedNotice;
import com.albenix.estmeshmobile.client.messages2.CardToPlayRequest;
import com.albenix.estmeshmobile.client.messages2.ChatMessage;
import com.albenix.estmeshmobile.client.messages2.EmptyNotice;
import com.albenix.estmeshmobile.client.messages2.EmptyRequest;
import com.albenix.estmeshmobile.client.messages2.PlayerScore;
import com.albenix.estmeshmobile.client.messages2.RoomInfoResponse;
import com.albenix.estmeshmobile.client.messages2.SeedInfo;
import com.albenix.estmeshmobile.client.messages2.TargetUserRequest;
import com.albenix.estmeshmobile.client.messages2.UserScore;
import com.albenix.estmeshmobile.client.messages2.WatcherAllowRequest;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.ui.eventlog.LogPanel;
import com.albenix.estmeshmobile.client.ui.game.screens.main.panels.play.AdContainerView;
import com.albenix.estmeshmobile.client.ui.grid.BoardView;
import com.albenix.estmeshmobile.client.ui.room.members.MembersPanel;
import com.albenix.estmeshmobile.client.ui.room.watch.WatchersPanel;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.client.widget.UserNameTextView;
import com.albenix.estmeshmobile.client.widgets.grid.CellGrid;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The Estimation room (category 5) from the program's start: the app's user in one seat or among
 * the watchers, the other seats as protocol clients.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyRoomTest extends AppTestBase {
    private final ProtocolClient[] others = new ProtocolClient[4];

    /**
     * Seats bob, cid, dan and eve in the other seats of room 1, then the app's user in seat, or
     * among the watchers for seat -1.
     */
    private MainActivity seated(String name, int seat) throws Exception {
        String[] names = {"bob", "cid", "dan", "eve"};
        for (int i = 0; i < 4; i++) {
            if (i != seat) {
                server.createAccount(names[i], "pw");
                others[i] = new ProtocolClient().login(names[i], "pw").join(5, 0, i);
            }
        }
        MainActivity activity = loggedIn(name);
        for (String mode : new String[]{"Estimation", "Estimation-C", "Tarneeb"}) {
            if (shows(activity, mode)) {
                click(activity, mode);
                choose("Estimation");
                break;
            }
        }
        pump(() -> shows(activity, "Room 1"));
        if (seat < 0) {
            clickIcon(activity, R.drawable.watchers, 0);
            clickIcon(activity, R.drawable.join_watcher, 0);
            pump(() -> find(activity, AdContainerView.class) != null);
        } else {
            tap(seatLabel(activity, seat));
            pump(() -> find(activity, AdBanner.class) != null);
        }
        return activity;
    }

    /** The room list's label of this seat of room 1. */
    private static TextView seatLabel(MainActivity activity, int seat) {
        for (TextView view : findAll(activity.getWindow().getDecorView(), UserNameTextView.class)) {
            if (Integer.valueOf(seat).equals(view.getTag())) {
                return view;
            }
        }
        throw new AssertionError("no seat " + seat);
    }

    /** Seat 0 starts the game from the settings panel; returns the seed. */
    private int start(MainActivity activity) throws Exception {
        clickIcon(activity, R.drawable.room_settings, 0);
        click(activity, "Start Game");
        int seed = ((SeedInfo) others[1].await(5, 11)).seedValue;
        pump(() -> hand(find(activity, CellGrid.class)).size() == 13);
        return seed;
    }

    /** The hands another engine deals from the seed, then after all four pass. */
    private static ArrayList<ArrayList<Group>> deals(int seed) {
        GameEngine engine = new GameEngine();
        ArrayList<ArrayList<Group>> hands = new ArrayList<>();
        engine.init(seed, 0);
        engine.addSegmentListener(new SegmentListener() {
            @Override
            public void onSegments(SegmentListWrapper wrapper) {
                hands.add(wrapper.segments);
            }
        });
        engine.addChunkEndListener(new ChunkEndListener() {
            @Override
            public void onChunksEnd(ChunkListWrapper wrapper) {
                hands.add(wrapper.chunks);
            }
        });
        engine.restore(new ArrayList<CallBid>(), new ArrayList<Card>());
        for (int seat = 0; seat < 4; seat++) {
            engine.submitBid(bid(seat, 1, 0, 0));
        }
        return hands;
    }

    private static ArrayList<Group> deal(int seed) {
        return deals(seed).get(0);
    }

    private static CallBid bid(int seat, int type, int tricks, int trump) {
        CallBid call = new CallBid();
        call.playerId = seat;
        call.callType = type;
        call.tricksCalled = tricks;
        call.trumpType = trump;
        return call;
    }

    /** A protocol client's call; returns once the server has relayed it. */
    private void call(int seat, int type, int tricks, int trump) throws Exception {
        CallToMakeRequest request = new CallToMakeRequest();
        request.callToMake = bid(seat, type, tricks, trump);
        others[seat].send(5, 16, request);
        while (((CallMadeNotice) others[seat].await(5, 17)).playerId != seat) {
            // an earlier call of another seat
        }
    }

    /** The app's user's next call as the server relays it to another seat. */
    private CallBid relayed(int seat) throws Exception {
        CallMadeNotice notice;
        do {
            notice = (CallMadeNotice) others[seat].await(5, 17);
        } while (!"ann".equals(notice.userName));
        return notice.callMade;
    }

    /**
     * Seat 0 (the app's user) passes, seats 1 and 2 pass, seat 3 wins with 4 clubs, then seat 0
     * calls 3, seat 1 3 and seat 2 2; seat 3 leads.
     */
    private void contract(MainActivity activity) throws Exception {
        pump(() -> window(activity) != null);
        tap(textIn(window(activity), "Pass"));
        relayed(1);
        call(1, 1, 0, 0);
        call(2, 1, 0, 0);
        call(3, 2, 4, 1);
        pump(() -> window(activity) != null);
        tap(textIn(window(activity), "3"));
        tap(textIn(window(activity), "Ok"));
        relayed(1);
        call(1, 3, 3, 0);
        call(2, 3, 2, 0);
    }

    /** A protocol client plays its first card of the led suit, or its first card. */
    private Card play(ArrayList<Group> hands, int seat, int led) throws Exception {
        Card card = hands.get(seat).children.get(0);
        for (Card held : hands.get(seat).children) {
            if (held.cardType == led) {
                card = held;
                break;
            }
        }
        hands.get(seat).children.remove(card);
        CardToPlayRequest request = new CardToPlayRequest();
        request.cardToPlay = card;
        others[seat].send(5, 18, request);
        while (((CardPlayedNotice) others[seat].await(5, 19)).playerId != seat) {
            // an earlier card of another seat
        }
        return card;
    }

    /** The app's user (seat 0) taps its first playable card; returns it as the server relays it. */
    private Card tapCard(MainActivity activity, ArrayList<Group> hands) throws Exception {
        for (ImageView cell : findAll(find(activity, CellGrid.class), ImageView.class)) {
            if (cell.getTag() instanceof Card && cell.isEnabled()) {
                tap(cell);
                break;
            }
        }
        CardPlayedNotice notice;
        do {
            notice = (CardPlayedNotice) others[1].await(5, 19);
        } while (!"ann".equals(notice.userName));
        for (Card held : hands.get(0).children) {
            if (held.cardType == notice.cardPlayed.cardType && held.cardNumber == notice.cardPlayed.cardNumber) {
                hands.get(0).children.remove(held);
                break;
            }
        }
        return notice.cardPlayed;
    }

    /** The seat that takes the trick: the highest of the led suit, or the highest club (trump). */
    private static int winner(Card[] cards, int leader) {
        int winner = leader;
        for (int seat = 0; seat < 4; seat++) {
            Card best = cards[winner];
            if ((cards[seat].cardType == best.cardType && cards[seat].cardNumber > best.cardNumber)
                    || (cards[seat].cardType == 1 && best.cardType != 1)) {
                winner = seat;
            }
        }
        return winner;
    }

    /** The cards a hand holds, face up or down, in order. */
    private static List<String> hand(View grid) {
        List<String> cards = new ArrayList<>();
        for (ImageView cell : findAll(grid, ImageView.class)) {
            if (cell.getTag() instanceof Card && cell.getDrawable() != null) {
                cards.add(((Card) cell.getTag()).cardType + "/" + ((Card) cell.getTag()).cardNumber);
            }
        }
        return cards;
    }

    private static List<String> names(Group hand) {
        List<String> cards = new ArrayList<>();
        for (Card card : hand.children) {
            cards.add(card.cardType + "/" + card.cardNumber);
        }
        return cards;
    }

    /** The suits of the enabled cards of the app's hand. */
    private static List<Integer> playable(MainActivity activity) {
        List<Integer> suits = new ArrayList<>();
        for (ImageView cell : findAll(find(activity, CellGrid.class), ImageView.class)) {
            if (cell.getTag() instanceof Card && cell.isEnabled()) {
                suits.add(((Card) cell.getTag()).cardType);
            }
        }
        return suits;
    }

    /** How many images under root draw this card (hidden ones too: the fading trick fades out). */
    private static int shows(View root, Card card) {
        int id = root.getResources().getIdentifier("cdhs".charAt(card.cardType - 1) + String.valueOf(card.cardNumber),
                "drawable", root.getContext().getPackageName());
        int count = 0;
        for (ViewGroup group : findAll(root, ViewGroup.class)) {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ImageView && ((ImageView) group.getChildAt(i)).getDrawable() != null
                        && ((ImageView) group.getChildAt(i)).getDrawable().getConstantState() == root.getContext().getDrawable(id).getConstantState()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** How many shown icons draw this drawable. */
    private static int icons(MainActivity activity, int drawable) {
        int count = 0;
        for (ImageView view : findAll(activity.getWindow().getDecorView(), ImageView.class)) {
            if (view.getDrawable() != null && view.getDrawable().getConstantState() == activity.getDrawable(drawable).getConstantState()) {
                count++;
            }
        }
        return count;
    }

    private static CheckBox box(View panel, String name) {
        for (CheckBox box : findAll(panel, CheckBox.class)) {
            if (name.contentEquals(box.getText())) {
                return box;
            }
        }
        return null;
    }

    private static TextView textIn(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    private static CallWindowView window(MainActivity activity) {
        return find(activity, CallWindowView.class);
    }

    /** Taps a chat toolbar button, then the first item of the popup it opens; returns the text sent. */
    private String sendFromPopup(MainActivity activity, int button) throws Exception {
        clickIcon(activity, button, 0);
        AbsListView popup = findAll(find(activity, ChatRoomView.class), AbsListView.class).get(1);
        pump(() -> popup.getChildCount() > 0);
        tap(popup.getChildAt(0));
        return ((ChatMessage) others[1].await(5, 21)).message;
    }

    @Test
    public void seatZeroStartsTheGameAndTheHandIsDealtFromTheSeed() throws Exception {
        MainActivity activity = seated("ann", 0);
        int seed = start(activity);
        assertEquals(names(deal(seed).get(0)), hand(find(activity, CellGrid.class)));
        assertFalse(findText(activity, "Start Game").isEnabled());
    }

    @Test
    public void callsOpenTheWindowOnTheOwnTurnAndGoToTheServerAndTheEngine() throws Exception {
        MainActivity activity = seated("ann", 3);
        others[0].send(5, 10, new EmptyNotice());
        ArrayList<ArrayList<Group>> deals = deals(((SeedInfo) others[0].await(5, 11)).seedValue);
        pump(() -> hand(find(activity, CellGrid.class)).equals(names(deals.get(0).get(3))));
        assertNull(window(activity));

        // all pass: the hand is dealt again
        call(0, 1, 0, 0);
        call(1, 1, 0, 0);
        call(2, 1, 0, 0);
        pump(() -> window(activity) != null);
        assertFalse(textIn(window(activity), "With").isEnabled());
        tap(textIn(window(activity), "Pass"));
        assertEquals(1, relayed(0).callType);
        pump(() -> hand(find(activity, CellGrid.class)).equals(names(deals.get(1).get(3))));

        call(0, 2, 4, 2);
        call(1, 1, 0, 0);
        call(2, 1, 0, 0);
        pump(() -> window(activity) != null);
        tap(textIn(window(activity), "With"));
        CallBid with = relayed(0);
        assertEquals(4, with.callType);
        assertEquals(4, with.tricksCalled);
        assertEquals(2, with.trumpType);

        // a higher trump may call as many tricks
        call(0, 2, 5, 2);
        pump(() -> window(activity) != null);
        tap(findAll(window(activity), ImageView.class).get(2));
        assertFalse(textIn(window(activity), "4").isEnabled());
        tap(textIn(window(activity), "5"));
        tap(textIn(window(activity), "Ok"));
        CallBid raise = relayed(0);
        assertEquals(2, raise.callType);
        assertEquals(5, raise.tricksCalled);
        assertEquals(3, raise.trumpType);

        call(0, 2, 6, 2);
        pump(() -> window(activity) != null);
        tap(textIn(window(activity), "Pass"));
        assertEquals(1, relayed(0).callType);
        assertNull(window(activity));

        // seat 0 wins with 6 and seats 1 and 2 call 2 each: the last call may not make 13
        call(0, 2, 6, 2);
        call(1, 3, 2, 0);
        call(2, 3, 2, 0);
        pump(() -> window(activity) != null);
        for (int digit = 0; digit <= 13; digit++) {
            assertEquals("digit " + digit, digit != 3 && digit < 7, textIn(window(activity), String.valueOf(digit)).isEnabled());
        }
        tap(textIn(window(activity), "4"));
        tap(textIn(window(activity), "Ok"));
        CallBid estimation = relayed(0);
        assertEquals(3, estimation.callType);
        assertEquals(4, estimation.tricksCalled);
        assertNull(window(activity));
    }

    @Test
    public void aCardIsPlayedByTappingItFollowingTheLedSuitAndTheTrickShows() throws Exception {
        MainActivity activity = seated("ann", 0);
        ArrayList<Group> hands = deal(start(activity));
        contract(activity);

        // seat 3 leads a suit the app's user holds: only that suit may follow
        Card lead = null;
        for (Card card : hands.get(3).children) {
            for (Card held : hands.get(0).children) {
                lead = lead == null && held.cardType == card.cardType ? card : lead;
            }
        }
        int led = lead.cardType;
        Card[] trick = new Card[4];
        trick[3] = play(hands, 3, led);
        pump(() -> playable(activity).contains(led));
        assertEquals(1, shows(find(activity, SlotLayout.class), lead));
        for (ImageView cell : findAll(find(activity, CellGrid.class), ImageView.class)) {
            if (cell.getTag() instanceof Card) {
                assertEquals(((Card) cell.getTag()).cardType == led, cell.isEnabled());
            }
        }

        trick[0] = tapCard(activity, hands);
        assertEquals(led, trick[0].cardType);
        assertEquals(12, hand(find(activity, CellGrid.class)).size());
        assertEquals(1, shows(find(activity, SlotLayout.class), trick[0]));
        trick[1] = play(hands, 1, led);
        trick[2] = play(hands, 2, led);
        pump(() -> findAll(find(activity, SlotLayout.class), ImageView.class).stream().allMatch(v -> v.getDrawable() == null));
        for (Card card : trick) {
            assertEquals(1, shows(find(activity, AnimatedSlotLayout.class), card));
            assertEquals(1, shows(find(activity, BoardView.class), card));
        }
        // the winner leads next: the app's hand is open only when it took the trick
        assertEquals(winner(trick, 3) == 0 ? 12 : 0, playable(activity).size());
    }

    @Test
    public void aRoundEndsWithScoresInTheHudAndTheLogAndIsReported() throws Exception {
        MainActivity activity = seated("ann", 0);
        ArrayList<Group> hands = deal(start(activity));
        // the start reports a played round (5/24), which the server passes to everyone online (5/25)
        assertEquals("ann", ((UserScore) others[1].await(5, 25)).userName);
        others[2].send(5, 4, new EmptyRequest());
        contract(activity);
        int leader = 3;
        for (int trick = 0; trick < 13; trick++) {
            Card[] cards = new Card[4];
            int led = 0;
            for (int i = 0; i < 4; i++) {
                int seat = (leader + i) % 4;
                if (seat == 0) {
                    pump(() -> !playable(activity).isEmpty());
                    cards[seat] = tapCard(activity, hands);
                } else {
                    cards[seat] = play(hands, seat, led);
                }
                led = i == 0 ? cards[seat].cardType : led;
            }
            leader = winner(cards, leader);
        }
        pump(() -> shows(activity, "Round 2 of 18"));
        // seat 0's scoreboard (5/22) reaches the room lists (5/23)
        RoomInfoResponse board = (RoomInfoResponse) others[2].await(5, 23);
        assertEquals(2, board.currentRoomInfo.currentRound);
        assertEquals(4, board.currentRoomInfo.playerScores.size());
        // the app ends the round on its own last card before sending it, so the report may precede
        // that card: seat 3 awaits nothing after its own last card, seat 1 (tapCard) may
        assertEquals("ann", ((UserScore) others[3].await(5, 25)).userName);

        // the log shows the calls' distance from 13 (4 + 3 + 3 + 2 - 13) and the scores
        clickIcon(activity, R.drawable.scoreboard, 0);
        List<String> log = new ArrayList<>();
        for (TextView text : findAll(find(activity, LogPanel.class), TextView.class)) {
            log.add(String.valueOf(text.getText()));
        }
        assertTrue(log.contains("-1"));
        for (PlayerScore score : board.currentRoomInfo.playerScores) {
            // a round nobody made is not scored
            assertTrue(log.contains(score.playerScore == 0 ? "X" : String.valueOf(score.playerScore)));
        }
    }

    @Test
    public void seatZeroChangesThePasswordKicksAndLetsAWatcherSeeItsHand() throws Exception {
        server.createAccount("fay", "pw");
        ProtocolClient fay = new ProtocolClient().login("fay", "pw").join(5, 0, -1);
        MainActivity activity = seated("ann", 0);
        assertEquals(0, icons(activity, R.drawable.locked));

        clickIcon(activity, R.drawable.room_settings, 0);
        findAll(activity.getWindow().getDecorView(), InputField.class).get(0).setText("abc");
        click(activity, "Save");
        pump(() -> shows(activity, "Password:abc"));
        pump(() -> icons(activity, R.drawable.locked) == 1);
        // A password change in another room leaves the HUD as it was.
        try (ProtocolClient other = lockRoomOne(5)) {
            pump(() -> icons(activity, R.drawable.locked) == 2);
            assertTrue(shows(activity, "Password:abc"));
        }

        clickIcon(activity, R.drawable.room_members, 0);
        pump(() -> box(find(activity, MembersPanel.class), "cid") != null);
        box(find(activity, MembersPanel.class), "cid").performClick();
        click(activity, "Kick Out");
        pump(() -> box(find(activity, MembersPanel.class), "cid") == null);
        assertNotNull(box(find(activity, MembersPanel.class), "dan"));

        clickIcon(activity, R.drawable.allow_watchers, 0);
        pump(() -> box(find(activity, WatchersPanel.class), "fay") != null);
        box(find(activity, WatchersPanel.class), "fay").performClick();
        click(activity, "Open Watch");
        AllowWatchersRequest allowed = (AllowWatchersRequest) fay.await(5, 15);
        assertEquals(0, allowed.playerId);
        assertEquals(Collections.singletonList("fay"), allowed.allowedWatchers);
    }

    @Test
    public void onlySeatZeroStartsChangesThePasswordAndKicks() throws Exception {
        MainActivity activity = seated("ann", 1);
        clickIcon(activity, R.drawable.room_settings, 0);
        assertFalse(findText(activity, "Start Game").isEnabled());
        assertFalse(findText(activity, "Save").isEnabled());
        clickIcon(activity, R.drawable.room_members, 0);
        pump(() -> findText(activity, "Kick Out") != null);
        assertFalse(findText(activity, "Kick Out").isEnabled());

        // Kicked out by seat 0, the client leaves the room: the lobby frees the seat and shows a
        // seat taken afterwards.
        TargetUserRequest kick = new TargetUserRequest();
        kick.targetUserName = "ann";
        others[0].send(5, 12, kick);
        backInLobby(activity, AdBanner.class);
        pump(() -> seatLabel(activity, 1).getText().length() == 0);
        server.createAccount("fay", "pw");
        others[1] = new ProtocolClient().login("fay", "pw").join(5, 0, 1);
        pump(() -> "fay".contentEquals(seatLabel(activity, 1).getText()));
    }

    @Test
    public void roomChatSendsTextEmoticonsSoundsAndShortcuts() throws Exception {
        List<MediaPlayer> played = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity activity = seated("ann", 0);
        clickIcon(activity, R.drawable.room_chat, 0);
        ChatRoomView chat = find(activity, ChatRoomView.class);
        findAll(chat, InputField.class).get(0).setText("hello");
        tap(textIn(chat, "Send"));
        assertEquals("hello", ((ChatMessage) others[1].await(5, 21)).message);
        pump(() -> textIn(chat, "hello") != null);
        assertNotNull(textIn(chat, "ann Says:"));

        // an emoticon code is drawn as its animated frames, in their listed order
        String code = sendFromPopup(activity, R.drawable.chat_emoticon);
        assertTrue(code.matches(":\\d\\d"));
        Predicate<ImageView> animated = v -> v.getBackground() instanceof AnimationDrawable && !(v.getParent() instanceof FrameContainer);
        pump(() -> findAll(chat, ImageView.class).stream().anyMatch(animated));
        AnimationDrawable emoticon = (AnimationDrawable) findAll(chat, ImageView.class).stream().filter(animated).findFirst().get().getBackground();
        for (int i = 0; i < emoticon.getNumberOfFrames(); i++) {
            assertEquals(activity.getResources().getIdentifier("i" + code.substring(1) + "_" + i, "drawable", activity.getPackageName()),
                    shadowOf(emoticon.getFrame(i)).getCreatedFromResId());
        }

        // a sound word plays its sound when it arrives
        assertEquals("/amwah", sendFromPopup(activity, R.drawable.chat_sound));
        pump(() -> !played.isEmpty());
        assertEquals(R.raw.s007, shadowOf(played.get(0)).getSourceResId());
        assertTrue(shadowOf(played.get(0)).isReallyPlaying());

        assertEquals(ChatSession.getQuickReplies().get(0), sendFromPopup(activity, R.drawable.chat_shortcut));
    }

    @Test
    public void theScoreboardLogIsSharedAndSavedThroughTheActivity() throws Exception {
        MainActivity activity = seated("ann", 0);
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // the device's image store takes each image as a stream
        ShadowContentResolver images = shadowOf(activity.getContentResolver());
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
        assertEquals("Demo Scoreboard", images.getInsertStatements().get(1).getContentValues().get("_display_name"));
        // A store that refuses the image leaves nothing to share, and the room stays open.
        images.registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3),
                () -> { throw new IllegalStateException("storage full"); });
        shadowOf(activity).clearNextStartedActivities();
        clickIcon(activity, R.drawable.share, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSpectatorSeesSeatsCallsTricksScoresAndTheHandsItMaySee() throws Exception {
        MainActivity activity = seated("ann", -1);
        View table = find(activity, AdContainerView.class);
        for (String name : new String[]{"bob", "cid", "dan", "eve"}) {
            assertNotNull(name, textIn(table, name));
        }
        others[0].send(5, 10, new EmptyNotice());
        int seed = ((SeedInfo) others[0].await(5, 11)).seedValue;
        ArrayList<Group> hands = deal(seed);
        pump(() -> icons(activity, R.drawable.bg) == 52);

        // seat 0 lets the watcher see its hand
        WatcherAllowRequest allow = new WatcherAllowRequest();
        allow.watchersToAllow.add("ann");
        others[0].send(5, 14, allow);
        pump(() -> icons(activity, R.drawable.bg) == 39);
        for (Card card : hands.get(0).children) {
            assertEquals(1, shows(findAll(table, CellGrid.class).get(0), card));
        }

        // another engine follows the same calls and cards, for the winners and the scores
        GameEngine replica = new GameEngine();
        int[] leader = {3};
        int[] scores = new int[4];
        replica.init(seed, 0);
        replica.addBlockListener(new BlockListener() {
            @Override
            public void onBlock(BlockWrapper block) {
                leader[0] = block.block.head.playerId;
            }
        });
        replica.addSummaryListener(new SummaryListener() {
            @Override
            public void onSummary(SummaryWrapper summary) {
                for (Move move : summary.frame.moves) {
                    scores[move.state.seat] = move.value;
                }
            }
        });
        replica.restore(new ArrayList<CallBid>(), new ArrayList<Card>());
        int[][] auction = {{0, 1, 0, 0}, {1, 1, 0, 0}, {2, 1, 0, 0}, {3, 2, 4, 1}, {0, 3, 3, 0}, {1, 3, 3, 0}, {2, 3, 2, 0}};
        for (int[] row : auction) {
            call(row[0], row[1], row[2], row[3]);
            replica.submitBid(bid(row[0], row[1], row[2], row[3]));
        }
        pump(() -> textIn(table, "4 [ C ]") != null);
        assertTrue(findAll(table, TextView.class).stream().filter(v -> "3".contentEquals(v.getText())).count() >= 2);

        for (int trick = 0; trick < 13; trick++) {
            int led = 0;
            int first = leader[0];
            for (int i = 0; i < 4; i++) {
                Card card = play(hands, (first + i) % 4, led);
                led = i == 0 ? card.cardType : led;
                replica.submitCard(card);
                if (trick == 0 && i == 0) {
                    pump(() -> shows(find(activity, SlotLayout.class), card) == 1);
                }
            }
        }
        for (int seat = 0; seat < 4; seat++) {
            String score = String.valueOf(scores[seat]);
            pump(() -> textIn(table, score) != null);
        }

        clickIcon(activity, R.drawable.room_exit, 0);
        pump(() -> find(activity, AdContainerView.class) == null);
    }

    @Test
    public void aPlayerExitsFromTheMenuAndARejoinReplaysTheGame() throws Exception {
        MainActivity activity = seated("ann", 0);
        ArrayList<Group> hands = deal(start(activity));
        contract(activity);
        Card lead = play(hands, 3, 0);

        clickIcon(activity, R.drawable.room_exit, 0);
        pump(() -> find(activity, AdBanner.class) == null && seatLabel(activity, 0).getText().length() == 0);

        tap(seatLabel(activity, 0));
        pump(() -> find(activity, AdBanner.class) != null);
        assertEquals(names(hands.get(0)), hand(find(activity, CellGrid.class)));
        assertEquals(1, shows(find(activity, SlotLayout.class), lead));
        assertNotNull(textIn(find(activity, AdBanner.class), "4 [ C ]"));
        List<Integer> suits = playable(activity);
        assertTrue(suits.contains(lead.cardType) ? suits.stream().allMatch(suit -> suit == lead.cardType) : suits.size() == 13);
    }
}
