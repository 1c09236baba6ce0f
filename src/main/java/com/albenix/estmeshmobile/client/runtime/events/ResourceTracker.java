/*
 * Keeps an all-static cache of online users and of the room each user occupies, updates it from
 * socket messages, and relays each change to registered listeners. getInstance().start() adds the
 * instance to SocketClient's lists. From then on, onMessage picks a router by message category,
 * the router picks an apply method by message type, and that method edits items, itemIds,
 * itemsById, current and one of four room maps before notifying listeners. Because all state is
 * static, every caller shares one cache. stop() unregisters, clears the data and every listener
 * list, and drops the instance; a disconnect clears only the data.
 */
package com.albenix.estmeshmobile.client.runtime.events;

import com.albenix.estmeshmobile.client.dto.CommandData;
import com.albenix.estmeshmobile.client.messages2.RoomDetails;
import com.albenix.estmeshmobile.client.messages2.RoomMember;
import com.albenix.estmeshmobile.client.messages2.PreviewRequest;
import com.albenix.estmeshmobile.client.messages2.RoomMemberRemoval;
import com.albenix.estmeshmobile.client.messages2.RoomMemberUpdate;
import com.albenix.estmeshmobile.client.messages2.UserScore;
import com.albenix.estmeshmobile.client.data.model.OnlineUsersResponse;
import com.albenix.estmeshmobile.client.data.model.StatusInfo;
import com.albenix.estmeshmobile.client.data.model.UserEntry;
import com.albenix.estmeshmobile.client.data.model.UserRef;
import com.albenix.estmeshmobile.client.data.model.UserRequest;
import com.albenix.estmeshmobile.client.data.model.UserStats;
import com.albenix.estmeshmobile.client.data.model.UserStatus;
import com.albenix.estmeshmobile.client.network.DisconnectListener;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.runtime.events.model.CommandHolder;
import com.albenix.estmeshmobile.client.runtime.events.model.ConnectHolder;
import com.albenix.estmeshmobile.client.runtime.events.model.DisconnectHolder;
import com.albenix.estmeshmobile.client.runtime.events.model.MessageHolder;
import com.albenix.estmeshmobile.client.runtime.events.model.NameHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both socket callbacks so one instance can sit in SocketClient's message and
 * disconnect lists; everything else is static.
 */
public final class ResourceTracker implements com.albenix.estmeshmobile.client.network.MessageListener, DisconnectListener {

    /**
     * Created lazily by getInstance and set back to null by stop, so a later getInstance builds a
     * fresh one.
     */
    private static ResourceTracker instance;
    private static boolean initialized;

    /**
     * The last online-users response whose result was true. It is null before one arrives, after
     * reset, and after the user named in its request is removed.
     */
    private static OnlineUsersResponse current = null;
    /**
     * items, itemIds and itemsById hold the same users in parallel. List order follows arrival,
     * and itemsById is keyed by exact user name. Any method that adds or removes a user must
     * update all three.
     */
    private static final ArrayList<UserStats> items = new ArrayList<>();
    private static final ArrayList<String> itemIds = new ArrayList<>();
    private static final HashMap<String, UserStats> itemsById = new HashMap<>();

    // Room id by user name, one map per message category
    private static final HashMap<String, Integer> stateCodes = new HashMap<>();
    private static final HashMap<String, Integer> modeCodes = new HashMap<>();
    private static final HashMap<String, Integer> kindCodes = new HashMap<>();
    private static final HashMap<String, Integer> flagCodes = new HashMap<>();

    /**
     * One list per event kind. The add methods keep each list free of duplicates by equals, and
     * stop empties them all.
     */
    private static final ArrayList<UpdateListener> updateListeners = new ArrayList<>();
    private static final ArrayList<AddListener> addListeners = new ArrayList<>();
    private static final ArrayList<RemoveListener> removeListeners = new ArrayList<>();
    private static final ArrayList<StateListener> stateListeners = new ArrayList<>();
    private static final ArrayList<RefreshListener> refreshListeners = new ArrayList<>();
    private static final ArrayList<MessageListener> messageListeners = new ArrayList<>();

    /**
     * Private, so the only instance comes from getInstance.
     */
    private ResourceTracker() {

    }

