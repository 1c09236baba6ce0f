/*
 * Socket messages enter through onMessage, which routes them by category and then by type to one
 * handle method. Each handle method updates the static room previews, the membership maps, the
 * chat list or currentRoom, then passes the message to a single listener list. Membership,
 * password, room list and room info changes also run the triggers. Outgoing commands leave through
 * the send methods as category 5 messages. Most send methods require a joined room, and
 * sendJoinRoom requires that none is joined. currentRoom acts as the switch between lobby and
 * in-room behaviour: handlers change the local room copy only when its roomId matches, and the
 * session and seat requests fire only while it is null.
 */
package com.albenix.estmeshmobile.client.runtime.lobby;

import android.graphics.Bitmap;

import com.albenix.estmeshmobile.client.dto.CommandData;
import com.albenix.estmeshmobile.client.data.model.UserRef;
import com.albenix.estmeshmobile.client.messages2.AllowWatchersRequest;
import com.albenix.estmeshmobile.client.messages2.CallMadeNotice;
import com.albenix.estmeshmobile.client.messages2.CallToMakeRequest;
import com.albenix.estmeshmobile.client.messages2.CardPlayedNotice;
import com.albenix.estmeshmobile.client.messages2.CardToPlayRequest;
import com.albenix.estmeshmobile.client.messages2.ChangePasswordRequest;
import com.albenix.estmeshmobile.client.messages2.ChatMessage;
import com.albenix.estmeshmobile.client.messages2.ColoredMessage;
import com.albenix.estmeshmobile.client.messages2.EmptyNotice;
import com.albenix.estmeshmobile.client.messages2.EmptyRequest;
import com.albenix.estmeshmobile.client.messages2.EmptyResponse;
import com.albenix.estmeshmobile.client.messages2.JoinRoomRequest;
import com.albenix.estmeshmobile.client.messages2.LogInResponse;
import com.albenix.estmeshmobile.client.messages2.NewPasswordMessage;
import com.albenix.estmeshmobile.client.messages2.PreviewRequest;
import com.albenix.estmeshmobile.client.messages2.RoomDetails;
import com.albenix.estmeshmobile.client.messages2.RoomInfoResponse;
import com.albenix.estmeshmobile.client.messages2.RoomMember;
import com.albenix.estmeshmobile.client.messages2.RoomMemberRemoval;
import com.albenix.estmeshmobile.client.messages2.RoomMemberUpdate;
import com.albenix.estmeshmobile.client.messages2.RoomState;
import com.albenix.estmeshmobile.client.messages2.RoundScore;
import com.albenix.estmeshmobile.client.messages2.ScoreBoard;
import com.albenix.estmeshmobile.client.messages2.SeedInfo;
import com.albenix.estmeshmobile.client.messages2.TargetUserRequest;
import com.albenix.estmeshmobile.client.messages2.UserScore;
import com.albenix.estmeshmobile.client.messages2.WatcherAllowRequest;
import com.albenix.estmeshmobile.client.network.DisconnectListener;
import com.albenix.estmeshmobile.client.network.MessageListener;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.runtime.callback.ActionListener;
import com.albenix.estmeshmobile.client.runtime.callback.ControlListener;
import com.albenix.estmeshmobile.client.runtime.callback.FrameListener;
import com.albenix.estmeshmobile.client.runtime.callback.ItemListener;
import com.albenix.estmeshmobile.client.runtime.callback.LayerListener;
import com.albenix.estmeshmobile.client.runtime.callback.MenuListener;
import com.albenix.estmeshmobile.client.runtime.callback.NamedIntListener;
import com.albenix.estmeshmobile.client.runtime.callback.NodeListener;
import com.albenix.estmeshmobile.client.runtime.callback.PairListener;
import com.albenix.estmeshmobile.client.runtime.callback.PanelListener;
import com.albenix.estmeshmobile.client.runtime.callback.ResourceListener;
import com.albenix.estmeshmobile.client.runtime.callback.SceneListener;
import com.albenix.estmeshmobile.client.runtime.callback.StateListener;
import com.albenix.estmeshmobile.client.runtime.callback.TextListener;
import com.albenix.estmeshmobile.client.runtime.callback.Trigger;
import com.albenix.estmeshmobile.client.runtime.callback.ViewListener;
import com.albenix.estmeshmobile.client.runtime.callback.event.PairHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.ActionHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.ControlHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.FrameHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.ItemHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.LayerHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.MenuHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.NamedIntHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.NodeHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.PanelHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.ResourceHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.SceneHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.StateHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.TextHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.ViewHolder;
import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbySaveImageEvent;
import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbySeatRequestEvent;
import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbyShareImageEvent;
import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbySpectateRequestEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Room list, membership and chat state for the client, held in static fields and fed by socket
 * messages. Incoming data is applied to this state first and then handed to the listener lists
 * below. getInstance() hands out one instance until stop() clears it, and that instance receives
 * socket messages only between start() and stop().
 */
public final class LobbyManager implements MessageListener, DisconnectListener {
    /**
     * Created lazily by getInstance and set to null by stop. It is only the object registered with
     * SocketClient, because all data lives in static fields.
     */
    private static LobbyManager instance = null;
    /**
     * Holds the LogInResponse from the last log-in with result 1, or null while in the lobby. Its
     * request carries the local roomId, playerId and userName. Its currentRoomState is the in-room
     * copy that the handlers keep in step with the previews.
     */
    private static LogInResponse currentRoom = null;
    private static boolean started = false;

