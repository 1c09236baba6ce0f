/*
 * Messages enter only through onMessage, which sends category 8 to handleRoomCommand by type code
 * and category 1 type 4 to handleUserDisconnect. Most handlers first edit rooms, the two name
 * indexes and, for the room we are in, currentRoomState and chat, and then dispatch their event.
 * Those that change occupancy, room info or the password end with notifyUpdate. Outgoing actions
 * use SocketClient.send with category 8, and our own calls and cards are written locally before
 * sending, so the echo filters must drop them when they return. start must run before any traffic;
 * onDisconnected clears data but keeps listeners, while stop also drops listeners and the
 * instance.
 */
package com.albenix.estmeshmobile.client.runtime.arena;

import android.graphics.Bitmap;

import com.albenix.estmeshmobile.client.dto.CommandData;
import com.albenix.estmeshmobile.client.game.CallMadeRequest;
import com.albenix.estmeshmobile.client.game.CallToMakeRequest;
import com.albenix.estmeshmobile.client.game.CardPlayedRequest;
import com.albenix.estmeshmobile.client.game.CardToPlayRequest;
import com.albenix.estmeshmobile.client.game.ChatMessage;
import com.albenix.estmeshmobile.client.game.ColoredMessage;
import com.albenix.estmeshmobile.client.game.EmptyNotice;
import com.albenix.estmeshmobile.client.game.EmptyRequest;
import com.albenix.estmeshmobile.client.game.EmptyResponse;
import com.albenix.estmeshmobile.client.game.GameSeed;
import com.albenix.estmeshmobile.client.game.JoinRoomRequest;
import com.albenix.estmeshmobile.client.game.LogInResponse;
import com.albenix.estmeshmobile.client.game.PasswordChange;
import com.albenix.estmeshmobile.client.game.PasswordChangeRequest;
import com.albenix.estmeshmobile.client.game.PlayerMemberInfo;
import com.albenix.estmeshmobile.client.game.PlayerRoomSnapshot;
import com.albenix.estmeshmobile.client.game.PlayerStatusUpdate;
import com.albenix.estmeshmobile.client.game.PreviewListResponse;
import com.albenix.estmeshmobile.client.game.RoomDetail;
import com.albenix.estmeshmobile.client.game.RoomState;
import com.albenix.estmeshmobile.client.game.RoomStateResponse;
import com.albenix.estmeshmobile.client.game.RoundScore;
import com.albenix.estmeshmobile.client.game.ScoreboardUpdate;
import com.albenix.estmeshmobile.client.game.TargetPlayerRequest;
import com.albenix.estmeshmobile.client.game.UserRoundScore;
import com.albenix.estmeshmobile.client.game.WatcherAccessRequest;
import com.albenix.estmeshmobile.client.game.WatcherList;
import com.albenix.estmeshmobile.client.data.model.UserRef;
import com.albenix.estmeshmobile.client.network.DisconnectListener;
import com.albenix.estmeshmobile.client.network.MessageListener;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaCloseEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaLeftEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaSaveImageEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaSeatRequestEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaShareImageEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaSpectateRequestEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.CompletionListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.PayloadListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.ProgressListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.RecordListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.ResponseListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.ResultListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.RoundScoreListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.SampleListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.SessionListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.SignalListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.StatusListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.TicketListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.UpdateListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdCampaignEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdLoadEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdShowEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.ChatEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.ClientStateEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.DisconnectEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.JoinEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.KickEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.Packet;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.PasswordEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.Payload;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.RoomListEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static holder for the room list, the current room session and its chat. It is fed by
 * SocketClient messages and fans events out to typed listener lists. The instance exists only to
 * register with SocketClient.
 */
public final class ArenaManager implements MessageListener, DisconnectListener {
    private static boolean active;
    /**
     * Non-null only from a login result of 1 until our removal, a disconnect or stop. Most send
     * methods do nothing while it is null.
     */
    private static LogInResponse currentRoom = null;

    /**
     * A room's position in this list must equal its room id, because every lookup is
     * rooms.get(roomId). handlePreviewList builds it with add(roomId, r), so previews must arrive
     * with ids that never exceed the current size, e.g. 0, 1, 2. An id of 5 added to a 3-entry
     * list throws IndexOutOfBoundsException.
     */
    private static final ArrayList<RoomDetail> rooms = new ArrayList<>(50);
    /**
     * Chat and system lines for the current room only, in arrival order; this class only appends
     * to it and clears it whole.
     */
    private static final ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * nameToSlot maps a user name to the room it occupies, and slotNames maps a room id to every
     * player and watcher name in it. Both must stay in step with rooms. removeOccupant and
     * updateRoomSlot call slotNames.get without a null check, so an unknown room id throws
     * NullPointerException. Name keys here are case-sensitive, while seat matching elsewhere
     * ignores case.
     */
    private static final HashMap<String, Integer> nameToSlot = new HashMap<>();
    private static final HashMap<Integer, ArrayList<String>> slotNames = new HashMap<>();