    /**
     * Returns the live object, so edits made by the status and score handlers show through on
     * later reads.
     */
    public static OnlineUsersResponse getCurrent() {
        return current;
    }

    /**
     * Listeners are iterated over this snapshot, so a callback may add or remove listeners without
     * causing a ConcurrentModificationException on the list being walked.
     */
    private static <T> ArrayList<T> copyOf(ArrayList<T> list) {
        return new ArrayList<>(list);
    }

    /**
     * Builds a StatusInfo that carries only statusType and hands it to sendStatus; no local state
     * changes here.
     */
    public static void requestItem(int statusType) {
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.statusType = statusType;
        sendStatus(statusInfo);
    }

    /**
     * Handles category 1, type 6. It writes the new status into the cached entry and, when the
     * name matches current.request ignoring case, into current.request.info. It then notifies
     * state listeners rather than refresh listeners. A name that is not cached still reaches the
     * listeners.
     */
    private static void applyFlagBatch(UserStatus userStatus) {
        UserStats stats = itemsById.get(userStatus.userName);
        if (stats != null) {
            stats.userStatusType = userStatus.statusType;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(userStatus.userName)) {
            current.request.info.userStatusType = userStatus.statusType;
        }
        notifyStateListeners(new MessageHolder(userStatus));
    }

    public static void sendStatus(StatusInfo statusInfo) {
        SocketClient.send(1, 5, statusInfo);
    }

    /**
     * Handles category 1, type 3. It stores the entry's info object in all three collections and
     * notifies add listeners with the whole UserEntry. There is no duplicate check: a name already
     * cached is replaced in itemsById but appended again to items and itemIds.
     */
    private static void addItem(UserEntry userEntry) {
        itemsById.put(userEntry.info.userName, userEntry.info);
        items.add(userEntry.info);
        itemIds.add(userEntry.info.userName);
        notifyAddListeners(new ConnectHolder(userEntry));
    }

    public static void sendUserRequest(UserRequest userRequest) {
        SocketClient.send(1, 1, userRequest);
    }

    /**
     * Handles category 1, type 2. Only a response with result true replaces current and rebuilds
     * the three user collections from onlineUsers; the room maps are left as they were. Update
     * listeners are told in both cases, so a response with result false leaves the cache unchanged
     * but still reaches them.
     */
    private static void setCurrent(OnlineUsersResponse onlineUsers) {
        if (onlineUsers.result) {
            current = onlineUsers;
            itemsById.clear();
            items.clear();
            itemIds.clear();
            // Presizing both lists to the user count avoids repeated array growth while the loop
            // appends.
            itemIds.ensureCapacity(onlineUsers.onlineUsers.size());
            items.ensureCapacity(onlineUsers.onlineUsers.size());
            // The UserStats objects from the response are stored as they are, so later status and
            // score edits also change the response's own onlineUsers entries.
            for (UserStats user : onlineUsers.onlineUsers) {
                itemsById.put(user.userName, user);
                items.add(user);
                itemIds.add(user.userName);
            }
        }
        notifyUpdateListeners(new CommandHolder(onlineUsers));
    }

    // Member type 1 sets the user status to 6 (player), type 2 to 7 (watcher)
    private static void applyStateSet(RoomMemberUpdate roomError) {
        // Handles category 5, type 3. A member type other than 1 or 2 changes no status, but the
        // room id is still recorded below. The match against current.request ignores case, while
        // itemsById lookups use the exact name.
        if (roomError.roomMemberType == 1) {
            UserStats stats = itemsById.get(roomError.userName);
            if (stats != null) {
                stats.userStatusType = 6;
            }
            if (current != null && current.request.userName.equalsIgnoreCase(roomError.userName)) {
                current.request.info.userStatusType = 6;
            }
        }
        else if (roomError.roomMemberType == 2) {
            UserStats stats = itemsById.get(roomError.userName);
            if (stats != null) {
                stats.userStatusType = 7;
            }
            if (current != null && current.request.userName.equalsIgnoreCase(roomError.userName)) {
                current.request.info.userStatusType = 7;
            }
        }
        // This runs after the status branch, so the entry is written for every member type; a user
        // already mapped simply gets the new room id.
        stateCodes.put(roomError.userName, roomError.roomId);
        notifyRefresh();
    }