    /**
     * Indexed by roomId, so every lookup is rooms.get(roomId) and a room's position must equal its
     * id. handleRoomList keeps this by inserting each room at its own roomId.
     */
    private final static ArrayList<RoomDetails> rooms = new ArrayList<>(50);
    /**
     * Holds chat lines only for the room the local user is in. It is cleared when the local user
     * leaves or the connection drops.
     */
    private final static ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * Maps a user name, as received, to the id of the room that user is in. HashMap lookups here
     * are exact-case, while seat matching uses equalsIgnoreCase.
     */
    private final static HashMap<String, Integer> memberToRoom = new HashMap<>();
    /**
     * Maps roomId to the names of all seated players and watchers. When a room's list becomes
     * empty, removeMember resets that room.
     */
    private final static HashMap<Integer, ArrayList<String>> roomMembers = new HashMap<>();

    /**
     * Each list below is filled by one add method, emptied by one remove method and stop(), and
     * read by one dispatch method. A listener receives a holder built around the raw incoming
     * message.
     */
    private final static ArrayList<ViewListener> viewListeners = new ArrayList<>();
    private final static ArrayList<PanelListener> panelListeners = new ArrayList<>();
    private final static ArrayList<FrameListener> frameListeners = new ArrayList<>();
    private final static ArrayList<SceneListener> sceneListeners = new ArrayList<>();
    private final static ArrayList<ControlListener> controlListeners = new ArrayList<>();
    private final static ArrayList<ResourceListener> resourceListeners = new ArrayList<>();
    private final static ArrayList<ActionListener> actionListeners = new ArrayList<>();
    private final static ArrayList<LayerListener> layerListeners = new ArrayList<>();
    private final static ArrayList<NodeListener> nodeListeners = new ArrayList<>();
    private final static ArrayList<TextListener> textListeners = new ArrayList<>();
    private final static ArrayList<MenuListener> menuListeners = new ArrayList<>();
    private final static ArrayList<ItemListener> itemListeners = new ArrayList<>();
    private final static ArrayList<StateListener> stateListeners = new ArrayList<>();
    private final static ArrayList<NamedIntListener> namedIntListeners = new ArrayList<>();
    /**
     * Fed by dispatchPairEvent, and only while no room is joined.
     */
    private final static ArrayList<LobbySeatListener> intPairIListeners = new ArrayList<>();
    /**
     * Fed by dispatchSessionEvent, and only while no room is joined.
     */
    private final static ArrayList<LobbySpectateListener> intListeners = new ArrayList<>();
    /**
     * Fed by requestRoomInfo with the local (roomId, playerId) pair.
     */
    private final static ArrayList<PairListener> intPairJListeners = new ArrayList<>();
    private final static ArrayList<LobbyRoomListener> markers = new ArrayList<>();
    /**
     * Run through notifyChatListeners when requestLeaveRoom is called inside a room.
     */
    private final static ArrayList<LobbyRestoreListener> finishers = new ArrayList<>();
    /**
     * Fed by dispatchBitmap whatever the room state.
     */
    private final static ArrayList<LobbySaveImageListener> imageListeners = new ArrayList<>();
    /**
     * Fed by publishBitmap whatever the room state.
     */
    private final static ArrayList<LobbyShareImageListener> thumbnailListeners = new ArrayList<>();
    /**
     * Run by notifyStateListeners with no argument, so a trigger must read the new state through
     * the static getters.
     */
    private final static ArrayList<Trigger> triggers = new ArrayList<>();

    private LobbyManager() {
    }

    /**
     * Returns the field itself. A caller that keeps the result will not see it become null after
     * removeMember, clearState or a new log-in, so read it again instead of caching it.
     */
    public static LogInResponse getCurrentRoom() {
        return currentRoom;
    }

    /**
     * Makes a shallow snapshot, so a listener added or removed during a dispatch only affects the
     * next dispatch.
     */
    private static <T> ArrayList<T> copyList(ArrayList<T> source) {
        return new ArrayList<>(source);
    }

    /**
     * Fires only while not in a room; inside a room the call does nothing.
     */
    public static void dispatchSessionEvent(int type) {
        if (currentRoom == null) {
            final LobbySpectateRequestEvent data = new LobbySpectateRequestEvent(type);
            dispatchInt(data);
        }
    }

    /**
     * Same rule as dispatchSessionEvent: only outside a room.
     */
    public static void dispatchPairEvent(int index, int value) {
        if (currentRoom == null) {
            final LobbySeatRequestEvent holder = new LobbySeatRequestEvent(index, value);
            dispatchIntPairI(holder);
        }
    }