    /**
     * Each list is walked by exactly one method, e.g. errorListeners holds ArenaJoinListener and
     * is walked by dispatchProgress with login results.
     */
    private static final ArrayList<ArenaJoinListener> errorListeners = new ArrayList<>();
    private static final ArrayList<ProgressListener> progressListeners = new ArrayList<>();
    private static final ArrayList<SignalListener> signalListeners = new ArrayList<>();
    private static final ArrayList<ArenaLeaveListener> requestListeners = new ArrayList<>();
    private static final ArrayList<SampleListener> sampleListeners = new ArrayList<>();
    private static final ArrayList<TicketListener> ticketListeners = new ArrayList<>();
    private static final ArrayList<UpdateListener> updateListeners = new ArrayList<>();
    private static final ArrayList<StatusListener> statusListeners = new ArrayList<>();
    private static final ArrayList<PayloadListener> payloadListeners = new ArrayList<>();
    private static final ArrayList<ResponseListener> responseListeners = new ArrayList<>();
    private static final ArrayList<SessionListener> sessionListeners = new ArrayList<>();
    private static final ArrayList<RecordListener> recordListeners = new ArrayList<>();
    private static final ArrayList<RoundScoreListener> roundScoreListeners = new ArrayList<>();
    private static final ArrayList<ResultListener> resultListeners = new ArrayList<>();
    private static final ArrayList<ArenaSeatListener> configListeners = new ArrayList<>();
    private static final ArrayList<ArenaSpectateListener> noticeListeners = new ArrayList<>();
    private static final ArrayList<ArenaCloseListener> tokenListeners = new ArrayList<>();
    private static final ArrayList<ArenaRoomListener> markers = new ArrayList<>();
    private static final ArrayList<ArenaRestoreListener> finishListeners = new ArrayList<>();
    private static final ArrayList<ArenaSaveImageListener> frameListeners = new ArrayList<>();
    private static final ArrayList<ArenaShareImageListener> packetListeners = new ArrayList<>();
    /**
     * Notified with no argument by notifyUpdate after handlers that change the room list, a room's
     * occupants, its info or its password. Login, chat, call, card, seed, watcher-access and
     * round-score messages do not trigger it.
     */
    private static final ArrayList<CompletionListener> completionListeners = new ArrayList<>();

    /**
     * Created lazily by getInstance and nulled by stop; this object is what start registers with
     * SocketClient.
     */
    private static ArenaManager instance;

    private ArenaManager() {
        // prevent instantiation
    }

    /**
     * Returns the session object itself, so a caller that changes it changes what every handler's
     * room and name checks compare against.
     */
    public static LogInResponse getCurrentRoom() {
        return currentRoom;
    }

    /**
     * Listeners may add or remove themselves while being notified. Iterating a copy keeps that
     * from throwing ConcurrentModificationException, and such changes take effect from the next
     * dispatch.
     */
    private static <T> ArrayList<T> copyList(ArrayList<T> rootArrayList) {
        ArrayList<T> clonedArrayList = new ArrayList<>();
        clonedArrayList.addAll(rootArrayList);
        return clonedArrayList;
    }

    /**
     * Fires only while not in a room.
     */
    public static void notifyStatus(int roomId) {
        if (currentRoom == null)
            dispatchNotice(new ArenaSpectateRequestEvent(roomId));
    }

    /**
     * Fires a seat request to config listeners only while not in a room; nothing is sent over the
     * socket.
     */
    public static void notifySeat(int roomId, int roomSlot) {
        if (currentRoom == null) dispatchSeat(new ArenaSeatRequestEvent(roomId, roomSlot));
    }

    /**
     * Removes a user from both indexes, then from the room's watchers or, failing that, from the
     * first of its four seats whose name matches ignoring case. If that leaves the room with no
     * names, clearSlot resets it. In the current room, losing our own user ends the session and
     * clears chat. Losing anyone else updates currentRoomState and appends a system line such as
     * "Player bob Kicked Out."
     */
    private static void removeOccupant(int roomId, String u, String reason) {
        // Both indexes lose the name before the room entry is touched, so isSlotEmpty below
        // already counts without it.
        nameToSlot.remove(u);
        slotNames.get(roomId).remove(u);
        final RoomDetail r = rooms.get(roomId);
        // watchers.remove matches names exactly, so a watcher is only found when the case agrees;
        // otherwise the player seats are searched.
        if (!r.watchers.remove(u)) {
            for (int i = 0; i < 4; i++)
                if (u.equalsIgnoreCase(r.players[i])) {
                    r.players[i] = null;
                    break;
                }
        }
        // Emptiness is judged by slotNames, not by the seats and watchers just edited, e.g. a room
        // whose list held only bob is cleared once bob is removed.
        if (isSlotEmpty(roomId)) clearSlot(roomId);
        // Only the room we are in keeps per-seat state and chat; for any other room the work ends
        // with the indexes and the room entry above.
        if (currentRoom != null && currentRoom.request.roomId == roomId) {
            if (currentRoom.request.userName.equalsIgnoreCase(u)) {
                // Our own removal ends the session and its chat without adding a system line.
                currentRoom = null;
                chatMessages.clear();
            } else {
                // Returns after the first matching seat. If the name is in neither the watchers
                // nor the seats, no system message is added.
                if (!currentRoom.currentRoomState.watchers.remove(u)) {
                    for (int i = 0; i < 4; i++)
                        if (u.equalsIgnoreCase(currentRoom.currentRoomState.playerStates[i].playerName)) {
                            // Only the seat's name is nulled; the seat's state object and its
                            // allowed-watcher list stay as they were.
                            currentRoom.currentRoomState.playerStates[i].playerName = null;
                            ChatMessage msg = new ChatMessage();
                            msg.userName = "System";
                            msg.roomId = currentRoom.request.roomId;
                            // For example, bob with reason Left Room gives the line "Player bob
                            // Left Room."
                            msg.message = String.format("%s %s %s.", "Player", u, reason);
                            chatMessages.add(msg);
                            return;
                        }
                } else {
                    // A departed watcher is also taken off every seat's allowed-watcher list, so
                    // no seat still lists it.
                    for (int i = 0; i < 4; i++)
                        currentRoom.currentRoomState.playerStates[i].allowedWatchers.remove(u);
                    ChatMessage msg = new ChatMessage();
                    msg.userName = "System";
                    msg.roomId = currentRoom.request.roomId;
                    msg.message = String.format("%s %s %s.", "Watcher", u, reason);
                    chatMessages.add(msg);
                }
            }
        }
    }

