/*
 * Keeps a static copy of every room's seats, watchers and info, plus the room the local user
 * joined, and keeps both in step with server packets and the user's own moves. After start
 * registers the instance, SocketClient hands each packet to onMessage, which routes category 6 by
 * type to one handler and category 1 type 4 to the disconnect path. Handlers edit rooms, the name
 * index and the per-room name lists, mirror the change into currentRoom and the chat log when it
 * concerns the joined room, and fire their typed listeners, usually followed by fireRoomsChanged.
 * Send methods mostly require a joined room, and the call and card sends record the move locally
 * so the server's echo can be skipped. Handlers that look up rooms by id need a type 5 room list
 * to have arrived first.
 */
package com.albenix.estmeshmobile.client.runtime.match;

import android.graphics.Bitmap;

import com.albenix.estmeshmobile.client.network.DisconnectListener;
import com.albenix.estmeshmobile.client.network.MessageListener;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.dto.CommandData;
import com.albenix.estmeshmobile.client.data.model.UserRef;
import com.albenix.estmeshmobile.client.protocol.messages.WatcherPermissions;
import com.albenix.estmeshmobile.client.protocol.messages.ChatMessage;
import com.albenix.estmeshmobile.client.protocol.messages.ChatMessageStyle;
import com.albenix.estmeshmobile.client.protocol.messages.RoomPasswordChange;
import com.albenix.estmeshmobile.client.protocol.messages.PasswordChangeRequest;
import com.albenix.estmeshmobile.client.protocol.messages.RoomInfoResponse;
import com.albenix.estmeshmobile.client.protocol.messages.ScoreBoard;
import com.albenix.estmeshmobile.client.protocol.messages.RoomState;
import com.albenix.estmeshmobile.client.protocol.messages.RoomSummary;
import com.albenix.estmeshmobile.client.protocol.messages.WatcherList;
import com.albenix.estmeshmobile.client.protocol.messages.EmptyAck;
import com.albenix.estmeshmobile.client.protocol.messages.PreviewRequest;
import com.albenix.estmeshmobile.client.protocol.messages.RoomMemberInfo;
import com.albenix.estmeshmobile.client.protocol.messages.TargetUserRequest;
import com.albenix.estmeshmobile.client.protocol.messages.RoomMemberRecord;
import com.albenix.estmeshmobile.client.protocol.messages.JoinRoomRequest;
import com.albenix.estmeshmobile.client.protocol.messages.LogInResponse;
import com.albenix.estmeshmobile.client.protocol.messages.RoomMemberSnapshot;
import com.albenix.estmeshmobile.client.protocol.messages.EmptyRequest;
import com.albenix.estmeshmobile.client.protocol.messages.CallMadeNotice;
import com.albenix.estmeshmobile.client.protocol.messages.CallRequest;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayedNotice;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayRequest;
import com.albenix.estmeshmobile.client.protocol.messages.UserScoreRecord;
import com.albenix.estmeshmobile.client.protocol.messages.RoundScore;
import com.albenix.estmeshmobile.client.protocol.messages.RoomSeed;
import com.albenix.estmeshmobile.client.protocol.messages.EmptyPing;
import com.albenix.estmeshmobile.client.runtime.listener.event.WatcherPermissionsEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.RoomListEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.PlayerKickedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.MemberJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchLeftEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.CallMadeEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.CardPlayedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchSeatRequestEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchCloseEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.UserScoreEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.RoomSeedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchSaveImageEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.ChatMessageEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.PasswordChangedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchShareImageEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.RoomInfoEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.UserDisconnectedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchSpectateRequestEvent;
import com.albenix.estmeshmobile.client.runtime.listener.CallMadeListener;
import com.albenix.estmeshmobile.client.runtime.listener.CardPlayedListener;
import com.albenix.estmeshmobile.client.runtime.listener.ChatMessageListener;
import com.albenix.estmeshmobile.client.runtime.listener.MemberJoinedListener;
import com.albenix.estmeshmobile.client.runtime.listener.PasswordChangedListener;
import com.albenix.estmeshmobile.client.runtime.listener.PlayerKickedListener;
import com.albenix.estmeshmobile.client.runtime.listener.RoomInfoListener;
import com.albenix.estmeshmobile.client.runtime.listener.RoomListListener;
import com.albenix.estmeshmobile.client.runtime.listener.RoomSeedListener;
import com.albenix.estmeshmobile.client.runtime.listener.RoomsChangedListener;
import com.albenix.estmeshmobile.client.runtime.listener.UserDisconnectedListener;
import com.albenix.estmeshmobile.client.runtime.listener.UserScoreListener;
import com.albenix.estmeshmobile.client.runtime.listener.WatcherPermissionsListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the client's view of all rooms and the joined room, and fans network and local events out
 * to typed listener lists. All state is static; the instance only exists to register with
 * SocketClient.
 */