    /**
     * Precondition: roomMembers has an entry for roomId and rooms has index roomId, otherwise this
     * throws. The method removes the name from the global maps and from the room preview and
     * resets the room if it is now empty. When the room is the local user's, it also updates
     * currentRoom and appends a system chat line.
     */
    private static void removeMember(int roomId, String userName, String action) {
        // The removal is exact-case, so a name stored with different casing stays mapped.
        memberToRoom.remove(userName);
        final ArrayList<String> members = roomMembers.get(roomId);
        members.remove(userName);
        final RoomDetails room = rooms.get(roomId);
        // Watchers are matched by exact name. Only if the name was not among the watchers is the
        // first seat whose name matches, ignoring case, cleared.
        if (!room.watchers.remove(userName)) {
            for (int j = 0; j < 4; j++) {
                final String member = room.players[j];
                if (userName.equalsIgnoreCase(member)) {
                    room.players[j] = null;
                    break;
                }
            }
        }

        // With the last member gone, the preview drops its room info, watchers and seats.
        if (isRoomEmpty(roomId)) {
            resetRoom(roomId);
        }

        // Everything below touches only the local room copy. For any other room, the preview and
        // map updates above are the whole effect.
        if (currentRoom == null || currentRoom.request.roomId != roomId) {
            return;
        }

        // When the local user leaves, currentRoom becomes null and all per-room handling stops
        // until the next log-in with result 1.
        if (currentRoom.request.userName.equalsIgnoreCase(userName)) {
            currentRoom = null;
            chatMessages.clear();
        } else {
            // A name not found among the watchers is looked for in the four seats.
            if (!currentRoom.currentRoomState.watchers.remove(userName)) {
                for (int j = 0; j < 4; j++) {
                    // playerStates must hold four non-null entries. An empty seat has a null
                    // playerName, and equalsIgnoreCase(null) is false, so an empty seat never
                    // matches.
                    if (!(userName.equalsIgnoreCase(currentRoom.currentRoomState.playerStates[j].playerName))) {
                        continue;
                    }
                    // Only a matched seat produces a chat line. A name found neither among the
                    // watchers nor in a seat changes nothing here.
                    currentRoom.currentRoomState.playerStates[j].playerName = null;
                    final ChatMessage message = new ChatMessage();
                    message.userName = "System";
                    message.roomId = currentRoom.request.roomId;
                    // For example, this produces "Player bob Kicked Out."
                    message.message = String.format("%s %s %s.", "Player", userName, action);
                    chatMessages.add(message);
                    break;
                }
            } else {
                // A watcher who leaves is also removed from every seat's allowed-watcher list, the
                // lists that handleAllowWatchers replaces.
                for (int j = 0; j < 4; j++) {
                    currentRoom.currentRoomState.playerStates[j].allowedWatchers.remove(userName);
                }
                final ChatMessage message = new ChatMessage();
                message.userName = "System";
                message.roomId = currentRoom.request.roomId;
                // For example, a watcher bob leaving with action "Left Room" gives "Watcher bob
                // Left Room."
                message.message = String.format("%s %s %s.", "Watcher", userName, action);
                chatMessages.add(message);
            }
        }
    }

    /**
     * Fires whether or not a room is joined, unlike dispatchSessionEvent and dispatchPairEvent.
     */
    public static void dispatchBitmap(Bitmap image) {
        final LobbySaveImageEvent holder = new LobbySaveImageEvent(image);
        dispatchImage(holder);
    }

    private static void handleUserDisconnect(UserRef request) {
        final String userName = request.userName;
        // The lookup uses the exact name. A user absent from memberToRoom, such as one never seen
        // in a room list or member update, reaches no listener and runs no trigger.
        final Integer roomId = memberToRoom.get(userName);
        if (roomId != null) {
            // For the local user, listeners run before removeMember, because removeMember sets
            // currentRoom to null and listeners would no longer see the room. For anyone else the
            // state is updated first, so listeners already see the member gone.
            if (currentRoom != null && userName.equalsIgnoreCase(currentRoom.request.userName)) {
                final NamedIntHolder holder = new NamedIntHolder(userName, roomId);
                dispatchNamedInt(holder);
                removeMember(roomId, userName, "Disconnected");
            } else {
                removeMember(roomId, userName, "Disconnected");
                final NamedIntHolder holder = new NamedIntHolder(userName, roomId);
                dispatchNamedInt(holder);
            }
            // In both branches the triggers run last, after the state and the listeners are done.
            notifyStateListeners();
        }
    }

    private static void handleAllowWatchers(AllowWatchersRequest request) {
        // Outside the joined room nothing is stored. A playerId outside 0..3 throws
        // ArrayIndexOutOfBoundsException here, before any listener runs.
        if (currentRoom != null && currentRoom.request.roomId == request.roomId) {
            // playerId indexes one of the four seats. That seat's allowed-watcher list is
            // replaced, not merged.
            currentRoom.currentRoomState.playerStates[request.playerId].allowedWatchers.clear();
            currentRoom.currentRoomState.playerStates[request.playerId].allowedWatchers.addAll(request.allowedWatchers);
        }
        // Dispatched for every room, joined or not, so listeners must check roomId themselves. No
        // trigger runs after this change.
        final NodeHolder holder = new NodeHolder(request);
        dispatchNode(holder);
    }

    private static void handleChatMessage(ChatMessage message) {
        // Only chat for the current room is stored, but listeners receive every message.
        if (currentRoom != null && currentRoom.request.roomId == message.roomId) {
            chatMessages.add(message);
        }
        // No trigger runs for chat, so triggers never see chatMessages grow through this path.
        final ItemHolder holder = new ItemHolder(message);
        dispatchItem(holder);
    }

    public static void sendColoredMessage(ColoredMessage request) {
        if (currentRoom != null) {
            // Outgoing room commands use category 5, the same category onMessage routes to
            // handleCommand. They are sent only while in a room.
            SocketClient.send(5, 20, request);
        }
    }

    private static void handlePasswordChanged(ChangePasswordRequest request) {
        // Precondition: request.roomId is an index in rooms, otherwise this throws before anything
        // else changes. Every room's preview is updated, whether or not it is joined.
        rooms.get(request.roomId).currentRoomInfo.roomPassword = request.newPassword;

        if (currentRoom != null && currentRoom.request.roomId == request.roomId) {
            currentRoom.currentRoomState.roomPassword = request.newPassword;

            final ChatMessage message = new ChatMessage();
            message.userName = "System";
            message.roomId = currentRoom.request.roomId;
            // A null password means the password was removed.
            message.message = request.newPassword == null ? "Room Password Removed" : "Room Password Changed, New Password Is: " + request.newPassword;

            chatMessages.add(message);
        }
        final ControlHolder holder = new ControlHolder(request);
        dispatchControl(holder);
        notifyStateListeners();
    }

    public static void sendNewPassword(NewPasswordMessage request) {
        if (currentRoom != null) {
            SocketClient.send(5, 8, request);
        }
    }