    public static void broadcastBitmap(Bitmap bitmap) {
        // Goes only to the local frame listeners; nothing is sent to the server.
        dispatchBitmap(new ArenaSaveImageEvent(bitmap));
    }

    /**
     * Users absent from nameToSlot are ignored. For another user the state is updated before
     * listeners run, so they already see the user gone. For our own user listeners run first,
     * while currentRoom is still set, and only then is the session cleared.
     */
    private static void handleUserDisconnect(UserRef msg) {
        Integer id = nameToSlot.get(msg.userName);
        if (id != null) {
            final int roomId = id;
            // When currentRoom is null, every disconnect takes this branch, so state changes
            // before listeners run.
            if (currentRoom == null || !msg.userName.equalsIgnoreCase(currentRoom.request.userName)) {
                removeOccupant(roomId, msg.userName, "Disconnected");
                dispatchDisconnect(new DisconnectEvent(msg.userName, roomId));
            } else {
                dispatchDisconnect(new DisconnectEvent(msg.userName, roomId));
                removeOccupant(roomId, msg.userName, "Disconnected");
            }
            notifyUpdate();
        }
    }

    private static void applyWatcherAccess(WatcherAccessRequest msg) {
        // The watcher list is only kept for the room we are in, yet the Payload event below goes
        // out for any room.
        if (currentRoom != null && currentRoom.request.roomId == msg.roomId) {
            // Replaces, rather than merges, the allowed watchers of seat playerId. The seat index
            // must be 0 to 3.
            currentRoom.currentRoomState.playerStates[msg.playerId].allowedWatchers.clear();
            currentRoom.currentRoomState.playerStates[msg.playerId].allowedWatchers.addAll(msg.allowedWatchers);
        }
        dispatchPayload(new Payload(msg));
    }

    private static void handleChatMessage(ChatMessage msg) {
        // Chat is stored only for the current room but is dispatched to listeners for any room.
        if (currentRoom != null && currentRoom.request.roomId == msg.roomId) chatMessages.add(msg);
        dispatchChat(new ChatEvent(msg));
    }

    public static void sendColoredMessage(ColoredMessage message) {
        if (currentRoom != null)
            SocketClient.send(8, 20, message);
    }

    private static void handlePasswordChange(PasswordChangeRequest msg) {
        // A null newPassword means the password was removed. The room list entry is updated for
        // any room, but the chat line is added only for the current one.
        rooms.get(msg.roomId).currentRoomInfo.roomPassword = msg.newPassword;
        if (currentRoom != null && currentRoom.request.roomId == msg.roomId) {
            currentRoom.currentRoomState.roomPassword = msg.newPassword;
            ChatMessage message = new ChatMessage();
            message.userName = "System";
            message.roomId = currentRoom.request.roomId;
            message.message = msg.newPassword == null ? "Room Password Removed" :
                    "Room Password Changed, New Password Is: " + msg.newPassword;
            chatMessages.add(message);
        }
        // Dispatch and notifyUpdate run after both updates, so listeners see the new password in
        // rooms and, for our room, in currentRoomState.
        dispatchPasswordEvent(new PasswordEvent(msg));
        notifyUpdate();
    }

    public static void sendPasswordChange(PasswordChange msg) {
        if (currentRoom != null)
            SocketClient.send(8, 8, msg);
    }

    private static void handleRoomState(RoomStateResponse msg) {
        // Replaces the room's info object whole rather than merging it; msg.roomId must be a valid
        // index into rooms, or get throws IndexOutOfBoundsException.
        rooms.get(msg.roomId).currentRoomInfo = msg.currentRoomInfo;
        dispatchPacket(new Packet(msg));
        notifyUpdate();
    }