    /**
     * Handles category 5, type 7. It sets status 1 in the cache, and in current.request.info when
     * the names match, then drops the user from stateCodes. A user absent from both still triggers
     * the refresh.
     */
    private static void applyStateClear(RoomMemberRemoval gameNextSetRequest) {
        UserStats stats = itemsById.get(gameNextSetRequest.userName);
        if (stats != null) {
            stats.userStatusType = 1;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(gameNextSetRequest.userName)) {
            current.request.info.userStatusType = 1;
        }
        stateCodes.remove(gameNextSetRequest.userName);
        notifyRefresh();
    }

    /**
     * Handles category 5, type 25. It adds the message's rounds and score, widened to float, to
     * the estimation totals. Example: rounds 2 and score 35 raise estimationPlayedRounds by 2.0
     * and estimationScore by 35.0, both in the cached entry and in current.request.info when the
     * name matches.
     */
    private static void applyStateDelta(UserScore clientIP) {
        UserStats stats = itemsById.get(clientIP.userName);
        if (stats != null) {
            stats.estimationPlayedRounds += (float) clientIP.rounds;
            stats.estimationScore += (float) clientIP.score;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(clientIP.userName)) {
            current.request.info.estimationPlayedRounds += (float) clientIP.rounds;
            current.request.info.estimationScore += (float) clientIP.score;
        }
        notifyRefresh();
    }

    /**
     * Handles category 5, type 5 by rebuilding stateCodes from a full room list. Clearing first
     * drops users who appear in no listed room, though their cached status is not reset, and
     * current.request.info is not touched. Null names are skipped, and a name listed twice keeps
     * the room id of its last listing. Example: room 4 with players [p, null] and watchers [w]
     * yields {p=4, w=4}.
     */
    private static void applyStateBatch(PreviewRequest resourcesRequest) {
        stateCodes.clear();
        for (RoomDetails onlineRoom : resourcesRequest.requestedPreviews) {
            for (String userName : onlineRoom.players) {
                if (userName != null) {
                    UserStats stats = itemsById.get(userName);
                    if (stats != null) {
                        stats.userStatusType = 6;
                    }
                    stateCodes.put(userName, onlineRoom.roomId);
                }
            }
            for (String userName : onlineRoom.watchers) {
                if (userName != null) {
                    UserStats stats = itemsById.get(userName);
                    if (stats != null) {
                        stats.userStatusType = 7;
                    }
                    stateCodes.put(userName, onlineRoom.roomId);
                }
            }
        }
        notifyRefresh();
    }

    /**
     * Handles category 5, type 13 with the same effect as applyStateClear: status 1 and removal
     * from stateCodes, here for a RoomMember payload.
     */
    private static void applyStateReset(RoomMember registerRequest) {
        UserStats stats = itemsById.get(registerRequest.userName);
        if (stats != null) {
            stats.userStatusType = 1;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(registerRequest.userName)) {
            current.request.info.userStatusType = 1;
        }
        stateCodes.remove(registerRequest.userName);
        notifyRefresh();
    }

    /**
     * Handles category 6, type 5 with the same clear-then-fill rebuild as applyStateBatch, applied
     * to modeCodes and the protocol.messages room types.
     */
    private static void applyModeBatch(com.albenix.estmeshmobile.client.protocol.messages.PreviewRequest rooms) {
        modeCodes.clear();
        for (com.albenix.estmeshmobile.client.protocol.messages.RoomSummary onlineRoom : rooms.requestedPreviews) {
            for (String userName : onlineRoom.players) {
                if (userName != null) {
                    UserStats stats = itemsById.get(userName);
                    if (stats != null) {
                        stats.userStatusType = 6;
                    }
                    modeCodes.put(userName, onlineRoom.roomId);
                }
            }
            for (String userName : onlineRoom.watchers) {
                if (userName != null) {
                    UserStats stats = itemsById.get(userName);
                    if (stats != null) {
                        stats.userStatusType = 7;
                    }
                    modeCodes.put(userName, onlineRoom.roomId);
                }
            }
        }
        notifyRefresh();
    }