    private static void handleRoomInfo(RoomInfoResponse response) {
        // Replaces the preview's room info as a whole and leaves currentRoomState alone. The local
        // copy's roomPassword is kept in step only by handlePasswordChanged. Precondition:
        // response.roomId is an index in rooms.
        rooms.get(response.roomId).currentRoomInfo = response.currentRoomInfo;
        final ResourceHolder holder = new ResourceHolder(response);
        dispatchResource(holder);
        notifyStateListeners();
    }

    public static void sendScoreBoard(ScoreBoard request) {
        if (currentRoom != null) {
            SocketClient.send(5, 22, request);
        }
    }

    public static void sendWatcherAllow(WatcherAllowRequest request) {
        if (currentRoom != null) {
            SocketClient.send(5, 14, request);
        }
    }

    public static void sendEmptyRequest(EmptyRequest request) {
        // Unlike the other senders, this is sent whether or not a room is joined.
        SocketClient.send(5, 4, request);
    }

    private static void handleRoomList(PreviewRequest response) {
        final ArrayList<RoomDetails> previews = response.requestedPreviews;
        // Full refresh: rooms and both membership maps are rebuilt from the preview list.
        rooms.clear();
        memberToRoom.clear();
        roomMembers.clear();
        // This is only a capacity hint. add(index, element) still needs each index to be at most
        // the current size.
        rooms.ensureCapacity(previews.size());
        for (RoomDetails room : previews) {
            // rooms.add(index, element) requires the previews to arrive ordered by roomId,
            // starting at 0 with no gaps. For example, ids 0, 1, 2 fill positions 0, 1, 2, while a
            // first id of 1 throws IndexOutOfBoundsException on the empty list.
            rooms.add(room.roomId, room);
            final ArrayList<String> usernames = new ArrayList<>(10);
            // Every room gets a list even when it has no members. isRoomEmpty, removeMember and
            // applyMemberUpdate rely on that to avoid a NullPointerException.
            roomMembers.put(room.roomId, usernames);
            final String[] players = room.players;
            for (String player : players) {
                // Empty seats are null and are skipped.
                if (player != null) {
                    // A name present in two previews ends up mapped to the later room, yet it is
                    // listed in both rooms' roomMembers lists.
                    memberToRoom.put(player, room.roomId);
                    usernames.add(player);
                }
            }

            final ArrayList<String> watchers = room.watchers;
            for (String player : watchers) {
                if (player != null) {
                    memberToRoom.put(player, room.roomId);
                    usernames.add(player);
                }
            }
        }
        // currentRoom and chatMessages survive the refresh; only the previews and the two maps are
        // rebuilt before listeners and triggers run.
        final FrameHolder holder = new FrameHolder(response);
        dispatchFrame(holder);
        notifyStateListeners();
    }

    private static void handleMemberKicked(RoomMember remove) {
        // Here the state is updated before listeners run even when the local user is the one
        // kicked, so in that case they already see currentRoom as null.
        removeMember(remove.roomId, remove.userName, "Kicked Out");
        final LayerHolder holder = new LayerHolder(remove);
        dispatchLayer(holder);
        notifyStateListeners();
    }

    public static void sendTargetUser(TargetUserRequest request) {
        if (currentRoom != null) {
            SocketClient.send(5, 12, request);
        }
    }

    private static void handleMemberUpdate(RoomMemberUpdate add) {
        // The state is applied first, then listeners run, then triggers, so every observer sees
        // the new member.
        applyMemberUpdate(add);
        final PanelHolder holder = new PanelHolder(add);
        dispatchPanel(holder);
        notifyStateListeners();
    }

    public static void sendJoinRoom(JoinRoomRequest request) {
        // Sent only while not in a room; a join request while one is active is dropped.
        if (currentRoom == null) {
            SocketClient.send(5, 1, request);
        }
    }

    private static void handleLogIn(LogInResponse login) {
        // Only a result of 1 sets currentRoom. Listeners receive every result, including failures.
        if (login.logInResult == 1) {
            // The whole response becomes currentRoom. Any other result leaves the previous value
            // in place, which may still be a joined room.
            currentRoom = login;
        }
        // No trigger runs for a log-in, so triggers do not see currentRoom change here.
        final ViewHolder holder = new ViewHolder(login);
        dispatchView(holder);
    }

    private static void handleMemberRemoval(RoomMemberRemoval remove) {
        // Same ordering as handleUserDisconnect, for the same reason.
        if (currentRoom != null && remove.userName.equalsIgnoreCase(currentRoom.request.userName)) {
            final SceneHolder holder = new SceneHolder(remove);
            dispatchScene(holder);
            removeMember(remove.roomId, remove.userName, "Left Room");
        } else {
            removeMember(remove.roomId, remove.userName, "Left Room");
            final SceneHolder holder = new SceneHolder(remove);
            dispatchScene(holder);
        }
        notifyStateListeners();
    }

    private static void handleCallMade(CallMadeNotice remove) {
        // Skips other rooms and the local user's own calls. sendCallToMake has already appended
        // those before sending, so without this check the echo would be added twice.
        if (currentRoom == null || currentRoom.request.roomId != remove.roomId ||
            currentRoom.request.playerId == remove.playerId ||
            currentRoom.request.userName.equalsIgnoreCase(remove.userName)) {
            return;
        }
        // The check drops a notice that matches the local seat or the local name, either one. For
        // example, with local playerId 2, a notice from playerId 2 is dropped even under another
        // name. Accepted calls are appended in arrival order until handleSeedInfo clears the list.
        currentRoom.currentRoomState.callRequests.add(remove.callMade);
        final TextHolder holder = new TextHolder(remove);
        dispatchText(holder);
    }