public final class MatchManager
        implements MessageListener, DisconnectListener {

    /**
     * Only this object is added to SocketClient's listener lists; every other member is static and
     * works whether or not an instance exists.
     */
    private static MatchManager instance;

    /**
     * Null means no room is joined. Most outgoing requests are only sent while it is set; join and
     * select requests only while it is null.
     */
    private static LogInResponse currentRoom = null;
    /**
     * The position in this list equals the room's roomId; see onRoomListReceived.
     */
    private static final ArrayList<RoomSummary> rooms = new ArrayList<>(50);
    /**
     * Holds chat for the joined room only: incoming lines for other rooms are not stored, while
     * system lines are appended for members joining or leaving and for password changes. It is
     * emptied when the local user leaves, on disconnect and on stop.
     */
    private static final ArrayList<ChatMessage> chatLog = new ArrayList<>();
    /**
     * Maps a user name, matched exactly, to the roomId the user is in, whether as player or
     * watcher.
     */
    private static final HashMap<String, Integer> playerRoomIndex = new HashMap<>();
    /**
     * Maps a roomId to the names of all its players and watchers. An empty list marks the room as
     * vacant.
     */
    private static final HashMap<Integer, ArrayList<String>> roomPlayerNames = new HashMap<>();

    /**
     * Listener lists, one per event kind. Add methods skip duplicates, fire methods iterate over a
     * copy and do nothing when the list is empty, and stop empties every list.
     */
    private static final ArrayList<MatchJoinListener> joinResultListeners = new ArrayList<>();
    private static final ArrayList<MemberJoinedListener> memberJoinedListeners = new ArrayList<>();
    private static final ArrayList<RoomListListener> roomListListeners = new ArrayList<>();
    private static final ArrayList<MatchLeaveListener> playerLeftListeners = new ArrayList<>();
    private static final ArrayList<PasswordChangedListener> passwordChangedListeners = new ArrayList<>();
    private static final ArrayList<RoomInfoListener> roomInfoListeners = new ArrayList<>();
    private static final ArrayList<RoomSeedListener> roomSeedListeners = new ArrayList<>();
    private static final ArrayList<PlayerKickedListener> playerKickedListeners = new ArrayList<>();
    private static final ArrayList<WatcherPermissionsListener> watcherPermissionsListeners = new ArrayList<>();
    private static final ArrayList<CallMadeListener> callMadeListeners = new ArrayList<>();
    private static final ArrayList<CardPlayedListener> cardPlayedListeners = new ArrayList<>();
    private static final ArrayList<ChatMessageListener> chatMessageListeners = new ArrayList<>();
    private static final ArrayList<UserScoreListener> userScoreListeners = new ArrayList<>();
    private static final ArrayList<UserDisconnectedListener> userDisconnectedListeners = new ArrayList<>();
    /**
     * Filled through addListener(MatchSeatListener) and fired by requestSeat, which passes the
     * room and slot.
     */
    private static final ArrayList<MatchSeatListener> seatRequestListeners = new ArrayList<>();
    /**
     * Fired by selectRoom with a MatchSpectateRequestEvent that holds only the roomId.
     */
    private static final ArrayList<MatchSpectateListener> roomSelectedListeners = new ArrayList<>();
    /**
     * Fired by refreshRoom, whose MatchCloseEvent carries the joined room's id and the local seat.
     */
    private static final ArrayList<MatchCloseListener> roomRefreshListeners = new ArrayList<>();
    private static final ArrayList<MatchRoomListener> roomEventListeners = new ArrayList<>();
    /**
     * Fired by notifyRoomUpdated, which calls onMatchRestored without passing any data.
     */
    private static final ArrayList<MatchRestoreListener> roomUpdatedListeners = new ArrayList<>();
    /**
     * Fired by broadcastImage with a MatchSaveImageEvent around the given bitmap.
     */
    private static final ArrayList<MatchSaveImageListener> imageListeners = new ArrayList<>();
    /**
     * Fired by broadcastAvatar with a MatchShareImageEvent around the given bitmap.
     */
    private static final ArrayList<MatchShareImageListener> avatarListeners = new ArrayList<>();
    /**
     * Fired after each handler that changes membership, passwords, room info or the room list, so
     * a list view can redraw without handling every packet kind; chat, seeds, calls, cards and
     * watcher permissions do not fire it.
     */
    private static final ArrayList<RoomsChangedListener> roomsChangedListeners = new ArrayList<>();

    private static boolean started;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MatchManager() {
    }

    /**
     * Returns the live response object, not a copy. Its request holds the joined roomId, the local
     * playerId and userName, and its currentRoomState is edited in place by the handlers below.
     */
    public static LogInResponse getCurrentRoom() {
        return currentRoom;
    }

    /**
     * Listeners are iterated over a snapshot. A listener that adds or removes listeners during
     * dispatch then cannot cause a ConcurrentModificationException.
     */
    private static <T> ArrayList<T> copyList(ArrayList<T> list) {
        return new ArrayList<>(list);
    }

    /**
     * Raises a local event only and sends nothing. It is ignored while a room is joined.
     */
    public static void selectRoom(int roomId) {
        // The roomId is passed on unchecked; nothing verifies that the room exists in rooms.
        if (currentRoom == null)
            fireRoomSelected(new MatchSpectateRequestEvent(roomId));
    }

    /**
     * Raises a local event only; the network request is sendSeatRequest. Ignored while a room is
     * joined.
     */
    public static void requestSeat(int roomId, int slot) {
        // slot is not range-checked here and reaches listeners as the seat of the event.
        if (currentRoom == null)
            fireSeatRequest(new MatchSeatRequestEvent(roomId, slot));
    }

    /**
     * Removes a user from the name index, the room's name list and the room summary. It resets the
     * room if nobody is left, then mirrors the change into the joined room's state. The room must
     * have been received in a room list, since roomPlayerNames.get(id) and rooms.get(id) are used
     * directly.
     */
    private static void removePlayer(int id, String user, String reason) {
        // The name index and the name list are matched by exact name, while the seat search below
        // ignores case.
        playerRoomIndex.remove(user);
        roomPlayerNames.get(id).remove(user);

        RoomSummary rs = rooms.get(id);
        // A user is treated as either a watcher or a seated player. Seats are only searched when
        // the name was not in the watcher list, and only the first case-insensitive match is
        // cleared.
        if (!rs.watchers.remove(user)) {
            // The loop bound assumes the players array has four entries, one per seat.
            for (int i = 0; i < 4; ++i) {
                // Empty seats hold null, and equalsIgnoreCase returns false for a null argument,
                // so they are skipped without a separate check.
                String player = rs.players[i];
                if (user.equalsIgnoreCase(player)) {
                    rs.players[i] = null;
                    break;
                }
            }
        }
        // Uses the name list, which holds both players and watchers. An empty list means the
        // summary can be wiped back to a blank state.
        if (isRoomEmpty(id))
            resetSlot(id);
        // For rooms other than the joined one, only the summary and the two indexes above change.
        if (currentRoom != null && currentRoom.request.roomId == id) {
            // If the departing user is the local user, leaving drops the whole joined room and its
            // chat history.
            if (currentRoom.request.userName.equalsIgnoreCase(user)) {
                currentRoom = null;
                chatLog.clear();
            } else {
                // A seated player clears their seat and posts a system line, then returns early,
                // so the per-seat watcher lists are only cleaned when a watcher leaves. For
                // example, user "bob" with reason "Kicked Out" gives "Player bob Kicked Out."
                if (!currentRoom.currentRoomState.watchers.remove(user)) {
                    for (int i = 0; i < 4; ++i) {
                        // All four playerStates entries must be non-null, because each one's
                        // playerName is read until a match is found.
                        if (user.equalsIgnoreCase(currentRoom.currentRoomState.playerStates[i].playerName)) {
                            currentRoom.currentRoomState.playerStates[i].playerName = null;
                            ChatMessage message = new ChatMessage();
                            message.userName = "System";
                            message.roomId = currentRoom.request.roomId;
                            message.message = String.format("%s %s %s.", "Player", user, reason);
                            chatLog.add(message);
                            break;
                        }
                    }
                    return;
                }
                // A watcher may be listed under several seats, so every one of the four seats'
                // watcher lists is purged.
                for (int i = 0; i < 4; ++i) {
                    currentRoom.currentRoomState.playerStates[i].allowedWatchers.remove(user);
                }
                // Same message shape as for a player; for example, watcher "ann" who disconnects
                // gives "Watcher ann Disconnected."
                ChatMessage message = new ChatMessage();
                message.userName = "System";
                message.roomId = currentRoom.request.roomId;
                message.message = String.format("%s %s %s.", "Watcher", user, reason);
                chatLog.add(message);
            }
        }
    }

    /**
     * Delivered to local image listeners only; nothing goes over the network.
     */
    public static void broadcastImage(Bitmap image) {
        fireImage(new MatchSaveImageEvent(image));
    }

    /**
     * Users not found in the name index are ignored. The lookup is by exact name, while the seat
     * matching elsewhere ignores case.
     */
    private static void handleUserDisconnected(UserRef user) {
        Integer id = playerRoomIndex.get(user.userName);
        // Such users produce neither a disconnect event nor a rooms-changed callback.
        if (id == null)
            return;
        int roomId = id;
        // For the local user, listeners are told before removePlayer clears currentRoom, so they
        // can still read getCurrentRoom(). For anyone else, the state is updated first, so
        // listeners already see the user gone.
        if (currentRoom != null && user.userName.equalsIgnoreCase(currentRoom.request.userName)) {
            fireUserDisconnected(new UserDisconnectedEvent(user.userName, roomId));
            removePlayer(roomId, user.userName, "Disconnected");
        } else {
            removePlayer(roomId, user.userName, "Disconnected");
            fireUserDisconnected(new UserDisconnectedEvent(user.userName, roomId));
        }
        // Fired in both branches, once the removal and the disconnect event are done.
        fireRoomsChanged();
    }

    /**
     * playerId indexes the four-entry playerStates array, so it must be 0 to 3. The seat's watcher
     * list is replaced outright, not merged.
     */
    private static void onSlotChanged(WatcherPermissions changed) {
        // Only the joined room's per-seat lists change; for other rooms the summary is left alone
        // and only listeners learn of the change.
        if (currentRoom != null && currentRoom.request.roomId == changed.roomId) {
            // The existing list object is kept and refilled, so code holding a reference to it
            // sees the new names.
            currentRoom.currentRoomState.playerStates[changed.playerId].allowedWatchers.clear();
            currentRoom.currentRoomState.playerStates[changed.playerId].allowedWatchers.addAll(changed.allowedWatchers);
        }
        fireWatcherPermissions(new WatcherPermissionsEvent(changed));
    }

    private static void onChatMessage(ChatMessage chatMessage) {
        // Messages for other rooms are not logged, yet listeners still receive them, so a listener
        // must compare roomId itself.
        if (currentRoom != null && currentRoom.request.roomId == chatMessage.roomId) {
            chatLog.add(chatMessage);
        }
        fireChatMessage(new ChatMessageEvent(chatMessage));
    }

    /**
     * Like the other send methods guarded by currentRoom, the message is dropped without notice
     * when no room is joined.
     */
    public static void sendRoomSettings(ChatMessageStyle message) {
        // Type numbers follow a pattern in this class: each type sent is one below a type handled
        // in onRoomPacket, as 20 here and 21 for onChatMessage. No local state changes on sending.
        if (currentRoom != null)
            SocketClient.send(6, 20, message);
    }

    /**
     * The room list entry is always updated. The joined room also gets a system chat line, where a
     * null newPassword means the password was removed.
     */
    private static void onPasswordChanged(RoomPasswordChange request) {
        // rooms.get throws IndexOutOfBoundsException when roomId is not below the list size, so a
        // room list must have been received first.
        rooms.get(request.roomId).currentRoomInfo.roomPassword = request.newPassword;
        if (currentRoom != null && currentRoom.request.roomId == request.roomId) {
            // Both the summary and the joined room's state hold the password, so either can be
            // read afterwards.
            currentRoom.currentRoomState.roomPassword = request.newPassword;
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.userName = "System";
            chatMessage.roomId = currentRoom.request.roomId;
            // For example, newPassword "abc" gives the line "Room Password Changed, New Password
            // Is: abc".
            chatMessage.message = request.newPassword == null ?
                    "Room Password Removed" :
                    "Room Password Changed, New Password Is: " + request.newPassword;
            chatLog.add(chatMessage);
        }
        // Listeners run only after both copies are changed and the system line is logged.
        firePasswordChanged(new PasswordChangedEvent(request));
        fireRoomsChanged();
    }

    public static void sendRoomPassword(PasswordChangeRequest request) {
        // The password held locally changes only when a type 9 packet reaches onPasswordChanged,
        // not here.
        if (currentRoom != null)
            SocketClient.send(6, 8, request);
    }

    /**
     * The received room info replaces the summary's previous one wholesale.
     */
    private static void onSlotUpdated(RoomInfoResponse slotChange) {
        // Only the summary changes; currentRoom's state is not touched even when this is the
        // joined room.
        rooms.get(slotChange.roomId).currentRoomInfo = slotChange.currentRoomInfo;
        fireRoomInfo(new RoomInfoEvent(slotChange));
        fireRoomsChanged();
    }

    public static void sendSeatRequest(ScoreBoard request) {
        // Nothing is recorded locally; room info changes only when a type 23 packet reaches
        // onSlotUpdated.
        if (currentRoom != null)
            SocketClient.send(6, 22, request);
    }

    public static void sendWatcherList(WatcherList watcherList) {
        // Seat watcher lists held locally change only when a type 15 packet reaches onSlotChanged.
        if (currentRoom != null)
            SocketClient.send(6, 14, watcherList);
    }

    /**
     * Sent whether or not a room is joined.
     */
    public static void sendEmptyAck(EmptyAck request) {
        SocketClient.send(6, 4, request);
    }

    /**
     * Replaces all room data with the server's list. The three collections are cleared first so
     * that names from rooms no longer listed do not linger in the index.
     */
    private static void onRoomListReceived(PreviewRequest request) {
        rooms.clear();
        playerRoomIndex.clear();
        roomPlayerNames.clear();
        // Reserving capacity does not change the size, so the index rule for the adds below still
        // applies.
        rooms.ensureCapacity(request.requestedPreviews.size());
        for (RoomSummary roomSummary : request.requestedPreviews) {
            // Each summary is inserted at the index equal to its roomId, because every other
            // lookup uses rooms.get(roomId). The previews must therefore come in roomId order from
            // 0 with no gaps. ArrayList.add(index, e) throws IndexOutOfBoundsException when the
            // index is past the current size; for example, ids 0, 1, 3 fail on 3.
            rooms.add(roomSummary.roomId, roomSummary);
            // The capacity of 10 is only a starting size; the list grows as members join.
            ArrayList<String> alist = new ArrayList<>(10);
            roomPlayerNames.put(roomSummary.roomId, alist);
            // Null entries are empty seats and are not indexed. Players and watchers share one
            // name list per room.
            for (String player : roomSummary.players) {
                if (player != null) {
                    // A name listed in two rooms keeps the later roomId, since HashMap.put
                    // replaces the earlier value.
                    playerRoomIndex.put(player, roomSummary.roomId);
                    alist.add(player);
                }
            }
            // Watchers are indexed like players, so handleUserDisconnected finds a watcher's room
            // through playerRoomIndex as well.
            for (String watcher : roomSummary.watchers) {
                if (watcher != null) {
                    playerRoomIndex.put(watcher, roomSummary.roomId);
                    alist.add(watcher);
                }
            }
        }
        // Listeners run only after every room and index is rebuilt, so they never see a
        // half-filled list.
        fireRoomList(new RoomListEvent(request));
        fireRoomsChanged();
    }

    private static void onPlayerKicked(RoomMemberInfo kick) {
        // The state is updated before the kick event, so listeners already see the user gone; if
        // the kicked user is the local one, getCurrentRoom is null by then.
        removePlayer(kick.roomId, kick.userName, "Kicked Out");
        firePlayerKicked(new PlayerKickedEvent(kick));
        fireRoomsChanged();
    }

    public static void sendTargetUserRequest(TargetUserRequest request) {
        if (currentRoom != null)
            SocketClient.send(6, 12, request);
    }

    private static void onMemberJoined(RoomMemberRecord request) {
        // State is updated before listeners run, so they can read the new member from getRooms
        // and, for the joined room, from currentRoomState.
        addRoomMember(request);
        fireMemberJoined(new MemberJoinedEvent(request));
        fireRoomsChanged();
    }

    /**
     * Join requests go out only while no room is joined.
     */
    public static void sendJoinRequest(JoinRoomRequest joinRoom) {
        if (currentRoom == null)
            SocketClient.send(6, 1, joinRoom);
    }

    /**
     * Only result 1 sets currentRoom. Any other result leaves the previous value as it was, but
     * listeners still get the event.
     */
    private static void onLogInResponse(LogInResponse request) {
        // 1 means the room was joined
        if (request.logInResult == 1)
            currentRoom = request;
        // A listener must check logInResult itself before relying on getCurrentRoom.
        fireJoinResult(new MatchJoinedEvent(request));
    }

    private static void onPlayerLeft(RoomMemberSnapshot request) {
        // Same ordering as for a disconnect. The local user's listeners run while currentRoom is
        // still set; for other users, removal happens before the event.
        if (currentRoom != null && request.userName.equalsIgnoreCase(currentRoom.request.userName)) {
            firePlayerLeft(new MatchLeftEvent(request));
            removePlayer(request.roomId, request.userName, "Left Room");
        } else {
            removePlayer(request.roomId, request.userName, "Left Room");
            firePlayerLeft(new MatchLeftEvent(request));
        }
        // Fired in both orderings, once the removal is complete.
        fireRoomsChanged();
    }

    private static void onCallMade(CallMadeNotice notice) {
        // A notice about our own seat or name is dropped. sendCallRequest has already added the
        // call locally, so accepting the server's echo would add it twice.
        if (currentRoom != null && currentRoom.request.roomId == notice.roomId &&
                currentRoom.request.playerId != notice.playerId &&
                !currentRoom.request.userName.equalsIgnoreCase(notice.userName)) {
            // Notices for other rooms fire no event. Example: with local seat 2, a notice with
            // playerId 1 from another name is appended and fired, while one with playerId 2 is
            // dropped even under a different name.
            currentRoom.currentRoomState.callRequests.add(notice.callMade);
            fireCallMade(new CallMadeEvent(notice));
        }
    }

    public static void sendCallRequest(CallRequest request) {
        // Without a joined room nothing is recorded and nothing is sent.
        if (currentRoom != null) {
            // The call is recorded locally before it is sent. onCallMade relies on this when it
            // ignores the echo.
            currentRoom.currentRoomState.callRequests.add(request.callToMake);
            SocketClient.send(6, 16, request);
        }
    }

    private static void onCardPlayed(CardPlayedNotice notice) {
        // Our own plays are skipped for the same reason as calls: sendCardPlayRequest has already
        // added the card to playedCards.
        if (currentRoom != null && currentRoom.request.roomId == notice.roomId &&
                currentRoom.request.playerId != notice.playerId &&
                !currentRoom.request.userName.equalsIgnoreCase(notice.userName)) {
            // As with calls, a dropped notice fires no event at all, so listeners only hear about
            // other players' cards in the joined room.
            currentRoom.currentRoomState.playedCards.add(notice.cardPlayed);
            fireCardPlayed(new CardPlayedEvent(notice));
        }
    }

    public static void sendCardPlayRequest(CardPlayRequest request) {
        if (currentRoom != null) {
            // The card is recorded locally before it is sent. onCardPlayed relies on this when it
            // ignores the echo.
            currentRoom.currentRoomState.playedCards.add(request.cardToPlay);
            SocketClient.send(6, 18, request);
        }
    }

    /**
     * Only notifies listeners; no room state changes.
     */
    private static void onRoomEvent(UserScoreRecord eventData) {
        // The record is passed through unchanged for listeners to read.
        fireUserScore(new UserScoreEvent(eventData));
    }

    public static void sendRoundScore(RoundScore roundScore) {
        if (currentRoom != null)
            SocketClient.send(6, 24, roundScore);
    }

    /**
     * A new seed starts a fresh round for the joined room: calls and played cards are emptied and
     * seedValue is stored in the room state. Seeds for other rooms only reach listeners.
     */
    private static void onRoomSeed(RoomSeed value) {
        if (currentRoom != null && currentRoom.request.roomId == value.roomId) {
            // Listeners run after this block, so for the joined room they find no calls or cards
            // and the new seed already stored.
            currentRoom.currentRoomState.callRequests.clear();
            currentRoom.currentRoomState.playedCards.clear();
            currentRoom.currentRoomState.seedValue = value.seedValue;
        }
        fireRoomSeed(new RoomSeedEvent(value));
    }

    public static void sendPing(EmptyPing ping) {
        if (currentRoom != null)
            SocketClient.send(6, 10, ping);
    }

    /**
     * Adding the same listener twice has no effect, so it is called once per event; the other add
     * methods behave the same way.
     */
    public static void addWatcherPermissionsListener(WatcherPermissionsListener listener) {
        if (!watcherPermissionsListeners.contains(listener))
            watcherPermissionsListeners.add(listener);
    }

    public static void addRoomsChangedListener(RoomsChangedListener listener) {
        if (!roomsChangedListeners.contains(listener))
            roomsChangedListeners.add(listener);
    }

    public static void addRoomListListener(RoomListListener listener) {
        if (!roomListListeners.contains(listener))
            roomListListeners.add(listener);
    }

    public static void addPlayerKickedListener(PlayerKickedListener listener) {
        if (!playerKickedListeners.contains(listener))
            playerKickedListeners.add(listener);
    }

    public static void addMemberJoinedListener(MemberJoinedListener listener) {
        if (!memberJoinedListeners.contains(listener))
            memberJoinedListeners.add(listener);
    }

    /**
     * The overloaded addListener methods choose a list by the argument's interface type; an object
     * implementing several of these interfaces makes the call ambiguous at compile time unless it
     * is cast to one of them.
     */
    public static void addListener(MatchJoinListener listener) {
        if (!joinResultListeners.contains(listener))
            joinResultListeners.add(listener);
    }

    public static void addListener(MatchLeaveListener listener) {
        if (!playerLeftListeners.contains(listener))
            playerLeftListeners.add(listener);
    }

    public static void addCallMadeListener(CallMadeListener listener) {
        if (!callMadeListeners.contains(listener))
            callMadeListeners.add(listener);
    }

    public static void addCardPlayedListener(CardPlayedListener listener) {
        if (!cardPlayedListeners.contains(listener))
            cardPlayedListeners.add(listener);
    }

    public static void addListener(MatchSeatListener listener) {
        if (!seatRequestListeners.contains(listener))
            seatRequestListeners.add(listener);
    }

    public static void addListener(MatchCloseListener listener) {
        if (!roomRefreshListeners.contains(listener))
            roomRefreshListeners.add(listener);
    }

    public static void addRoomSeedListener(RoomSeedListener listener) {
        if (!roomSeedListeners.contains(listener))
            roomSeedListeners.add(listener);
    }

    public static void addListener(MatchRestoreListener listener) {
        if (!roomUpdatedListeners.contains(listener))
            roomUpdatedListeners.add(listener);
    }

    public static void addListener(MatchSaveImageListener listener) {
        if (!imageListeners.contains(listener))
            imageListeners.add(listener);
    }

    public static void addChatMessageListener(ChatMessageListener listener) {
        if (!chatMessageListeners.contains(listener))
            chatMessageListeners.add(listener);
    }

    public static void addPasswordChangedListener(PasswordChangedListener listener) {
        if (!passwordChangedListeners.contains(listener))
            passwordChangedListeners.add(listener);
    }

    public static void addListener(MatchShareImageListener listener) {
        if (!avatarListeners.contains(listener))
            avatarListeners.add(listener);
    }

    public static void addUserDisconnectedListener(UserDisconnectedListener listener) {
        if (!userDisconnectedListeners.contains(listener))
            userDisconnectedListeners.add(listener);
    }

    public static void addListener(MatchSpectateListener listener) {
        if (!roomSelectedListeners.contains(listener))
            roomSelectedListeners.add(listener);
    }

    public static void addListener(MatchRoomListener listener) {
        if (!roomEventListeners.contains(listener))
            roomEventListeners.add(listener);
    }

    /**
     * Delivered to local avatar listeners only.
     */
    public static void broadcastAvatar(Bitmap image) {
        fireAvatar(new MatchShareImageEvent(image));
    }

    /**
     * Each command type is cast to a fixed message class, so a mismatched payload throws
     * ClassCastException. Unlisted types are ignored.
     */
    private static void onRoomPacket(CommandData command) {
        switch (command.type) {
            // The handled types are 2 and the odd numbers 3 to 25. Handlers that call rooms.get
            // need a type 5 room list to have arrived first.
            case 2:
                onLogInResponse((LogInResponse) command.data);
                break;
            case 3:
                onMemberJoined((RoomMemberRecord) command.data);
                break;
            case 5:
                onRoomListReceived((PreviewRequest) command.data);
                break;
            case 7:
                onPlayerLeft((RoomMemberSnapshot) command.data);
                break;
            case 9:
                onPasswordChanged((RoomPasswordChange) command.data);
                break;
            case 11:
                onRoomSeed((RoomSeed) command.data);
                break;
            case 13:
                onPlayerKicked((RoomMemberInfo) command.data);
                break;
            case 15:
                onSlotChanged((WatcherPermissions) command.data);
                break;
            case 17:
                onCallMade((CallMadeNotice) command.data);
                break;
            case 19:
                onCardPlayed((CardPlayedNotice) command.data);
                break;
            case 21:
                onChatMessage((ChatMessage) command.data);
                break;
            case 23:
                onSlotUpdated((RoomInfoResponse) command.data);
                break;
            case 25:
                onRoomEvent((UserScoreRecord) command.data);
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 writes the name into seat playerId; type 2 appends it to the watchers. A system chat
     * line is posted only for the joined room and only when the member is not the local user.
     */
    private static void addRoomMember(RoomMemberRecord roomMember) {
        // Throws when roomId has no summary yet; for a type 1 member, playerId must be 0 to 3.
        RoomSummary slotRecord = rooms.get(roomMember.roomId);
        // member type 1 is a seated player, 2 a watcher
        if (roomMember.roomMemberType == 1)
            slotRecord.players[roomMember.playerId] = roomMember.userName;
        else if (roomMember.roomMemberType == 2)
            slotRecord.watchers.add(roomMember.userName);
        // The local user's own entry is skipped, so currentRoomState changes here only for other
        // members.
        if (currentRoom != null && currentRoom.request.roomId == roomMember.roomId &&
                !currentRoom.request.userName.equalsIgnoreCase(roomMember.userName)) {
            // Each branch writes the same line shape as removePlayer; for example, player "ann"
            // joining gives "Player ann Joined Room."
            if (roomMember.roomMemberType == 1) {
                currentRoom.currentRoomState.playerStates[roomMember.playerId].playerName = roomMember.userName;
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.userName = "System";
                chatMessage.roomId = currentRoom.request.roomId;
                chatMessage.message = String.format("%s %s %s.", "Player", roomMember.userName, "Joined Room");
                chatLog.add(chatMessage);
            } else if (roomMember.roomMemberType == 2) {
                // A watcher joins the room-wide watcher list only; no seat's allowedWatchers list
                // changes here.
                currentRoom.currentRoomState.watchers.add(roomMember.userName);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.userName = "System";
                chatMessage.roomId = currentRoom.request.roomId;
                chatMessage.message = String.format("%s %s %s.", "Watcher", roomMember.userName, "Joined Room");
                chatLog.add(chatMessage);
            }
        }
        // The name index and name list are updated for every member type, including types other
        // than 1 and 2.
        playerRoomIndex.put(roomMember.userName, roomMember.roomId);
        // Throws NullPointerException if no name list exists for the roomId; only
        // onRoomListReceived creates these lists.
        roomPlayerNames.get(roomMember.roomId).add(roomMember.userName);
    }

    /**
     * Removing a listener that was never added does nothing; the other remove methods behave the
     * same way.
     */
    public static void removeWatcherPermissionsListener(WatcherPermissionsListener listener) {
        watcherPermissionsListeners.remove(listener);
    }

    public static void removeRoomsChangedListener(RoomsChangedListener listener) {
        roomsChangedListeners.remove(listener);
    }

    public static void removeRoomListListener(RoomListListener listener) {
        roomListListeners.remove(listener);
    }

    public static void removePlayerKickedListener(PlayerKickedListener listener) {
        playerKickedListeners.remove(listener);
    }

    public static void removeMemberJoinedListener(MemberJoinedListener listener) {
        memberJoinedListeners.remove(listener);
    }

    public static void removeListener(MatchJoinListener listener) {
        joinResultListeners.remove(listener);
    }

    public static void removeListener(MatchLeaveListener listener) {
        playerLeftListeners.remove(listener);
    }

    public static void removeCallMadeListener(CallMadeListener listener) {
        callMadeListeners.remove(listener);
    }

    public static void removeCardPlayedListener(CardPlayedListener listener) {
        cardPlayedListeners.remove(listener);
    }

    public static void removeListener(MatchSeatListener listener) {
        seatRequestListeners.remove(listener);
    }

    public static void removeListener(MatchCloseListener listener) {
        roomRefreshListeners.remove(listener);
    }

    public static void removeRoomSeedListener(RoomSeedListener listener) {
        roomSeedListeners.remove(listener);
    }

    public static void removeListener(MatchRestoreListener listener) {
        roomUpdatedListeners.remove(listener);
    }

    public static void removeListener(MatchSaveImageListener listener) {
        imageListeners.remove(listener);
    }

    public static void removeChatMessageListener(ChatMessageListener listener) {
        chatMessageListeners.remove(listener);
    }

    public static void removePasswordChangedListener(PasswordChangedListener listener) {
        passwordChangedListeners.remove(listener);
    }

    public static void removeListener(MatchShareImageListener listener) {
        avatarListeners.remove(listener);
    }

    public static void removeUserDisconnectedListener(UserDisconnectedListener listener) {
        userDisconnectedListeners.remove(listener);
    }

    public static void removeListener(MatchSpectateListener listener) {
        roomSelectedListeners.remove(listener);
    }

    public static void removeListener(MatchRoomListener listener) {
        roomEventListeners.remove(listener);
    }

    /**
     * Throws NullPointerException if the id has no name list yet.
     */
    private static boolean isRoomEmpty(int id) {
        return roomPlayerNames.get(id).size() == 0;
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller alter the manager's state.
     */
    public static ArrayList<RoomSummary> getRooms() {
        return rooms;
    }

    /**
     * Gives the room a fresh RoomState that keeps only its roomId, and empties all four seats and
     * the watchers.
     */
    private static void resetSlot(int id) {
        // The summary object stays at the same index, so the rule that position equals roomId
        // still holds.
        RoomSummary summary = rooms.get(id);
        // The new RoomState drops the previous password and other info; only roomId is set again.
        summary.currentRoomInfo = new RoomState();
        summary.currentRoomInfo.roomId = id;
        summary.watchers.clear();
        for (int i = 0; i < 4; ++i) {
            summary.players[i] = null;
        }
    }

    private static void handleUserDisconnectedPacket(CommandData command) {
        if (command.type == 4) {
            // The cast assumes a type 4 payload in category 1 is a UserRef.
            handleUserDisconnected((UserRef) command.data);
        }
    }

    /**
     * Returns the live chat log; callers see later additions and clears.
     */
    public static ArrayList<ChatMessage> getChatLog() {
        return chatLog;
    }

    /**
     * Returns the live map, not a copy.
     */
    public static HashMap<Integer, ArrayList<String>> getRoomPlayerNames() {
        return roomPlayerNames;
    }

    /**
     * Lazily creates the instance. stop() sets it to null, so the next call builds a new one,
     * which must be started again to receive packets.
     */
    public static MatchManager getInstance() {
        if (instance == null)
            instance = new MatchManager();
        return instance;
    }

    /**
     * Local event carrying the joined room and seat; nothing is sent.
     */
    public static void refreshRoom() {
        if (currentRoom != null)
            fireRoomRefresh(new MatchCloseEvent(
                    currentRoom.request.roomId,
                    currentRoom.request.playerId
            ));
    }

    public static void notifyRoomUpdated() {
        // Nothing happens without a joined room; otherwise restore listeners are called.
        if (currentRoom != null)
            fireRoomUpdated();
    }

    public static void leaveRoom() {
        // currentRoom is not cleared here; it becomes null only when a type 7 packet naming the
        // local user reaches onPlayerLeft and removePlayer.
        if (currentRoom != null)
            SocketClient.send(6, 6, new EmptyRequest());
    }

    /**
     * Drops all room data but keeps the registered listeners, so the UI stays subscribed across a
     * disconnect.
     */
    private static void clearState() {
        // No listener is fired here, so views are not told that the rooms and the chat were
        // dropped.
        currentRoom = null;
        rooms.clear();
        chatLog.clear();
        playerRoomIndex.clear();
        roomPlayerNames.clear();
    }

    private static void fireRoomUpdated() {
        // The size check skips copying when nobody listens; every fire method below follows this
        // pattern.
        if (roomUpdatedListeners.size() > 0) {
            for (MatchRestoreListener listener : copyList(roomUpdatedListeners))
                listener.onMatchRestored();
        }
    }

    private static void fireRoomsChanged() {
        if (roomsChangedListeners.size() > 0) {
            for (RoomsChangedListener listener : copyList(roomsChangedListeners))
                listener.onRoomsChanged();
        }
    }

    private void registerListeners() {
        // Both registrations matter: onMessage receives packets, and onDisconnected clears state
        // when the connection drops.
        SocketClient.messageListeners.add(this);
        SocketClient.disconnectListeners.add(this);
    }

    private void unregisterListeners() {
        SocketClient.messageListeners.remove(this);
        SocketClient.disconnectListeners.remove(this);
    }

    /**
     * Category 6 carries room packets. Category 1 is only examined for type 4, a user disconnect.
     */
    @Override
    public void onMessage(CommandData command) {
        // category 6 carries room packets, category 1 user packets
        if (command.category == 6) {
            onRoomPacket(command);
        } else if (command.category == 1) {
            handleUserDisconnectedPacket(command);
        }
    }

    /**
     * A lost connection invalidates every room, so all cached state is cleared.
     */
    @Override
    public void onDisconnected() {
        clearState();
    }

    /**
     * Packets are only received after this registers the instance with SocketClient.
     */
    public void start() {
        registerListeners();
        started = true;
    }

    /**
     * Unlike a disconnect, this also empties every listener list. Listeners must add themselves
     * again after the next start.
     */
    public void stop() {
        // Unregistered first, so packets delivered after this point no longer reach the handlers
        // while state and lists are emptied.
        unregisterListeners();
        clearState();
        joinResultListeners.clear();
        memberJoinedListeners.clear();
        roomListListeners.clear();
        playerLeftListeners.clear();
        passwordChangedListeners.clear();
        roomInfoListeners.clear();
        roomSeedListeners.clear();
        playerKickedListeners.clear();
        watcherPermissionsListeners.clear();
        callMadeListeners.clear();
        cardPlayedListeners.clear();
        chatMessageListeners.clear();
        userScoreListeners.clear();
        userDisconnectedListeners.clear();
        seatRequestListeners.clear();
        roomSelectedListeners.clear();
        roomRefreshListeners.clear();
        roomEventListeners.clear();
        roomUpdatedListeners.clear();
        imageListeners.clear();
        avatarListeners.clear();
        roomsChangedListeners.clear();
        instance = null;
        started = false;
    }

    private static void fireWatcherPermissions(WatcherPermissionsEvent object) {
        if (watcherPermissionsListeners.size() > 0) {
            for (WatcherPermissionsListener listener : copyList(watcherPermissionsListeners))
                listener.onWatcherPermissions(object);
        }
    }

    private static void fireRoomList(RoomListEvent object) {
        if (roomListListeners.size() > 0) {
            for (RoomListListener listener : copyList(roomListListeners))
                listener.onRoomList(object);
        }
    }

    private static void firePlayerKicked(PlayerKickedEvent object) {
        if (playerKickedListeners.size() > 0) {
            for (PlayerKickedListener listener : copyList(playerKickedListeners))
                listener.onPlayerKicked(object);
        }
    }

    private static void fireMemberJoined(MemberJoinedEvent object) {
        if (memberJoinedListeners.size() > 0) {
            for (MemberJoinedListener listener : copyList(memberJoinedListeners))
                listener.onMemberJoined(object);
        }
    }

    private static void fireJoinResult(MatchJoinedEvent object) {
        if (joinResultListeners.size() > 0) {
            for (MatchJoinListener listener : copyList(joinResultListeners))
                listener.onMatchJoined(object);
        }
    }

    private static void firePlayerLeft(MatchLeftEvent object) {
        if (playerLeftListeners.size() > 0) {
            for (MatchLeaveListener listener : copyList(playerLeftListeners))
                listener.onMatchLeft(object);
        }
    }

    private static void fireCallMade(CallMadeEvent object) {
        if (callMadeListeners.size() > 0) {
            for (CallMadeListener listener : copyList(callMadeListeners))
                listener.onCallMade(object);
        }
    }

    private static void fireCardPlayed(CardPlayedEvent object) {
        if (cardPlayedListeners.size() > 0) {
            for (CardPlayedListener listener : copyList(cardPlayedListeners))
                listener.onCardPlayed(object);
        }
    }

    private static void fireSeatRequest(MatchSeatRequestEvent object) {
        if (seatRequestListeners.size() > 0) {
            for (MatchSeatListener listener : copyList(seatRequestListeners))
                listener.onMatchSeatRequested(object);
        }
    }

    private static void fireRoomRefresh(MatchCloseEvent object) {
        if (roomRefreshListeners.size() > 0) {
            for (MatchCloseListener listener : copyList(roomRefreshListeners))
                listener.onMatchClosed(object);
        }
    }

    private static void fireUserScore(UserScoreEvent object) {
        if (userScoreListeners.size() > 0) {
            for (UserScoreListener listener : copyList(userScoreListeners))
                listener.onUserScore(object);
        }
    }

    private static void fireRoomSeed(RoomSeedEvent object) {
        if (roomSeedListeners.size() > 0) {
            for (RoomSeedListener listener : copyList(roomSeedListeners))
                listener.onRoomSeed(object);
        }
    }

    private static void fireImage(MatchSaveImageEvent object) {
        if (imageListeners.size() > 0) {
            for (MatchSaveImageListener listener : copyList(imageListeners))
                listener.onMatchSaveImageRequested(object);
        }
    }

    private static void fireChatMessage(ChatMessageEvent object) {
        if (chatMessageListeners.size() > 0) {
            for (ChatMessageListener listener : copyList(chatMessageListeners))
                listener.onChatMessage(object);
        }
    }

    private static void firePasswordChanged(PasswordChangedEvent object) {
        if (passwordChangedListeners.size() > 0) {
            for (PasswordChangedListener listener : copyList(passwordChangedListeners))
                listener.onPasswordChanged(object);
        }
    }

    private static void fireAvatar(MatchShareImageEvent object) {
        if (avatarListeners.size() > 0) {
            for (MatchShareImageListener listener : copyList(avatarListeners))
                listener.onMatchShareImageRequested(object);
        }
    }

    private static void fireRoomInfo(RoomInfoEvent object) {
        if (roomInfoListeners.size() > 0) {
            for (RoomInfoListener listener : copyList(roomInfoListeners))
                listener.onRoomInfo(object);
        }
    }

    private static void fireUserDisconnected(UserDisconnectedEvent object) {
        if (userDisconnectedListeners.size() > 0) {
            for (UserDisconnectedListener listener : copyList(userDisconnectedListeners))
                listener.onUserDisconnected(object);
        }
    }

    private static void fireRoomSelected(MatchSpectateRequestEvent object) {
        if (roomSelectedListeners.size() > 0) {
            for (MatchSpectateListener listener : copyList(roomSelectedListeners))
                listener.onMatchSpectateRequested(object);
        }
    }

}