    /**
     * Handles category 6, type 13: sets status 1 and removes the user from modeCodes.
     */
    private static void applyModeReset(com.albenix.estmeshmobile.client.protocol.messages.RoomMemberInfo resourceRequest) {
        UserStats stats = itemsById.get(resourceRequest.userName);
        if (stats != null) {
            stats.userStatusType = 1;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(resourceRequest.userName)) {
            current.request.info.userStatusType = 1;
        }
        modeCodes.remove(resourceRequest.userName);
        notifyRefresh();
    }

    /**
     * Handles category 6, type 3. Member type 1 or 2 sets status 6 or 7 as in applyStateSet;
     * modeCodes receives the room id for any member type.
     */
    private static void applyModeSet(com.albenix.estmeshmobile.client.protocol.messages.RoomMemberRecord resourceError) {
        if (resourceError.roomMemberType == 1) {
            UserStats stats = itemsById.get(resourceError.userName);
            if (stats != null) {
                stats.userStatusType = 6;
            }
            if (current != null && current.request.userName.equalsIgnoreCase(resourceError.userName)) {
                current.request.info.userStatusType = 6;
            }
        }
        else if (resourceError.roomMemberType == 2) {
            UserStats stats = itemsById.get(resourceError.userName);
            if (stats != null) {
                stats.userStatusType = 7;
            }
            if (current != null && current.request.userName.equalsIgnoreCase(resourceError.userName)) {
                current.request.info.userStatusType = 7;
            }
        }
        modeCodes.put(resourceError.userName, resourceError.roomId);
        notifyRefresh();
    }

    /**
     * Handles category 6, type 7, with the same effect as applyModeReset.
     */
    private static void applyModeClear(com.albenix.estmeshmobile.client.protocol.messages.RoomMemberSnapshot resourceNextSet) {
        UserStats stats = itemsById.get(resourceNextSet.userName);
        if (stats != null) {
            stats.userStatusType = 1;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(resourceNextSet.userName)) {
            current.request.info.userStatusType = 1;
        }
        modeCodes.remove(resourceNextSet.userName);
        notifyRefresh();
    }

    /**
     * Handles category 6, type 25. It works like applyStateDelta but accumulates into the
     * estimationCpls rounds and score fields.
     */
    private static void applyModeDelta(com.albenix.estmeshmobile.client.protocol.messages.UserScoreRecord success) {
        UserStats stats = itemsById.get(success.userName);
        if (stats != null) {
            stats.estimationCplsPlayedRounds += (float) success.rounds;
            stats.estimationCplsScore += (float) success.score;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(success.userName)) {
            current.request.info.estimationCplsPlayedRounds += (float) success.rounds;
            current.request.info.estimationCplsScore += (float) success.score;
        }
        notifyRefresh();
    }

    /**
     * Handles category 7, type 5 by rebuilding flagCodes from the lobby2 room list, following the
     * same clear-then-fill rules as applyStateBatch.
     */
    private static void applyFlagSnapshot(com.albenix.estmeshmobile.client.lobby2.RoomListResponse assetsRequest) {
        flagCodes.clear();
        for (com.albenix.estmeshmobile.client.lobby2.RoomSummary onlineRoom : assetsRequest.requestedPreviews) {
            for (String userName : onlineRoom.players) {
                if (userName != null) {
                    UserStats stats = itemsById.get(userName);
                    if (stats != null) {
                        stats.userStatusType = 6;
                    }
                    flagCodes.put(userName, onlineRoom.roomId);
                }
            }
            for (String userName : onlineRoom.watchers) {
                if (userName != null) {
                    UserStats stats = itemsById.get(userName);
                    if (stats != null) {
                        stats.userStatusType = 7;
                    }
                    flagCodes.put(userName, onlineRoom.roomId);
                }
            }
        }
        notifyRefresh();
    }

    /**
     * Handles category 7, type 13. routeFlagEvent sends type 7 to applyFlagReset, which has the
     * same effect.
     */
    private static void applyFlagClear(com.albenix.estmeshmobile.client.lobby2.PlayerRoomInfo assetError) {
        UserStats stats = itemsById.get(assetError.userName);
        if (stats != null) {
            stats.userStatusType = 1;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(assetError.userName)) {
            current.request.info.userStatusType = 1;
        }
        flagCodes.remove(assetError.userName);
        notifyRefresh();
    }

