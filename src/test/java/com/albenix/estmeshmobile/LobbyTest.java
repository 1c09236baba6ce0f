/*
 * Robolectric tests of the lobby, driven through MainActivity with the client logged in as ann.
 * Other accounts are created on the server, and ProtocolClient sessions act for those users, so
 * every check sees both sides: what ann's screen shows after taps and pumped conditions, and what
 * the server relays to the other sessions. The three game modes are walked by one index into
 * MODES, CATEGORIES, EXITS and each test's own per-mode tables, so index i must name the same game
 * in all of them. Toasts are read through ShadowToast's latest text, so each toast assertion has
 * to come before the next action that could raise another toast.
 */
package com.albenix.estmeshmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.albenix.estmeshmobile.client.ad.banner.AdBanner;
import com.albenix.estmeshmobile.client.ads.banner.BannerView;
import com.albenix.estmeshmobile.client.data.model.UserStatus;
import com.albenix.estmeshmobile.client.dto.chat.ChatMessage;
import com.albenix.estmeshmobile.client.dto.chat.PrivateMessage;
import com.albenix.estmeshmobile.client.messages2.NewPasswordMessage;
import com.albenix.estmeshmobile.client.presence.UserStatusPanel;
import com.albenix.estmeshmobile.client.runtime.RuntimeManager;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.ui.adview.AdView;
import com.albenix.estmeshmobile.client.ui.chart.screen.view.section.adcontainer.AdContainer;
import com.albenix.estmeshmobile.client.ui.game.screens.main.panels.play.AdContainerView;
import com.albenix.estmeshmobile.client.ui.toolbar.BannerPanel;
import com.albenix.estmeshmobile.client.view.ChatPanel;
import com.albenix.estmeshmobile.client.view.StatusButton;
import com.albenix.estmeshmobile.client.widget.GridListView;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.client.widget.UserNameTextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The lobby: the game modes and their room lists, joining and leaving rooms, presence, private
 * chat and the rank boards, each driven through MainActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest extends AppTestBase {
    /** What each game's room exit button does: the manager's close event. */
    private static final Runnable[] EXITS = {LobbyManager::requestRoomInfo, MatchManager::refreshRoom,
            ArenaManager::requestRejoin};

    /**
     * For each mode, ann takes seat 2 of room 0, and the mode's player view and the player status
     * icon must appear. Popping the back stack hides that view while ann stays in the room, which
     * is why Back To Game can bring it back. Entering through the watcher list shows the mode's
     * spectator view class instead, and the same exit then leaves the runtime not ready.
     */
    @Test
    public void seatAndSpectateOpenTheRoomBackToGameAndCloseLeaves() {
        MainActivity activity = loggedIn("ann");
        // Row i holds mode i's player view and spectator view classes; asSubclass throws
        // ClassCastException if either class is not a View.
        Class<?>[][] views = {{AdBanner.class, AdContainerView.class}, {BannerPanel.class, BannerView.class},
                {AdView.class, AdContainer.class}};
        for (int i = 0; i < 3; i++) {
            Class<? extends View> player = views[i][0].asSubclass(View.class);
            Class<? extends View> spectator = views[i][1].asSubclass(View.class);
            pickMode(activity, MODES[i]);
            // The seat is picked by room 0 and seat 2; only the player view and the status icon
            // together count as being seated.
            tap(seat(activity, 0, 2));
            pump(() -> find(activity, player) != null && statusShows(activity, R.drawable.status_player_menu_item));
            // Back, as the platform's Activity.onBackPressed does it (Robolectric's finishes).
            activity.getFragmentManager().popBackStackImmediate();
            // The view is gone but the room is not left, so the next step can still return to the
            // game from the lobby.
            pump(() -> find(activity, player) == null);
            click(activity, "Back To Game");
            pump(() -> find(activity, player) != null);
            // The manager's close event runs straight from EXITS, not through a button in the
            // room, and backInLobby then gets the player class to look for.
            EXITS[i].run();
            backInLobby(activity, player);

            // The watchers icon opens room 0's watcher list, and join_watcher enters the room as a
            // spectator, which shows the mode's second view class.
            clickIcon(activity, R.drawable.watchers, 0);
            clickIcon(activity, R.drawable.join_watcher, 0);
            pump(() -> find(activity, spectator) != null);
            EXITS[i].run();
            // Both conditions are needed before the next loop pass: the spectator view must be
            // gone and RuntimeManager no longer ready, or the next mode would start while still in
            // a room.
            pump(() -> find(activity, spectator) == null && !RuntimeManager.isReady());
        }
    }

    /**
     * In each mode, bob takes seat 0 of room 0 and sets the room's password, so the lobby shows a
     * locked icon on room 0. When ann taps another seat, she is asked for the password. A wrong
     * password keeps the input field open and the runtime not ready; the right one enters the
     * room, and the mode's exit leaves it before the next pass.
     */
    @Test
    public void lockedRoomAsksForItsPasswordAndRefusesAWrongOne() throws Exception {
        server.createAccount("bob", "pw");
        ProtocolClient bob = new ProtocolClient().login("bob", "pw");
        MainActivity activity = loggedIn("ann");
        NewPasswordMessage lock = new NewPasswordMessage();
        lock.newPassword = "door";
        for (int i = 0; i < 3; i++) {
            // join returns a ProtocolClient, so the password message is chained right after bob
            // takes seat 0 of room 0 in this mode's category.
            bob.join(CATEGORIES[i], 0, 0).send(CATEGORIES[i], 8, lock);
            pickMode(activity, MODES[i]);
            // The seat is tapped only once the lock shows on room 0; a tap before that would enter
            // the room without a password prompt.
            pump(() -> !icons(room(activity, 0), R.drawable.locked).isEmpty());
            tap(seat(activity, 0, 1));
            // Masking with TYPE_MASK_CLASS keeps only the class bits, so a text field with a
            // password variation still equals TYPE_CLASS_TEXT.
            assertEquals(InputType.TYPE_CLASS_TEXT, find(activity, InputField.class).getInputType() & InputType.TYPE_MASK_CLASS);
            find(activity, InputField.class).setText("wrong");
            click(activity, "Ok");
            // This is checked straight after the tap, without a pump: the field is still there and
            // nothing has made the runtime ready.
            assertTrue(find(activity, InputField.class) != null && !RuntimeManager.isReady());
            find(activity, InputField.class).setText("door");
            click(activity, "Ok");
            pump(RuntimeManager::isReady);
            EXITS[i].run();
            pump(() -> !RuntimeManager.isReady());
        }
    }

    /**
     * Bob logs in after ann, so ann's presence list must pick him up. Each status menu choice is
     * checked by the statusType the server relays to bob. The detail panel for bob then adds and
     * removes him as friend and as enemy, and the user list filter is switched each time to show
     * him. Sign-out and sign-in toasts are checked while he is a friend.
     */
    @Test
    public void presenceListsStatusMenuAndPlayerDetailWithFriendToasts() throws Exception {
        server.createAccount("bob", "pw");
        MainActivity activity = loggedIn("ann");
        ProtocolClient bob = new ProtocolClient().login("bob", "pw");
        pump(() -> listed(activity).contains("bob"));

        // The icon to click is the one the current status shows: Free at login, then Busy and Away
        // after the earlier choices, so these three arrays only work in this order.
        int[] icons = {R.drawable.status_free_menu_item, R.drawable.status_busy_menu_item, R.drawable.status_away_menu_item};
        String[] statuses = {"Busy", "Away", "Free"};
        // sent[i] is the statusType bob receives after ann chooses statuses[i].
        int[] sent = {5, 4, 1};
        for (int i = 0; i < 3; i++) {
            clickIcon(activity, icons[i], 0);
            choose(statuses[i]);
            assertEquals(sent[i], ((UserStatus) bob.await(1, 6)).statusType);
        }

        // Clicking a listed name opens the Manage User panel with the player's detail, including
        // the Estimation Rounds line.
        click(activity, "bob");
        pump(() -> shows(activity, "Manage User") && shows(activity, "Estimation Rounds:"));
        clickIcon(activity, R.drawable.add_user, 0);
        pump(() -> shows(activity, "Manage Friend"));
        assertEquals("bob added to friends successfully", ShadowToast.getTextOfLatestToast());
        // The filter icon shows the current filter: users_menu while All Users is shown,
        // friends_menu after Friends is chosen and enemies_menu after Enemies, as the later clicks
        // rely on.
        clickIcon(activity, R.drawable.users_menu, 0);
        choose("Friends");
        assertEquals(Arrays.asList("bob"), listed(activity));
        // Closing bob's session makes ann's client toast his sign-out, and a fresh session for bob
        // toasts his sign-in; both happen while he is on the friend list.
        bob.close();
        pump(() -> "bob Signed Out".equals(ShadowToast.getTextOfLatestToast()));
        new ProtocolClient().login("bob", "pw");
        pump(() -> "bob Signed In".equals(ShadowToast.getTextOfLatestToast()));
        click(activity, "bob");
        clickIcon(activity, R.drawable.remove_user, 0);
        pump(() -> shows(activity, "Manage User"));
        assertEquals("bob removed from friends successfully", ShadowToast.getTextOfLatestToast());

        // The same detail panel now turns bob into an enemy, and the list filter is moved on to
        // Enemies to show him there.
        clickIcon(activity, R.drawable.add_enemy, 0);
        pump(() -> shows(activity, "Manage Enemy"));
        assertEquals("bob added to enemies successfully", ShadowToast.getTextOfLatestToast());
        clickIcon(activity, R.drawable.friends_menu, 0);
        choose("Enemies");
        assertEquals(Arrays.asList("bob"), listed(activity));
        click(activity, "bob");
        clickIcon(activity, R.drawable.remove_user, 0);
        pump(() -> shows(activity, "Manage User"));
        assertEquals("bob removed from enemies successfully", ShadowToast.getTextOfLatestToast());

        // Back slides the detail panel away: after one second of main-looper time, the panel's
        // grandparent container sits left of the screen edge.
        clickIcon(activity, R.drawable.back, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((View) findText(activity, "Manage User").getParent().getParent()).getX() < 0);
        clickIcon(activity, R.drawable.enemies_menu, 0);
        choose("All Users");
        // With the filter back on All Users, both accounts are listed again, ann before bob.
        assertEquals(Arrays.asList("ann", "bob"), listed(activity));
    }

    /**
     * Ann opens a private chat with bob and sends typed text, an emoticon, a sound and a shortcut,
     * each checked by the message bob receives. Bob's reply must show in the panel under his name.
     * A drag moves the panel, Hide hides it, a new message lights the StatusButton that shows the
     * panel again, and Clear hides the panel and disables the button.
     */
    @Test
    public void privateChatSendsReceivesHidesAndClears() throws Exception {
        // Ann's account is created here rather than by loggedIn, so its chatShortcuts list can get
        // an entry before login; the shortcut panel then offers Well played.
        server.createAccount("ann", "pw");
        ReflectionHelpers.<List<String>>getField(account("ann"), "chatShortcuts").add("Well played");
        server.createAccount("bob", "pw");
        ProtocolClient bob = new ProtocolClient().login("bob", "pw");
        MainActivity activity = loggedIn("ann");
        // Every MediaPlayer source reports a duration of 100 ms and no preparation delay, so the
        // sound choice can play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        click(activity, "bob");
        // The message icon at index 1 is taken, not index 0, to open the private chat with bob.
        clickIcon(activity, R.drawable.message, 1);
        pump(() -> find(activity, ChatPanel.class) != null);
        ChatPanel chat = find(activity, ChatPanel.class);

        findAll(chat, InputField.class).get(0).setText("hello");
        click(activity, "Send");
        assertEquals("hello", ((ChatMessage) bob.await(3, 2)).message);
        clickIcon(activity, R.drawable.chat_emoticon, 0);
        // The first cell of the first grid in the emoticon panel is the emoticon that sends :01.
        tap(findAll(chat, GridListView.class).get(0).getChildAt(0));
        assertEquals(":01", ((ChatMessage) bob.await(3, 2)).message);
        clickIcon(activity, R.drawable.chat_sound, 0);
        click(activity, "/amwah");
        assertEquals("/amwah", ((ChatMessage) bob.await(3, 2)).message);
        clickIcon(activity, R.drawable.chat_shortcut, 0);
        click(activity, "Well played");
        assertEquals("Well played", ((ChatMessage) bob.await(3, 2)).message);

        PrivateMessage reply = new PrivateMessage();
        reply.recipient = "ann";
        reply.message = "hi there";
        bob.send(3, 1, reply);
        // Both the reply text and bob's "Says:" header must show before the drag, so the panel
        // holds a received line.
        pump(() -> findText(chat, "hi there") != null && findText(chat, "bob Says:") != null);

        // The touch goes from (10,10) to (40,10), so the panel must move 30 px right; the 0.5
        // tolerance absorbs float rounding.
        float x = chat.getX();
        chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(x + 30, chat.getX(), 0.5);

        click(activity, "Hide");
        assertFalse(chat.isShown());
        // A message that arrives while the panel is hidden gives the StatusButton a background,
        // and tapping the button shows the panel again.
        bob.send(3, 1, reply);
        pump(() -> find(activity, StatusButton.class).getBackground() != null);
        tap(find(activity, StatusButton.class));
        assertTrue(chat.isShown());
        click(activity, "Clear");
        assertFalse(chat.isShown() || find(activity, StatusButton.class).isEnabled());
    }

    /**
     * Bob's per-game rounds and scores are set on his account record. Every mode's rank board must
     * then show him at rank 1 with the totals across all games. Each board is saved as an image
     * and shared as a PNG stream, then closed.
     */
    @Test
    public void eachModesRankBoardShowsRanksSavesSharesAndCloses() {
        server.createAccount("bob", "pw");
        // 10, 20, 30 and 40 rounds at 1.5 points a round in the four games. The request names no
        // game, so every mode's board ranks by all games: 100 rounds and 150 points, an average
        // of 1.50 and a power of 150 / 300.
        float[] rounds = ReflectionHelpers.getField(account("bob"), "playedRounds");
        float[] scores = ReflectionHelpers.getField(account("bob"), "scores");
        // Game g gets 10(g+1) rounds and 15(g+1) points: 10/15, 20/30, 30/45 and 40/60, which sum
        // to 100 rounds and 150 points.
        for (int game = 0; game < 4; game++) {
            rounds[game] = 10 * (game + 1);
            scores[game] = 15 * (game + 1);
        }
        MainActivity activity = loggedIn("ann");
        // The write permission is granted up front, so Save and Share can insert images into the
        // device store.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The image store: the inserts get ids 1, 2, ..., whose streams take the images' bytes.
        for (int id = 1; id <= 6; id++) {
            shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(Images.Media.EXTERNAL_CONTENT_URI + "/" + id), ByteArrayOutputStream::new);
        }
        // Three modes each save once and share once, which makes six image inserts, hence the
        // output streams for ids 1 to 6 above.
        for (String mode : MODES) {
            pickMode(activity, mode);
            clickIcon(activity, R.drawable.rank_board, 0);
            pump(() -> shows(activity, "bob"));
            // The cells are the rank, the rounds, the points, the average and the power, all
            // worked out in the comment above; the power shows as 50.00 %.
            for (String cell : new String[] {"1", "100.0", "150.0", "1.50", "50.00 %"}) {
                assertTrue(cell, shows(activity, cell));
            }
            clickIcon(activity, R.drawable.save, 0);
            assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
            clickIcon(activity, R.drawable.share, 0);
            // Share starts a chooser whose EXTRA_INTENT is the actual share intent; that inner
            // intent carries the type and the image stream.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", share.getType());
            assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
            clickIcon(activity, R.drawable.close, 0);
            // Close must hide the board before the next mode opens its own, or the "bob" check
            // there would pass on the old board.
            assertFalse(shows(activity, "bob"));
        }
    }

    /**
     * In each mode, bob takes seat 1 of room 0 and cid joins with seat -1, as a watcher. Room 0's
     * entry lists bob at once, but lists cid only after the watchers icon opens the watcher list.
     */
    @Test
    public void modePopupShowsEachGamesRoomsWithSeatsAndWatchers() throws Exception {
        server.createAccount("bob", "pw");
        server.createAccount("cid", "pw");
        ProtocolClient bob = new ProtocolClient().login("bob", "pw");
        ProtocolClient cid = new ProtocolClient().login("cid", "pw");
        MainActivity activity = loggedIn("ann");
        for (int i = 0; i < 3; i++) {
            bob.join(CATEGORIES[i], 0, 1);
            cid.join(CATEGORIES[i], 0, -1);
            pickMode(activity, MODES[i]);
            pump(() -> findText(room(activity, 0), "bob") != null);
            assertNull(findText(room(activity, 0), "cid"));
            clickIcon(activity, R.drawable.watchers, 0);
            assertNotNull(findText(room(activity, 0), "cid"));
        }
    }

    /** The names in the presence panel's list. */
    private static List<String> listed(MainActivity activity) {
        List<String> names = new ArrayList<>();
        // Only the UserNameTextView views inside the UserStatusPanel are read, so other text in
        // the panel stays out of the list.
        for (UserNameTextView name : findAll(find(activity, UserStatusPanel.class), UserNameTextView.class)) {
            names.add(name.getText().toString());
        }
        return names;
    }
}