    public static void sendScoreboardUpdate(ScoreboardUpdate msg) {
        if (currentRoom != null)
            SocketClient.send(8, 22, msg);
    }

    public static void sendWatcherList(WatcherList msg) {
        if (currentRoom != null)
            SocketClient.send(8, 14, msg);
    }

    public static void sendEmptyRequest(EmptyRequest msg) {
        // Unlike the other send methods, this one sends even when not in a room.
        SocketClient.send(8, 4, msg);
    }

    /**
     * A preview list replaces all room data, so the three structures are cleared together before
     * rebuilding. Null player or watcher entries are skipped, and each non-null name is indexed
     * under its room.
     */
    private static void handlePreviewList(PreviewListResponse msg) {
        rooms.clear();
        nameToSlot.clear();
        slotNames.clear();
        // Only reserves space; the size stays 0 until the adds below, which is why ids must arrive
        // in order.
        rooms.ensureCapacity(msg.requestedPreviews.size());
        for (RoomDetail r : msg.requestedPreviews) {
            rooms.add(r.roomId, r);
            // This is only an initial capacity; the list grows past ten names when needed.
            ArrayList<String> pn = new ArrayList<>(10);
            slotNames.put(r.roomId, pn);
            // A name listed in two rooms ends with nameToSlot pointing at the room added last,
            // while both rooms' slotNames lists keep it.
            for (String o : r.players)
                if (o != null) {
                    nameToSlot.put(o, r.roomId);
                    pn.add(o);
                }
            for (String o : r.watchers)
                if (o != null) {
                    nameToSlot.put(o, r.roomId);
                    pn.add(o);
                }
        }
        // Listeners run only after all three structures are rebuilt, so they never see a
        // half-filled list.
        dispatchRoomList(new RoomListEvent(msg));
        notifyUpdate();
    }

    private static void handleKick(PlayerMemberInfo msg) {
        // Removal runs before dispatchKick, so when our own user is kicked the session is already
        // cleared by the time kick listeners run.
        removeOccupant(msg.roomId, msg.userName, "Kicked Out");
        dispatchKick(new KickEvent(msg));
        notifyUpdate();
    }

    public static void sendTargetPlayer(TargetPlayerRequest msg) {
        if (currentRoom != null)
            SocketClient.send(8, 12, msg);
    }

    private static void handlePlayerRoomSnapshot(PlayerRoomSnapshot msg) {
        // The room entry and indexes are updated even for our own join; only the currentRoomState
        // and chat part skips us.
        updateRoomSlot(msg);
        dispatchJoin(new JoinEvent(msg));
        notifyUpdate();
    }

    public static void requestJoinRoom(JoinRoomRequest msg) {
        // Joining is only sent while not in a room; a join requested while in one is dropped.
        if (currentRoom == null)
            SocketClient.send(8, 1, msg);
    }

    /**
     * Only result 1 enters a room; listeners get the Progress event for every result.
     */
    private static void handleLogIn(LogInResponse msg) {
        // Any other result leaves an existing currentRoom as it was, and listeners still receive
        // the event.
        if (msg.logInResult == 1) currentRoom = msg;
        dispatchProgress(new ArenaJoinedEvent(msg));
    }

    private static void handlePlayerStatus(PlayerStatusUpdate msg) {
        // Uses the same ordering as handleUserDisconnect. When we are the one leaving, listeners
        // see currentRoom before removeOccupant clears it. For anyone else they see the state
        // after removal.
        if (currentRoom != null && msg.userName.equalsIgnoreCase(currentRoom.request.userName)) {
            dispatchErrorInfo(new ArenaLeftEvent(msg));
            removeOccupant(msg.roomId, msg.userName, "Left Room");
        } else {
            removeOccupant(msg.roomId, msg.userName, "Left Room");
            dispatchErrorInfo(new ArenaLeftEvent(msg));
        }
        notifyUpdate();
    }

    /**
     * sendCallToMake has already recorded our own calls, so an echo carrying our player id or user
     * name is dropped here rather than recorded twice. Calls for other rooms are ignored and
     * nothing is dispatched.
     */
    private static void handleCallMade(CallMadeRequest msg) {
        // Either a matching player id or a matching user name drops the message, e.g. a call from
        // seat 2 is dropped while we sit in seat 2, even under another name.
        if (currentRoom != null && currentRoom.request.roomId == msg.roomId
                && currentRoom.request.playerId != msg.playerId
                && !currentRoom.request.userName.equalsIgnoreCase(msg.userName)) {
            // Only callMade is kept in the room state; the caller's seat and name reach listeners
            // only inside AdShowEvent.
            currentRoom.currentRoomState.callRequests.add(msg.callMade);
            dispatchAdShow(new AdShowEvent(msg));
        }
    }

    public static void sendCallToMake(CallToMakeRequest msg) {
        if (currentRoom != null) {
            // The call is recorded locally before sending, so it appears at once; handleCallMade
            // skips the echo.
            currentRoom.currentRoomState.callRequests.add(msg.callToMake);
            SocketClient.send(8, 16, msg);
        }
    }