    /**
     * Handles category 7, type 3. Member type 1 or 2 sets status 6 or 7, and flagCodes receives
     * the room id for any member type.
     */
    private static void applyFlagSet(com.albenix.estmeshmobile.client.lobby2.PlayerRoomRequest assetRequest) {
        if (assetRequest.roomMemberType == 1) {
            UserStats stats = itemsById.get(assetRequest.userName);
            if (stats != null) {
                stats.userStatusType = 6;
            }
            if (current != null && current.request.userName.equalsIgnoreCase(assetRequest.userName)) {
                current.request.info.userStatusType = 6;
            }
        }
        else if (assetRequest.roomMemberType == 2) {
            UserStats stats = itemsById.get(assetRequest.userName);
            if (stats != null) {
                stats.userStatusType = 7;
            }
            if (current != null && current.request.userName.equalsIgnoreCase(assetRequest.userName)) {
                current.request.info.userStatusType = 7;
            }
        }
        flagCodes.put(assetRequest.userName, assetRequest.roomId);
        notifyRefresh();
    }

    /**
     * Handles category 7, type 7: sets status 1 and removes the user from flagCodes.
     */
    private static void applyFlagReset(com.albenix.estmeshmobile.client.lobby2.PlayerRoomUpdate assetError) {
        UserStats stats = itemsById.get(assetError.userName);
        if (stats != null) {
            stats.userStatusType = 1;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(assetError.userName)) {
            current.request.info.userStatusType = 1;
        }
        flagCodes.remove(assetError.userName);
        notifyRefresh();
    }

    /**
     * Handles category 7, type 25, accumulating rounds and score into the jacks fields, cast to
     * float as in the other delta handlers.
     */
    private static void applyFlagDelta(com.albenix.estmeshmobile.client.lobby2.PlayerRoundScore assetsRequest) {
        UserStats stats = itemsById.get(assetsRequest.userName);
        if (stats != null) {
            stats.jacksPlayedRounds += (float) assetsRequest.rounds;
            stats.jacksScore += (float) assetsRequest.score;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(assetsRequest.userName)) {
            current.request.info.jacksPlayedRounds += (float) assetsRequest.rounds;
            current.request.info.jacksScore += (float) assetsRequest.score;
        }
        notifyRefresh();
    }

    /**
     * Handles category 8, type 5 with a clear-then-fill rebuild of kindCodes from the game room
     * list.
     */
    private static void applyKindBatch(com.albenix.estmeshmobile.client.game.PreviewListResponse resources) {
        kindCodes.clear();
        for (com.albenix.estmeshmobile.client.game.RoomDetail onlineRoom : resources.requestedPreviews) {
            for (String userName : onlineRoom.players) {
                if (userName != null) {
                    UserStats stats = itemsById.get(userName);
                    if (stats != null) {
                        stats.userStatusType = 6;
                    }
                    kindCodes.put(userName, onlineRoom.roomId);
                }
            }
            for (String userName : onlineRoom.watchers) {
                if (userName != null) {
                    UserStats stats = itemsById.get(userName);
                    if (stats != null) {
                        stats.userStatusType = 7;
                    }
                    kindCodes.put(userName, onlineRoom.roomId);
                }
            }
        }
        notifyRefresh();
    }

    /**
     * Handles category 8, type 13: sets status 1 and removes the user from kindCodes.
     */
    private static void applyKindReset(com.albenix.estmeshmobile.client.game.PlayerMemberInfo assetRequest) {
        UserStats stats = itemsById.get(assetRequest.userName);
        if (stats != null) {
            stats.userStatusType = 1;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(assetRequest.userName)) {
            current.request.info.userStatusType = 1;
        }
        kindCodes.remove(assetRequest.userName);
        notifyRefresh();
    }

    /**
     * Handles category 8, type 3. Member type 1 or 2 sets status 6 or 7, and kindCodes receives
     * the room id regardless of type.
     */
    private static void applyKindSet(com.albenix.estmeshmobile.client.game.PlayerRoomSnapshot assetError) {
        if (assetError.roomMemberType == 1) {
            UserStats stats = itemsById.get(assetError.userName);
            if (stats != null) {
                stats.userStatusType = 6;
            }
            if (current != null && current.request.userName.equalsIgnoreCase(assetError.userName)) {
                current.request.info.userStatusType = 6;
            }
        }
        else if (assetError.roomMemberType == 2) {
            UserStats stats = itemsById.get(assetError.userName);
            if (stats != null) {
                stats.userStatusType = 7;
            }
            if (current != null && current.request.userName.equalsIgnoreCase(assetError.userName)) {
                current.request.info.userStatusType = 7;
            }
        }
        kindCodes.put(assetError.userName, assetError.roomId);
        notifyRefresh();
    }