    public static void sendCallToMake(CallToMakeRequest request) {
        if (currentRoom != null) {
            // Recorded locally before sending; handleCallMade drops the echo for this seat and
            // user name.
            currentRoom.currentRoomState.callRequests.add(request.callToMake);
            SocketClient.send(5, 16, request);
        }
    }

    private static void handleCardPlayed(CardPlayedNotice remove) {
        // Same rule as handleCallMade. sendCardToPlay already appended the local user's own cards.
        if (currentRoom == null || currentRoom.request.roomId != remove.roomId ||
            currentRoom.request.playerId == remove.playerId ||
            currentRoom.request.userName.equalsIgnoreCase(remove.userName)) {
            return;
        }
        // Accepted cards are kept in arrival order and cleared together with callRequests by
        // handleSeedInfo.
        currentRoom.currentRoomState.playedCards.add(remove.cardPlayed);
        final MenuHolder holder = new MenuHolder(remove);
        dispatchMenu(holder);
    }

    public static void sendCardToPlay(CardToPlayRequest request) {
        if (currentRoom != null) {
            // Recorded locally before sending; handleCardPlayed drops the echo.
            currentRoom.currentRoomState.playedCards.add(request.cardToPlay);
            SocketClient.send(5, 18, request);
        }
    }

    private static void handleUserScore(UserScore remove) {
        // Only forwarded: no manager state changes and no trigger runs.
        final StateHolder holder = new StateHolder(remove);
        dispatchState(holder);
    }

    public static void sendRoundScore(RoundScore request) {
        if (currentRoom != null) {
            SocketClient.send(5, 24, request);
        }
    }

    private static void handleSeedInfo(SeedInfo remove) {
        // A new seed starts a round, so calls and cards from the previous round are dropped.
        if ( currentRoom != null && currentRoom.request.roomId == remove.roomId) {
            currentRoom.currentRoomState.callRequests.clear();
            currentRoom.currentRoomState.playedCards.clear();
            currentRoom.currentRoomState.seedValue = remove.seedValue;
        }
        // Listeners receive seeds for every room, not only the joined one.
        final ActionHolder holder = new ActionHolder(remove);
        dispatchAction(holder);
    }

    public static void sendEmptyNotice(EmptyNotice request) {
        if (currentRoom != null) {
            SocketClient.send(5, 10, request);
        }
    }

    /**
     * Every dispatch method works the same way. It returns early with no listeners and iterates
     * over a copy, so a listener can add or remove listeners during its callback without a
     * ConcurrentModificationException.
     */
    private static void dispatchNode(NodeHolder holder) {
        if (nodeListeners.size() <= 0) {
            return;
        }

        final ArrayList<NodeListener> list = copyList(nodeListeners);
        for (NodeListener handler : list) {
            handler.onResult(holder);
        }
    }