    /**
     * Applies the same filter as handleCallMade, for cards; sendCardToPlay records our own cards.
     */
    private static void handleCardPlayed(CardPlayedRequest msg) {
        if (currentRoom != null && currentRoom.request.roomId == msg.roomId
                && currentRoom.request.playerId != msg.playerId
                && !currentRoom.request.userName.equalsIgnoreCase(msg.userName)) {
            currentRoom.currentRoomState.playedCards.add(msg.cardPlayed);
            dispatchAdCampaign(new AdCampaignEvent(msg));
        }
    }

    public static void sendCardToPlay(CardToPlayRequest msg) {
        if (currentRoom != null) {
            currentRoom.currentRoomState.playedCards.add(msg.cardToPlay);
            SocketClient.send(8, 18, msg);
        }
    }

    private static void handleUserRoundScore(UserRoundScore msg) {
        // No state is kept for round scores; they go straight to round-score listeners.
        dispatchClientState(new ClientStateEvent(msg));
    }

    public static void sendRoundScore(RoundScore msg) {
        if (currentRoom != null)
            SocketClient.send(8, 24, msg);
    }

    /**
     * A new seed starts a fresh round for the current room: calls and cards are cleared and
     * the seed value is stored in the room state. Listeners are notified for every room.
     */
    private static void handleGameSeed(GameSeed msg) {
        if (currentRoom != null && currentRoom.request.roomId == msg.roomId) {
            currentRoom.currentRoomState.callRequests.clear();
            currentRoom.currentRoomState.playedCards.clear();
            // The seed is stored after both lists are cleared, so the room state never pairs the
            // new seed with the old round's calls or cards.
            currentRoom.currentRoomState.seedValue = msg.seedValue;
        }
        // Dispatched for every room's seed, after any local reset.
        dispatchAdLoad(new AdLoadEvent(msg));
    }

    public static void sendEmptyNotice(EmptyNotice msg) {
        if (currentRoom != null)
            SocketClient.send(8, 10, msg);
    }

    /**
     * The size check skips the copy when nobody is listening.
     */
    private static void dispatchPayload(Payload payload) {
        if (payloadListeners.size() > 0) {
            for (PayloadListener l : copyList(payloadListeners)) l.onRotate(payload);
        }
    }

    private static void dispatchRoomList(RoomListEvent event) {
        if (signalListeners.size() > 0) {
            for (SignalListener l : copyList(signalListeners)) l.onEvent(event);
        }
    }

    private static void dispatchKick(KickEvent event) {
        if (statusListeners.size() > 0) {
            for (StatusListener l : copyList(statusListeners)) l.dispatch(event);
        }
    }

    /**
     * Snapshot joins go to progressListeners here; login results go to errorListeners in
     * dispatchProgress below.
     */
    private static void dispatchJoin(JoinEvent event) {
        if (progressListeners.size() > 0) {
            for (ProgressListener l : copyList(progressListeners)) l.onFrame(event);
        }
    }

    private static void dispatchProgress(ArenaJoinedEvent event) {
        if (errorListeners.size() > 0) {
            for (ArenaJoinListener l : copyList(errorListeners)) l.onArenaJoined(event);
        }
    }

    /**
     * Leave events from type 7 messages go to requestListeners, which hold ArenaLeaveListener.
     */
    private static void dispatchErrorInfo(ArenaLeftEvent info) {
        if (requestListeners.size() > 0) {
            for (ArenaLeaveListener l : copyList(requestListeners)) l.onArenaLeft(info);
        }
    }

    private static void dispatchAdShow(AdShowEvent event) {
        if (responseListeners.size() > 0) {
            for (ResponseListener l : copyList(responseListeners)) l.onEvent(event);
        }
    }

    private static void dispatchAdCampaign(AdCampaignEvent event) {
        if (sessionListeners.size() > 0) {
            for (SessionListener l : copyList(sessionListeners)) l.onEvent(event);
        }
    }

    private static void dispatchSeat(ArenaSeatRequestEvent event) {
        if (configListeners.size() > 0) {
            for (ArenaSeatListener l : copyList(configListeners)) l.onArenaSeatRequested(event);
        }
    }

    /**
     * Close events from requestRejoin go to tokenListeners, which hold ArenaCloseListener.
     */
    private static void dispatchConfig(ArenaCloseEvent config) {
        if (tokenListeners.size() > 0) {
            for (ArenaCloseListener l : copyList(tokenListeners)) l.onArenaClosed(config);
        }
    }

    private static void dispatchClientState(ClientStateEvent event) {
        if (roundScoreListeners.size() > 0) {
            for (RoundScoreListener l : copyList(roundScoreListeners)) l.onEvent(event);
        }
    }

    private static void dispatchAdLoad(AdLoadEvent event) {
        if (updateListeners.size() > 0) {
            for (UpdateListener l : copyList(updateListeners)) l.onEvent(event);
        }
    }