    /**
     * Handles category 8, type 7, with the same effect as applyKindReset.
     */
    private static void applyKindClear(com.albenix.estmeshmobile.client.game.PlayerStatusUpdate resourcesRequest) {
        UserStats stats = itemsById.get(resourcesRequest.userName);
        if (stats != null) {
            stats.userStatusType = 1;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(resourcesRequest.userName)) {
            current.request.info.userStatusType = 1;
        }
        kindCodes.remove(resourcesRequest.userName);
        notifyRefresh();
    }

    /**
     * Handles category 8, type 25, accumulating into the tarneeb rounds and score fields.
     */
    private static void applyKindDelta(com.albenix.estmeshmobile.client.game.UserRoundScore registerRequest) {
        UserStats stats = itemsById.get(registerRequest.userName);
        if (stats != null) {
            stats.tarneebPlayedRounds += (float) registerRequest.rounds;
            stats.tarneebScore += (float) registerRequest.score;
        }
        if (current != null && current.request.userName.equalsIgnoreCase(registerRequest.userName)) {
            current.request.info.tarneebPlayedRounds += (float) registerRequest.rounds;
            current.request.info.tarneebScore += (float) registerRequest.score;
        }
        notifyRefresh();
    }

    /**
     * Handles category 1, type 4. It takes the user out of every collection and room map, then
     * notifies remove listeners with the UserRef. When the removed name matches current.request
     * ignoring case, the whole cache is wiped and current becomes null, so listeners see an empty
     * tracker.
     */
    private static void removeItem(UserRef userRef) {
        // This must run before itemsById.remove, because it finds the stored object through that
        // map. For an unknown name the lookup returns null, and items.remove(null) then looks for
        // a null element.
        items.remove(itemsById.get(userRef.userName));
        itemIds.remove(userRef.userName);
        itemsById.remove(userRef.userName);
        stateCodes.remove(userRef.userName);
        modeCodes.remove(userRef.userName);
        kindCodes.remove(userRef.userName);
        flagCodes.remove(userRef.userName);
        if (current != null && current.request.userName.equalsIgnoreCase(userRef.userName)) {
            current = null;
            itemsById.clear();
            stateCodes.clear();
            modeCodes.clear();
            kindCodes.clear();
            flagCodes.clear();
            items.clear();
            itemIds.clear();
        }
        notifyRemoveListeners(new DisconnectHolder(userRef));
    }

    /**
     * Each notify method does nothing when its list is empty; otherwise it calls listeners in
     * registration order over a copy.
     */
    private static void notifyStateListeners(MessageHolder message) {
        if (stateListeners.size() > 0) {
            for (StateListener listener : copyOf(stateListeners)) {
                listener.onStateChanged(message);
            }
        }
    }

    private static void notifyAddListeners(ConnectHolder resource) {
        if (addListeners.size() > 0) {
            for (AddListener listener : copyOf(addListeners)) {
                listener.onAdd(resource);
            }
        }
    }

    private static void notifyUpdateListeners(CommandHolder resource) {
        if (updateListeners.size() > 0) {
            for (UpdateListener listener : copyOf(updateListeners)) {
                listener.onUpdate(resource);
            }
        }
    }

    private static void notifyRemoveListeners(DisconnectHolder resource) {
        if (removeListeners.size() > 0) {
            for (RemoveListener listener : copyOf(removeListeners)) {
                listener.onRemove(resource);
            }
        }
    }

    private static void notifyMessageListeners(NameHolder message) {
        if (messageListeners.size() > 0) {
            for (MessageListener listener : copyOf(messageListeners)) {
                listener.onMessage(message);
            }
        }
    }