    /**
     * Only caller is handleRoomList, after the full rebuild.
     */
    private static void dispatchFrame(FrameHolder holder) {
        if (frameListeners.size() <= 0) {
            return;
        }

        final ArrayList<FrameListener> list = copyList(frameListeners);
        for (FrameListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is handleMemberKicked, after removeMember has run.
     */
    private static void dispatchLayer(LayerHolder holder) {
        if (layerListeners.size() <= 0) {
            return;
        }

        final ArrayList<LayerListener> list = copyList(layerListeners);
        for (LayerListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is handleMemberUpdate, after applyMemberUpdate has run.
     */
    private static void dispatchPanel(PanelHolder holder) {
        if (panelListeners.size() <= 0) {
            return;
        }

        final ArrayList<PanelListener> list = copyList(panelListeners);
        for (PanelListener handler : list) {
            handler.onFrame(holder);
        }
    }

    /**
     * Only caller is handleLogIn, for every log-in result.
     */
    private static void dispatchView(ViewHolder holder) {
        if (viewListeners.size() <= 0) {
            return;
        }

        final ArrayList<ViewListener> list = copyList(viewListeners);
        for (ViewListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is handleMemberRemoval. Whether it runs before or after removeMember depends on
     * whether the local user is the one leaving.
     */
    private static void dispatchScene(SceneHolder holder) {
        if (sceneListeners.size() <= 0) {
            return;
        }

        final ArrayList<SceneListener> list = copyList(sceneListeners);
        for (SceneListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is handleCallMade, once the echo check has passed.
     */
    private static void dispatchText(TextHolder holder) {
        if (textListeners.size() <= 0) {
            return;
        }

        final ArrayList<TextListener> list = copyList(textListeners);
        for (TextListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is handleCardPlayed, once the echo check has passed.
     */
    private static void dispatchMenu(MenuHolder holder) {
        if (menuListeners.size() <= 0) {
            return;
        }

        final ArrayList<MenuListener> list = copyList(menuListeners);
        for (MenuListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is dispatchPairEvent.
     */
    private static void dispatchIntPairI(LobbySeatRequestEvent holder) {
        if (intPairIListeners.size() <= 0) {
            return;
        }

        final ArrayList<LobbySeatListener> list = copyList(intPairIListeners);
        for (LobbySeatListener handler : list) {
            handler.onLobbySeatRequested(holder);
        }
    }

    /**
     * Only caller is requestRoomInfo.
     */
    private static void dispatchIntPairJ(PairHolder holder) {
        if (intPairJListeners.size() <= 0) {
            return;
        }

        final ArrayList<PairListener> list = copyList(intPairJListeners);
        for (PairListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is handleUserScore.
     */
    private static void dispatchState(StateHolder holder) {
        if (stateListeners.size() <= 0) {
            return;
        }

        final ArrayList<StateListener> list = copyList(stateListeners);
        for (StateListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is handleSeedInfo, after the round lists are cleared.
     */
    private static void dispatchAction(ActionHolder holder) {
        if (actionListeners.size() <= 0) {
            return;
        }

        final ArrayList<ActionListener> list = copyList(actionListeners);
        for (ActionListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is dispatchBitmap.
     */
    private static void dispatchImage(LobbySaveImageEvent holder) {
        if (imageListeners.size() <= 0) {
            return;
        }

        final ArrayList<LobbySaveImageListener> list = copyList(imageListeners);
        for (LobbySaveImageListener handler : list) {
            handler.onLobbySaveImageRequested(holder);
        }
    }

    /**
     * Only caller is handleChatMessage.
     */
    private static void dispatchItem(ItemHolder holder) {
        if (itemListeners.size() <= 0) {
            return;
        }

        final ArrayList<ItemListener> list = copyList(itemListeners);
        for (ItemListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is handlePasswordChanged, before the triggers run.
     */
    private static void dispatchControl(ControlHolder holder) {
        if (controlListeners.size() <= 0) {
            return;
        }

        final ArrayList<ControlListener> list = copyList(controlListeners);
        for (ControlListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is publishBitmap.
     */
    private static void dispatchThumbnail(LobbyShareImageEvent holder) {
        if (thumbnailListeners.size() <= 0) {
            return;
        }

        final ArrayList<LobbyShareImageListener> list = copyList(thumbnailListeners);
        for (LobbyShareImageListener handler : list) {
            handler.onLobbyShareImageRequested(holder);
        }
    }

    /**
     * Only caller is handleRoomInfo.
     */
    private static void dispatchResource(ResourceHolder holder) {
        if (resourceListeners.size() <= 0) {
            return;
        }

        final ArrayList<ResourceListener> list = copyList(resourceListeners);
        for (ResourceListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is handleUserDisconnect.
     */
    private static void dispatchNamedInt(NamedIntHolder holder) {
        if (namedIntListeners.size() <= 0) {
            return;
        }

        final ArrayList<NamedIntListener> list = copyList(namedIntListeners);
        for (NamedIntListener handler : list) {
            handler.dispatch(holder);
        }
    }

    /**
     * Only caller is dispatchSessionEvent.
     */
    private static void dispatchInt(LobbySpectateRequestEvent holder) {
        if (intListeners.size() <= 0) {
            return;
        }

        final ArrayList<LobbySpectateListener> list = copyList(intListeners);
        for (LobbySpectateListener handler : list) {
            handler.onLobbySpectateRequested(holder);
        }
    }

    /**
     * Duplicate registrations are ignored, so each listener gets an event once. The same holds for
     * every add method below.
     */
    public static void addNodeListener(NodeListener listener) {
        if (nodeListeners.contains(listener)) {
            return;
        }
        nodeListeners.add(listener);
    }

    public static void addTrigger(Trigger handler) {
        if (triggers.contains(handler)) {
            return;
        }
        triggers.add(handler);
    }

    public static void addFrameListener(FrameListener listener) {
        if (frameListeners.contains(listener)) {
            return;
        }
        frameListeners.add(listener);
    }

    public static void addLayerListener(LayerListener listener) {
        if (layerListeners.contains(listener)) {
            return;
        }
        layerListeners.add(listener);
    }

    public static void addPanelListener(PanelListener listener) {
        if (panelListeners.contains(listener)) {
            return;
        }
        panelListeners.add(listener);
    }

    public static void addViewListener(ViewListener listener) {
        if (viewListeners.contains(listener)) {
            return;
        }
        viewListeners.add(listener);
    }

    public static void addSceneListener(SceneListener listener) {
        if (sceneListeners.contains(listener)) {
            return;
        }
        sceneListeners.add(listener);
    }

    public static void addTextListener(TextListener listener) {
        if (textListeners.contains(listener)) {
            return;
        }
        textListeners.add(listener);
    }

    public static void addMenuListener(MenuListener listener) {
        if (menuListeners.contains(listener)) {
            return;
        }
        menuListeners.add(listener);
    }

    /**
     * The addListener overloads are chosen by the argument's static type. An object implementing
     * two of these interfaces needs a cast to pick one, or the call does not compile.
     */
    public static void addListener(LobbySeatListener listener) {
        if (intPairIListeners.contains(listener)) {
            return;
        }
        intPairIListeners.add(listener);
    }

    public static void addPairListener(PairListener listener) {
        if (intPairJListeners.contains(listener)) {
            return;
        }
        intPairJListeners.add(listener);
    }

    public static void addActionListener(ActionListener listener) {
        if (actionListeners.contains(listener)) {
            return;
        }
        actionListeners.add(listener);
    }

    public static void addListener(LobbyRestoreListener finisher) {
        if (finishers.contains(finisher)) {
            return;
        }
        finishers.add(finisher);
    }

    public static void addListener(LobbySaveImageListener listener) {
        if (imageListeners.contains(listener)) {
            return;
        }
        imageListeners.add(listener);
    }

    public static void addItemListener(ItemListener listener) {
        if (itemListeners.contains(listener)) {
            return;
        }
        itemListeners.add(listener);
    }

    public static void addControlListener(ControlListener listener) {
        if (controlListeners.contains(listener)) {
            return;
        }
        controlListeners.add(listener);
    }

    public static void addListener(LobbyShareImageListener listener) {
        if (thumbnailListeners.contains(listener)) {
            return;
        }
        thumbnailListeners.add(listener);
    }

    public static void addNamedIntListener(NamedIntListener listener) {
        if (namedIntListeners.contains(listener)) {
            return;
        }
        namedIntListeners.add(listener);
    }

    public static void addListener(LobbySpectateListener listener) {
        if (intListeners.contains(listener)) {
            return;
        }
        intListeners.add(listener);
    }

    public static void addListener(LobbyRoomListener marker) {
        if (markers.contains(marker)) {
            return;
        }
        markers.add(marker);
    }

    /**
     * Like dispatchBitmap, this fires regardless of whether a room is joined.
     */
    public static void publishBitmap(Bitmap image) {
        final LobbyShareImageEvent holder = new LobbyShareImageEvent(image);
        dispatchThumbnail(holder);
    }

    private static void handleCommand(CommandData commandData) {
        // type selects the payload class, and a payload of another class throws
        // ClassCastException. Types not listed are ignored.
        switch (commandData.type) {
            case 2:
                handleLogIn((LogInResponse) commandData.data);
                break;
            case 3:
                handleMemberUpdate((RoomMemberUpdate) commandData.data);
                break;
            case 5:
                handleRoomList((PreviewRequest) commandData.data);
                break;
            case 7:
                handleMemberRemoval((RoomMemberRemoval) commandData.data);
                break;
            case 9:
                handlePasswordChanged((ChangePasswordRequest) commandData.data);
                break;
            case 11:
                handleSeedInfo((SeedInfo) commandData.data);
                break;
            case 13:
                handleMemberKicked((RoomMember) commandData.data);
                break;
            case 15:
                handleAllowWatchers((AllowWatchersRequest) commandData.data);
                break;
            case 17:
                handleCallMade((CallMadeNotice) commandData.data);
                break;
            case 19:
                handleCardPlayed((CardPlayedNotice) commandData.data);
                break;
            case 21:
                handleChatMessage((ChatMessage) commandData.data);
                break;
            case 23:
                handleRoomInfo((RoomInfoResponse) commandData.data);
                break;
            case 25:
                handleUserScore((UserScore) commandData.data);
                break;
        }
    }

    private static void applyMemberUpdate(RoomMemberUpdate update) {
        // Precondition: update.roomId has an entry in both rooms and roomMembers.
        final RoomDetails room = rooms.get(update.roomId);
        // 1 = player seat, 2 = watcher
        if (update.roomMemberType == 1) {
            // playerId must be in 0..3 or the array write throws. Whatever name the seat held is
            // overwritten, and that old name's map entries are not touched here.
            room.players[update.playerId] = update.userName;
        } else if (update.roomMemberType == 2){
            // Watchers form a list, so a repeated update adds the same name again.
            room.watchers.add(update.userName);
        }

        if (currentRoom != null && currentRoom.request.roomId == update.roomId) {
            // The local user's own join is not copied into currentRoomState and gets no chat line.
            if (!currentRoom.request.userName.equalsIgnoreCase(update.userName)) {
                if (update.roomMemberType == 1) {
                    currentRoom.currentRoomState.playerStates[update.playerId].playerName = update.userName;
                    final ChatMessage message = new ChatMessage();
                    message.userName = "System";
                    message.roomId = currentRoom.request.roomId;
                    // For example, carol taking a seat gives "Player carol Joined Room."
                    message.message = String.format("%s %s %s.", "Player", update.userName, "Joined Room");
                    chatMessages.add(message);
                } else if (update.roomMemberType == 2){
                    currentRoom.currentRoomState.watchers.add(update.userName);
                    final ChatMessage message = new ChatMessage();
                    message.userName = "System";
                    message.roomId = currentRoom.request.roomId;
                    message.message = String.format("%s %s %s.", "Watcher", update.userName, "Joined Room");
                    chatMessages.add(message);
                }
            }
        }

        // Recorded for every member type, including types other than 1 and 2.
        memberToRoom.put(update.userName, update.roomId);
        roomMembers.get(update.roomId).add(update.userName);
    }

    public static void removeNodeListener(NodeListener listener) {
        // Removing a listener that was never added does nothing, and the remove methods below
        // behave the same way.
        nodeListeners.remove(listener);
    }

    public static void removeTrigger(Trigger listener) {
        triggers.remove(listener);
    }

    public static void removeFrameListener(FrameListener listener) {
        frameListeners.remove(listener);
    }

    public static void removeLayerListener(LayerListener listener) {
        layerListeners.remove(listener);
    }

    public static void removePanelListener(PanelListener listener) {
        panelListeners.remove(listener);
    }

    public static void removeViewListener(ViewListener listener) {
        viewListeners.remove(listener);
    }

    public static void removeSceneListener(SceneListener listener) {
        sceneListeners.remove(listener);
    }

    public static void removeTextListener(TextListener listener) {
        textListeners.remove(listener);
    }

    public static void removeMenuListener(MenuListener listener) {
        menuListeners.remove(listener);
    }

    public static void removeListener(LobbySeatListener listener) {
        intPairIListeners.remove(listener);
    }

    public static void removePairListener(PairListener listener) {
        intPairJListeners.remove(listener);
    }

    public static void removeActionListener(ActionListener listener) {
        actionListeners.remove(listener);
    }

    public static void removeListener(LobbyRestoreListener finisher) {
        finishers.remove(finisher);
    }

    public static void removeListener(LobbySaveImageListener listener) {
        imageListeners.remove(listener);
    }

    public static void removeItemListener(ItemListener listener) {
        itemListeners.remove(listener);
    }

    public static void removeControlListener(ControlListener listener) {
        controlListeners.remove(listener);
    }

    public static void removeListener(LobbyShareImageListener listener) {
        thumbnailListeners.remove(listener);
    }

    public static void removeNamedIntListener(NamedIntListener listener) {
        namedIntListeners.remove(listener);
    }

    public static void removeListener(LobbySpectateListener listener) {
        intListeners.remove(listener);
    }

    public static void removeListener(LobbyRoomListener marker) {
        markers.remove(marker);
    }

    private static boolean isRoomEmpty(int roomId) {
        // Throws NullPointerException if roomId has no entry.
        final ArrayList<String> usernames = roomMembers.get(roomId);
        return usernames.size() == 0;
    }

    /**
     * Returns the live list, not a copy. Changes made by callers alter the manager's state.
     */
    public static ArrayList<RoomDetails> getRooms() {
        return rooms;
    }

    private static void resetRoom(int roomId) {
        // The RoomDetails object stays at its index, so rooms.get(roomId) keeps working. Its
        // roomMembers entry stays as an empty list, ready for later joins.
        final RoomDetails room = rooms.get(roomId);
        // The fresh RoomState keeps only the room id.
        room.currentRoomInfo = new RoomState();
        room.currentRoomInfo.roomId = roomId;
        room.watchers.clear();
        // Assumes players has at least four seats, the same as the loops in removeMember.
        for (int j = 0; j < 4; j++) {
            room.players[j] = null;
        }
    }

    private static void handleUserCommand(CommandData commandData) {
        // Only type 4 of category 1 is handled, and it is routed to handleUserDisconnect for any
        // user, not only the local one.
        switch (commandData.type) {
            case 4:
                handleUserDisconnect((UserRef) commandData.data);
                break;
        }
    }

    /**
     * Live list, not a copy.
     */
    public static ArrayList<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    /**
     * Live map, not a copy.
     */
    public static HashMap<Integer, ArrayList<String>> getRoomMembers() {
        return roomMembers;
    }

    /**
     * Created lazily. stop() sets it back to null, so the next call builds a new instance.
     */
    public static LobbyManager getInstance() {
        if (instance == null) {
            instance = new LobbyManager();
        }
        return instance;
    }

    /**
     * Publishes the current (roomId, playerId) to Pair listeners; outside a room nothing
     * happens.
     */
    public static void requestRoomInfo() {
        if (currentRoom != null) {
            final PairHolder holder = new PairHolder(currentRoom.request.roomId, currentRoom.request.playerId);
            dispatchIntPairJ(holder);
        }
    }

    /**
     * Runs every LobbyRestoreListener while in a room. Room state itself is not changed here.
     */
    public static void requestLeaveRoom() {
        if (currentRoom != null) {
            notifyChatListeners();
        }
    }

    public static void leaveRoom() {
        // Until the reply arrives, currentRoom is unchanged, so each repeated call sends again.
        if (currentRoom != null) {
            // Sent only while in a room; handleMemberRemoval applies the reply.
            SocketClient.send(5, 6, new EmptyResponse());
        }
    }

    /**
     * Only data is cleared; listeners stay registered. Used on disconnect and by stop().
     */
    private static void clearState() {
        currentRoom = null;
        rooms.clear();
        chatMessages.clear();
        memberToRoom.clear();
        roomMembers.clear();
    }

    private static void notifyChatListeners() {
        if (finishers.size() <= 0) {
            return;
        }
        // The local copy shadows the static field. It is iterated so that a listener can
        // unregister itself inside onLobbyRestored.
        final ArrayList<LobbyRestoreListener> finishers = copyList(LobbyManager.finishers);
        for (LobbyRestoreListener c : finishers) {
            c.onLobbyRestored();
        }
    }

    private static void notifyStateListeners() {
        // Triggers run after every membership, password or room info change.
        if (triggers.size() <= 0) {
            return;
        }
        // Uses the same snapshot pattern as the dispatch methods; the local name shadows the
        // field.
        final ArrayList<Trigger> triggers = copyList(LobbyManager.triggers);
        for (Trigger c : triggers) {
            c.run();
        }
    }

    private void registerSelf() {
        // Pairs with unregisterSelf, which removes the same object. Stop the same instance that
        // was started; getInstance keeps returning it until stop sets it to null.
        SocketClient.messageListeners.add(this);
        SocketClient.disconnectListeners.add(this);
    }

    private void unregisterSelf() {
        SocketClient.messageListeners.remove(this);
        SocketClient.disconnectListeners.remove(this);
    }

    @Override
    public void onMessage(CommandData commandData) {
        // Category 5 carries room commands and category 1 user commands; other categories are
        // ignored.
        if (commandData.category == 5)
            handleCommand(commandData);
        else if (commandData.category == 1)
            handleUserCommand(commandData);
    }

    @Override
    public void onDisconnected() {
        // All room data is dropped on disconnect, but listeners remain registered.
        clearState();
    }

    public void start() {
        // Call this on the object returned by getInstance. The handlers are static, so the
        // registered instance updates the same shared state any caller reads.
        registerSelf();
        started = true;
    }

    public void stop() {
        // Unregistered first, so no further socket message reaches the handlers while the state is
        // cleared.
        unregisterSelf();
        clearState();

        // Every list below is emptied, so components must register again after the next start().
        nodeListeners.clear();
        frameListeners.clear();
        layerListeners.clear();
        panelListeners.clear();
        viewListeners.clear();
        sceneListeners.clear();
        textListeners.clear();
        menuListeners.clear();
        intPairIListeners.clear();
        intPairJListeners.clear();
        stateListeners.clear();
        actionListeners.clear();
        imageListeners.clear();
        itemListeners.clear();
        controlListeners.clear();
        resourceListeners.clear();
        namedIntListeners.clear();
        intListeners.clear();

        markers.clear();
        finishers.clear();
        thumbnailListeners.clear();
        triggers.clear();

        // The next getInstance() creates a fresh instance, which needs start() before it receives
        // messages.
        instance = null;
        started = false;
    }
}