    private static void dispatchBitmap(ArenaSaveImageEvent event) {
        if (frameListeners.size() > 0) {
            for (ArenaSaveImageListener l : copyList(frameListeners)) l.onArenaSaveImageRequested(event);
        }
    }

    private static void dispatchChat(ChatEvent event) {
        if (recordListeners.size() > 0) {
            for (RecordListener l : copyList(recordListeners)) l.onEvent(event);
        }
    }

    private static void dispatchPasswordEvent(PasswordEvent event) {
        if (sampleListeners.size() > 0) {
            for (SampleListener l : copyList(sampleListeners)) l.onEvent(event);
        }
    }

    private static void dispatchImage(ArenaShareImageEvent event) {
        if (packetListeners.size() > 0) {
            for (ArenaShareImageListener l : copyList(packetListeners)) l.onArenaShareImageRequested(event);
        }
    }

    private static void dispatchPacket(Packet packet) {
        if (ticketListeners.size() > 0) {
            for (TicketListener l : copyList(ticketListeners)) l.onEvent(packet);
        }
    }

    /**
     * Disconnect events go to resultListeners; handleUserDisconnect decides whether they run
     * before or after the removal.
     */
    private static void dispatchDisconnect(DisconnectEvent event) {
        if (resultListeners.size() > 0) {
            for (ResultListener l : copyList(resultListeners)) l.onEvent(event);
        }
    }

    private static void dispatchNotice(ArenaSpectateRequestEvent event) {
        if (noticeListeners.size() > 0) {
            for (ArenaSpectateListener l : copyList(noticeListeners)) l.onArenaSpectateRequested(event);
        }
    }

    /**
     * Adding a listener that is already present (by equals) does nothing, so it is never notified
     * twice for one event. The same holds for every add method below.
     */
    public static void addPayloadListener(PayloadListener listener) {
        if (!payloadListeners.contains(listener)) payloadListeners.add(listener);
    }

    public static void removePayloadListener(PayloadListener listener) {
        // remove also matches by equals and drops one entry, which is enough because add never
        // stores duplicates; removing an absent listener does nothing.
        payloadListeners.remove(listener);
    }

    public static void addCompletionListener(CompletionListener listener) {
        if (!completionListeners.contains(listener)) completionListeners.add(listener);
    }

    public static void removeCompletionListener(CompletionListener listener) {
        completionListeners.remove(listener);
    }

    public static void addSignalListener(SignalListener listener) {
        if (!signalListeners.contains(listener)) signalListeners.add(listener);
    }

    public static void removeSignalListener(SignalListener listener) {
        signalListeners.remove(listener);
    }

    public static void addStatusListener(StatusListener listener) {
        if (!statusListeners.contains(listener)) statusListeners.add(listener);
    }

    public static void removeStatusListener(StatusListener listener) {
        statusListeners.remove(listener);
    }

    public static void addProgressListener(ProgressListener listener) {
        if (!progressListeners.contains(listener)) progressListeners.add(listener);
    }

    public static void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    /**
     * The addListener overloads are chosen by the argument's static type, so a listener class that
     * implements two of these interfaces must be cast to pick the list, or the call does not
     * compile.
     */
    public static void addListener(ArenaJoinListener listener) {
        if (!errorListeners.contains(listener)) errorListeners.add(listener);
    }

    public static void removeListener(ArenaJoinListener listener) {
        errorListeners.remove(listener);
    }

    public static void addListener(ArenaLeaveListener listener) {
        if (!requestListeners.contains(listener)) requestListeners.add(listener);
    }

    public static void removeListener(ArenaLeaveListener listener) {
        requestListeners.remove(listener);
    }

    public static void addResponseListener(ResponseListener listener) {
        if (!responseListeners.contains(listener)) responseListeners.add(listener);
    }

    public static void removeResponseListener(ResponseListener listener) {
        responseListeners.remove(listener);
    }

    public static void addSessionListener(SessionListener listener) {
        if (!sessionListeners.contains(listener)) sessionListeners.add(listener);
    }

    public static void removeSessionListener(SessionListener listener) {
        sessionListeners.remove(listener);
    }

    public static void addListener(ArenaSeatListener listener) {
        if (!configListeners.contains(listener)) configListeners.add(listener);
    }

    public static void removeListener(ArenaSeatListener listener) {
        configListeners.remove(listener);
    }

    public static void addListener(ArenaCloseListener listener) {
        if (!tokenListeners.contains(listener)) tokenListeners.add(listener);
    }

    public static void removeListener(ArenaCloseListener listener) {
        tokenListeners.remove(listener);
    }

    public static void addUpdateListener(UpdateListener listener) {
        if (!updateListeners.contains(listener)) updateListeners.add(listener);
    }

    public static void removeUpdateListener(UpdateListener listener) {
        updateListeners.remove(listener);
    }

    public static void addListener(ArenaRestoreListener listener) {
        if (!finishListeners.contains(listener)) finishListeners.add(listener);
    }

    public static void removeListener(ArenaRestoreListener listener) {
        finishListeners.remove(listener);
    }

    public static void addListener(ArenaSaveImageListener listener) {
        if (!frameListeners.contains(listener)) frameListeners.add(listener);
    }