    /**
     * A listener already present by equals is ignored, so registering twice still yields one
     * callback per event. The matching remove method undoes the registration.
     */
    public static void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public static void addRefreshListener(RefreshListener listener) {
        if (!refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public static void addAddListener(AddListener listener) {
        if (!addListeners.contains(listener)) {
            addListeners.add(listener);
        }
    }

    public static void addUpdateListener(UpdateListener listener) {
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }

    public static void addRemoveListener(RemoveListener listener) {
        if (!removeListeners.contains(listener)) {
            removeListeners.add(listener);
        }
    }

    public static void addMessageListener(MessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /**
     * Only relays the text to local message listeners, wrapped in a NameHolder; nothing goes over
     * the socket.
     */
    public static void sendMessage(String message) {
        notifyMessageListeners(new NameHolder(message));
    }

    /**
     * Dispatches category 1 messages; types other than 2, 3, 4 and 6 are ignored. Each case casts
     * data to the payload type it expects, so a mismatched payload throws ClassCastException.
     */
    private static void routeCoreEvent(CommandData message) {
        switch (message.type) {
            case 2:
                setCurrent((OnlineUsersResponse) message.data);
                break;
            case 3:
                addItem((UserEntry) message.data);
                break;
            case 4:
                removeItem((UserRef) message.data);
                break;
            case 6:
                applyFlagBatch((UserStatus) message.data);
                break;
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void removeRefreshListener(RefreshListener listener) {
        refreshListeners.remove(listener);
    }

    public static void removeAddListener(AddListener listener) {
        addListeners.remove(listener);
    }

    public static void removeUpdateListener(UpdateListener listener) {
        updateListeners.remove(listener);
    }

    public static void removeRemoveListener(RemoveListener listener) {
        removeListeners.remove(listener);
    }

    public static void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Returns the live list, not a copy. Callers see later changes, and modifying it alters the
     * tracker's own state.
     */
    public static ArrayList<String> getItemIds() {
        return itemIds;
    }

    /**
     * Dispatches category 5 messages on types 3, 5, 7, 13 and 25. The mode, kind and flag routers
     * use the same type numbers for their own payload classes, and any other type is dropped.
     */
    private static void routeItemEvent(CommandData message) {
        switch (message.type) {
            case 3:
                applyStateSet((RoomMemberUpdate) message.data);
                break;
            case 5:
                applyStateBatch((PreviewRequest) message.data);
                break;
            case 7:
                applyStateClear((RoomMemberRemoval) message.data);
                break;
            case 13:
                applyStateReset((RoomMember) message.data);
                break;
            case 25:
                applyStateDelta((UserScore) message.data);
                break;
        }
    }

    /**
     * Returns the live map, keyed by exact user name, with the same sharing as getItemIds.
     */
    public static HashMap<String, UserStats> getItemMap() {
        return itemsById;
    }

    private static void routeModeEvent(CommandData message) {
        switch (message.type) {
            case 3:
                applyModeSet((com.albenix.estmeshmobile.client.protocol.messages.RoomMemberRecord) message.data);
                break;
            case 5:
                applyModeBatch((com.albenix.estmeshmobile.client.protocol.messages.PreviewRequest) message.data);
                break;
            case 7:
                applyModeClear((com.albenix.estmeshmobile.client.protocol.messages.RoomMemberSnapshot) message.data);
                break;
            case 13:
                applyModeReset((com.albenix.estmeshmobile.client.protocol.messages.RoomMemberInfo) message.data);
                break;
            case 25:
                applyModeDelta((com.albenix.estmeshmobile.client.protocol.messages.UserScoreRecord) message.data);
                break;
        }
    }

    /**
     * This getter and the other three room-map getters return the live maps.
     */
    public static HashMap<String, Integer> getStateCodes() {
        return stateCodes;
    }

    private static void routeKindEvent(CommandData message) {
        switch (message.type) {
            case 3:
                applyKindSet((com.albenix.estmeshmobile.client.game.PlayerRoomSnapshot) message.data);
                break;
            case 5:
                applyKindBatch((com.albenix.estmeshmobile.client.game.PreviewListResponse) message.data);
                break;
            case 7:
                applyKindClear((com.albenix.estmeshmobile.client.game.PlayerStatusUpdate) message.data);
                break;
            case 13:
                applyKindReset((com.albenix.estmeshmobile.client.game.PlayerMemberInfo) message.data);
                break;
            case 25:
                applyKindDelta((com.albenix.estmeshmobile.client.game.UserRoundScore) message.data);
                break;
        }
    }

    public static HashMap<String, Integer> getModeCodes() {
        return modeCodes;
    }

    /**
     * Here type 7 goes to applyFlagReset and type 13 to applyFlagClear, the opposite pairing of
     * names from routeItemEvent. Both methods set status 1 and drop the flagCodes entry, so the
     * outcome is the same.
     */
    private static void routeFlagEvent(CommandData message) {
        switch (message.type) {
            case 3:
                applyFlagSet((com.albenix.estmeshmobile.client.lobby2.PlayerRoomRequest) message.data);
                break;
            case 5:
                applyFlagSnapshot((com.albenix.estmeshmobile.client.lobby2.RoomListResponse) message.data);
                break;
            case 7:
                applyFlagReset((com.albenix.estmeshmobile.client.lobby2.PlayerRoomUpdate) message.data);
                break;
            case 13:
                applyFlagClear((com.albenix.estmeshmobile.client.lobby2.PlayerRoomInfo) message.data);
                break;
            case 25:
                applyFlagDelta((com.albenix.estmeshmobile.client.lobby2.PlayerRoundScore) message.data);
                break;
        }
    }

    public static HashMap<String, Integer> getKindCodes() {
        return kindCodes;
    }

    public static HashMap<String, Integer> getFlagCodes() {
        return flagCodes;
    }

    /**
     * Creates the instance on the first call and returns the same object until stop clears it. The
     * data lives in static fields, not in the instance.
     */
    public static ResourceTracker getInstance() {
        if (instance == null) {
            instance = new ResourceTracker();
        }
        return instance;
    }

    /**
     * Clears current, the user collections and all four room maps without notifying any listener;
     * socket registration and listener lists are left untouched.
     */
    private static void reset() {
        current = null;
        itemsById.clear();
        stateCodes.clear();
        modeCodes.clear();
        kindCodes.clear();
        flagCodes.clear();
        items.clear();
        itemIds.clear();
    }

    /**
     * Fired by every apply method except applyFlagBatch, which notifies state listeners instead.
     * The add, remove and update paths use their own listener lists.
     */
    private static void notifyRefresh() {
        if (refreshListeners.size() > 0) {
            for (RefreshListener listener : copyOf(refreshListeners)) {
                listener.onRefresh();
            }
        }
    }

    /**
     * Adds this instance to SocketClient's listener lists; start is its only caller here.
     */
    private void register() {
        SocketClient.messageListeners.add(this);
        SocketClient.disconnectListeners.add(this);
    }

    private void unregister() {
        SocketClient.messageListeners.remove(this);
        SocketClient.disconnectListeners.remove(this);
    }

    /**
     * Routes by category: 1 goes to the user-list router, and 5, 6, 8 and 7 go to the routers that
     * write stateCodes, modeCodes, kindCodes and flagCodes respectively. Any other category is
     * ignored.
     */
    @Override
    public void onMessage(CommandData data) {
        if (data.category == 1) {
            routeCoreEvent(data);
        }
        else if (data.category == 5) {
            routeItemEvent(data);
        }
        else if (data.category == 6) {
            routeModeEvent(data);
        }
        else if (data.category == 8) {
            routeKindEvent(data);
        }
        else if (data.category == 7) {
            routeFlagEvent(data);
        }
    }

    /**
     * On disconnect only the cached data is dropped. Listeners, socket registration and the
     * instance stay in place, and no listener is told.
     */
    @Override
    public void onDisconnected() {
        reset();
    }

    /**
     * Must be called on the instance from getInstance before the tracker receives any socket
     * message.
     */
    public void start() {
        register();
        initialized = true;
    }

    /**
     * Unregistering first keeps socket callbacks from refilling the cache after reset. Clearing
     * instance makes the next getInstance build a fresh object, which then needs start again.
     */
    public void stop() {
        unregister();
        reset();
        updateListeners.clear();
        addListeners.clear();
        removeListeners.clear();
        stateListeners.clear();
        refreshListeners.clear();
        messageListeners.clear();
        instance = null;
        initialized = false;
    }
}