    public static void removeListener(ArenaSaveImageListener listener) {
        frameListeners.remove(listener);
    }

    public static void addRecordListener(RecordListener listener) {
        if (!recordListeners.contains(listener)) recordListeners.add(listener);
    }

    public static void removeRecordListener(RecordListener listener) {
        recordListeners.remove(listener);
    }

    public static void addSampleListener(SampleListener listener) {
        if (!sampleListeners.contains(listener)) sampleListeners.add(listener);
    }

    public static void removeSampleListener(SampleListener listener) {
        sampleListeners.remove(listener);
    }

    public static void addListener(ArenaShareImageListener packetListener) {
        if (!packetListeners.contains(packetListener)) packetListeners.add(packetListener);
    }

    public static void removeListener(ArenaShareImageListener packetListener) {
        packetListeners.remove(packetListener);
    }

    public static void addResultListener(ResultListener resultListener) {
        if (!resultListeners.contains(resultListener)) resultListeners.add(resultListener);
    }

    public static void removeResultListener(ResultListener resultListener) {
        resultListeners.remove(resultListener);
    }

    public static void addListener(ArenaSpectateListener noticeListener) {
        if (!noticeListeners.contains(noticeListener)) noticeListeners.add(noticeListener);
    }

    public static void removeListener(ArenaSpectateListener noticeListener) {
        noticeListeners.remove(noticeListener);
    }

    public static void addListener(ArenaRoomListener marker) {
        if (!markers.contains(marker)) markers.add(marker);
    }

    public static void removeListener(ArenaRoomListener marker) {
        markers.remove(marker);
    }

    /**
     * This only dispatches locally, to packet listeners; broadcastBitmap goes to frame listeners
     * instead.
     */
    public static void sendBitmap(Bitmap bitmap) {
        dispatchImage(new ArenaShareImageEvent(bitmap));
    }

    /**
     * Each cast follows the type code; data of another class than the case expects throws
     * ClassCastException. Unlisted types are ignored.
     */
    private static void handleRoomCommand(CommandData command) {
        switch (command.type) {
            // Each type code maps to one handler; codes 2 and 5 carry the login result and the
            // preview list, the odd codes 3 to 25 the rest.
            case 2:
                handleLogIn((LogInResponse) command.data);
                break;
            case 3:
                handlePlayerRoomSnapshot((PlayerRoomSnapshot) command.data);
                break;
            case 5:
                handlePreviewList((PreviewListResponse) command.data);
                break;
            case 7:
                handlePlayerStatus((PlayerStatusUpdate) command.data);
                break;
            case 9:
                handlePasswordChange((PasswordChangeRequest) command.data);
                break;
            case 11:
                handleGameSeed((GameSeed) command.data);
                break;
            case 13:
                handleKick((PlayerMemberInfo) command.data);
                break;
            case 15:
                applyWatcherAccess((WatcherAccessRequest) command.data);
                break;
            case 17:
                handleCallMade((CallMadeRequest) command.data);
                break;
            case 19:
                handleCardPlayed((CardPlayedRequest) command.data);
                break;
            case 21:
                handleChatMessage((ChatMessage) command.data);
                break;
            case 23:
                handleRoomState((RoomStateResponse) command.data);
                break;
            case 25:
                handleUserRoundScore((UserRoundScore) command.data);
                break;
        }
    }

    /**
     * Member type 1 puts the user in seat playerId, which must be 0 to 3; type 2 adds a watcher.
     * Any other type still indexes the name. Our own join never touches currentRoomState or chat.
     */
    private static void updateRoomSlot(PlayerRoomSnapshot msg) {
        // msg.roomId must be a valid index into rooms; an id beyond the last preview list throws
        // IndexOutOfBoundsException.
        RoomDetail detail = rooms.get(msg.roomId);
        // member type 1 is a player, 2 is a watcher
        if (msg.roomMemberType == 1) {
            detail.players[msg.playerId] = msg.userName;
        } else if (msg.roomMemberType == 2) {
            detail.watchers.add(msg.userName);
        }
        // Our own join is recognised by user name only, not by player id as the call and card
        // filters also do.
        if (currentRoom != null && currentRoom.request.roomId == msg.roomId
                && !currentRoom.request.userName.equalsIgnoreCase(msg.userName)) {
            if (msg.roomMemberType == 1) {
                currentRoom.currentRoomState.playerStates[msg.playerId].playerName = msg.userName;
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.userName = "System";
                chatMessage.roomId = currentRoom.request.roomId;
                // For example, a seated join by bob adds "Player bob Joined Room."
                chatMessage.message = String.format("%s %s %s.", "Player", msg.userName, "Joined Room");
                chatMessages.add(chatMessage);

            } else if (msg.roomMemberType == 2) {
                currentRoom.currentRoomState.watchers.add(msg.userName);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.userName = "System";
                chatMessage.roomId = currentRoom.request.roomId;
                chatMessage.message = String.format("%s %s %s.", "Watcher", msg.userName, "Joined Room");
                chatMessages.add(chatMessage);
            }
        }
        // slotNames.add does not check for an existing entry, so a repeated snapshot for one user
        // lists the name twice, and isSlotEmpty counts both entries.
        nameToSlot.put(msg.userName, msg.roomId);
        slotNames.get(msg.roomId).add(msg.userName);
    }

    private static void handleUserCommand(CommandData command) {
        // Category 1 is handled here only for type 4, a user disconnect; other types are ignored.
        switch (command.type) {
            case 4:
                handleUserDisconnect((UserRef) command.data);
                break;
        }
    }

    /**
     * Returns the live list, not a copy. Callers see later updates, and any change they make
     * alters this class's state. The same applies to getChatMessages and getSlotNames.
     */
    public static ArrayList<RoomDetail> getRooms() {
        return rooms;
    }

    /**
     * Keeps the RoomDetail object at its index so room ids stay aligned. Its info is replaced with
     * a blank RoomState carrying the same room id, and the watchers and all four seats are
     * emptied.
     */
    private static void clearSlot(int roomId) {
        RoomDetail detail = rooms.get(roomId);
        detail.currentRoomInfo = new RoomState();
        detail.currentRoomInfo.roomId = roomId;
        detail.watchers.clear();
        for (int i = 0; i < 4; i++) {
            detail.players[i] = null;
        }
    }

    private static boolean isSlotEmpty(int roomId) {
        // Counts slotNames entries only, e.g. a room whose list still holds one watcher is not
        // empty even when all four seats are null.
        return slotNames.get(roomId).size() == 0;
    }

    public static ArrayList<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    public static HashMap<Integer, ArrayList<String>> getSlotNames() {
        return slotNames;
    }

    /**
     * After stop nulls the instance, the next call creates a new object that is not registered
     * until start runs on it.
     */
    public static ArenaManager getInstance() {
        if (instance == null) {
            instance = new ArenaManager();
        }
        return instance;
    }

    /**
     * Only notifies token listeners with our room id and player id; nothing is sent over the
     * socket.
     */
    public static void requestRejoin() {
        if (currentRoom != null) {
            dispatchConfig(new ArenaCloseEvent(currentRoom.request.roomId, currentRoom.request.playerId));
        }
    }

    public static void requestRefresh() {
        // Notifies restore listeners only while in a room; nothing is sent to the server.
        if (currentRoom != null) {
            notifyTick();
        }
    }

    public static void leaveRoom() {
        // leaveRoom does not clear currentRoom itself. That happens only when a type 7, type 13 or
        // user type 4 message names our user, or on reset.
        if (currentRoom != null)
            SocketClient.send(8, 6, new EmptyResponse());
    }

    /**
     * Clears room data but keeps listeners, so after a disconnect the same listeners receive the
     * next session's events.
     */
    private static void reset() {
        currentRoom = null;
        rooms.clear();
        chatMessages.clear();
        nameToSlot.clear();
        slotNames.clear();
    }

    private static void notifyTick() {
        if (finishListeners.size() > 0) {
            for (ArenaRestoreListener listener : copyList(finishListeners)) listener.onArenaRestored();
        }
    }

    private static void notifyUpdate() {
        if (completionListeners.size() > 0) {
            for (CompletionListener l : copyList(completionListeners)) l.onEvent();
        }
    }

    /**
     * There is no duplicate check here. Calling start twice without stop registers twice, and each
     * message is then handled twice.
     */
    private void register() {
        SocketClient.messageListeners.add(this);
        SocketClient.disconnectListeners.add(this);
    }

    private void unregister() {
        SocketClient.messageListeners.remove(this);
        SocketClient.disconnectListeners.remove(this);
    }

    @Override
    public void onMessage(CommandData data) {
        // category 8 carries room commands, category 1 user commands
        if (data.category == 8) {
            handleRoomCommand(data);
        } else if (data.category == 1) {
            handleUserCommand(data);
        }
    }

    @Override
    public void onDisconnected() {
        // reset keeps this instance registered with SocketClient, so messages after a reconnect
        // are handled by the same object and listeners.
        reset();
    }

    public void start() {
        // start does not clear state; any earlier data was already cleared by stop or by a
        // disconnect.
        register();
        active = true;
    }

    /**
     * Unregistering first means no incoming message is handled against state that is being
     * cleared. Listeners are dropped as well, and the next getInstance builds a new instance.
     */
    public void stop() {
        unregister();
        reset();
        errorListeners.clear();
        progressListeners.clear();
        signalListeners.clear();
        requestListeners.clear();
        sampleListeners.clear();
        ticketListeners.clear();
        updateListeners.clear();
        statusListeners.clear();
        payloadListeners.clear();
        responseListeners.clear();
        sessionListeners.clear();
        recordListeners.clear();
        roundScoreListeners.clear();
        resultListeners.clear();
        configListeners.clear();
        noticeListeners.clear();
        tokenListeners.clear();
        markers.clear();
        finishListeners.clear();
        frameListeners.clear();
        packetListeners.clear();
        completionListeners.clear();
        instance = null;
        active = false;
    }
}
