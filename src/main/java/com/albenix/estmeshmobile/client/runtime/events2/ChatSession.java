/*
 * Keeps a client-side copy of the logged-in user's account and turns server replies into typed
 * events for registered listeners. Outgoing requests go through the send methods to SocketClient
 * under category 4. Incoming CommandData of category 4 reaches onMessage and is routed by type in
 * onEvent to an on-handler. When the reply reports success, that handler updates the cached
 * UserAccount and the friend, enemy and quick-reply name lists derived from it, then passes a
 * wrapped event to exactly one listener list. All data and listener lists are static and shared,
 * so start must run before replies arrive, and an account reply must set the session before the
 * friend, enemy, shortcut, settings or score handlers run.
 */
package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.dto.CommandData;
import com.albenix.estmeshmobile.client.messages.ChatShortcutCall;
import com.albenix.estmeshmobile.client.messages.ChatShortcutPayloadCall;
import com.albenix.estmeshmobile.client.messages.ContactCall;
import com.albenix.estmeshmobile.client.messages.EmptyAck;
import com.albenix.estmeshmobile.client.messages.EmptyEvent;
import com.albenix.estmeshmobile.client.messages.EmptyMessage;
import com.albenix.estmeshmobile.client.messages.EmptyNotice;
import com.albenix.estmeshmobile.client.messages.EmptyQuery;
import com.albenix.estmeshmobile.client.messages.EmptyReply;
import com.albenix.estmeshmobile.client.messages.EnemyAddCall;
import com.albenix.estmeshmobile.client.messages.EnemyAddRequest;
import com.albenix.estmeshmobile.client.messages.EnemyEntry;
import com.albenix.estmeshmobile.client.messages.EnemyCall;
import com.albenix.estmeshmobile.client.messages.EnemyRequest;
import com.albenix.estmeshmobile.client.messages.FriendAddCall;
import com.albenix.estmeshmobile.client.messages.FriendAddRequest;
import com.albenix.estmeshmobile.client.messages.FriendEntry;
import com.albenix.estmeshmobile.client.messages.FriendRemoveCall;
import com.albenix.estmeshmobile.client.messages.FriendRemoveRequest;
import com.albenix.estmeshmobile.client.messages.PasswordChangeCall;
import com.albenix.estmeshmobile.client.messages.RankBoardList;
import com.albenix.estmeshmobile.client.messages.RankBoardResult;
import com.albenix.estmeshmobile.client.messages.ResultResponse;
import com.albenix.estmeshmobile.client.messages.RoundScoreDataCall;
import com.albenix.estmeshmobile.client.messages.RoundScoreReportCall;
import com.albenix.estmeshmobile.client.messages.EmptySignal;
import com.albenix.estmeshmobile.client.messages.ServerTimeResponse;
import com.albenix.estmeshmobile.client.messages.SessionRequest;
import com.albenix.estmeshmobile.client.messages.EmptyUpdate;
import com.albenix.estmeshmobile.client.messages.SettingsCall;
import com.albenix.estmeshmobile.client.messages.UserAccount;
import com.albenix.estmeshmobile.client.messages.LoginRequest;
import com.albenix.estmeshmobile.client.messages.UserAccountResponse;
import com.albenix.estmeshmobile.client.messages.UserRoundScoreCall;
import com.albenix.estmeshmobile.client.messages.UserRoundScoreRequest;
import com.albenix.estmeshmobile.client.messages.UserRoundScoreUpdate;
import com.albenix.estmeshmobile.client.messages.UserRoundScoreUpdateCall;
import com.albenix.estmeshmobile.client.messages.UserShortcutInfo;
import com.albenix.estmeshmobile.client.network.DisconnectListener;
import com.albenix.estmeshmobile.client.network.MessageListener;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.runtime.events2.holder.ChatShortcutAddEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.ChatShortcutRemoveEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.ContactEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EmptyAckEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EmptyMessageEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EmptyNoticeEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EmptyReplyEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EnemyAddEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EnemyRemoveEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendAddEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendRemoveEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.PasswordChangeEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.RankBoardListEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.RankBoardResultEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.ResultEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.RoundScoreDataEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.RoundScoreReportEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.ServerTimeEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.SessionEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.SettingsEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.UserAccountEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.UserRoundScoreEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.UserRoundScoreUpdateEvent;

import java.util.ArrayList;
import java.util.Date;

/**
 * Only one instance is used, as the object SocketClient calls back; the cached data and listener
 * lists are static, so the static helpers reach them without that instance.
 */
public final class ChatSession implements MessageListener, DisconnectListener {
    /**
     * Created lazily by getInstance and set back to null by stop, so a later getInstance builds a
     * fresh object that must be started again.
     */
    private static ChatSession instance;
    private static boolean started;

    /**
     * Last time parsed from a server-time reply; null until one arrives, and null again after
     * reset or a disconnect.
     */
    private static Date serverTime = null;
    /**
     * Account from the last account reply; the add, remove, settings, password and score handlers
     * dereference it, so it must be non-null when they run.
     */
    private static UserAccount session = null;

    /**
     * Names derived from session.friends and session.enemies, kept free of exact duplicates by the
     * add paths and rebuilt from scratch on every account reply.
     */
    private static final ArrayList<String> friendNames = new ArrayList<String>();
    private static final ArrayList<String> enemyNames = new ArrayList<String>();
    /**
     * Text of the user's chat shortcuts, or a fixed default list of eleven entries when the
     * account has none.
     */
    private static final ArrayList<String> quickReplies = new ArrayList<String>();

    /**
     * Each list feeds exactly one dispatch method, and the pairing is set there, not by the field
     * name: rosterListeners get UserAccountEvent, chatListeners RankBoardResultEvent,
     * contactListeners ServerTimeEvent, messageListeners ResultEvent, groupListeners
     * FriendRemoveEvent.
     */
    private static final ArrayList<InputListener> rosterListeners = new ArrayList<InputListener>();
    private static final ArrayList<OpenListener> chatListeners = new ArrayList<OpenListener>();
    private static final ArrayList<RequestListener> contactListeners = new ArrayList<RequestListener>();
    private static final ArrayList<StatusListener> messageListeners = new ArrayList<StatusListener>();
    private static final ArrayList<ResultListener> groupListeners = new ArrayList<ResultListener>();

    /**
     * settingsListeners get ContactEvent, statsListeners SettingsEvent, quickReplyListeners
     * FriendAddEvent, presenceListeners EnemyAddEvent, readListeners EnemyRemoveEvent.
     */
    private static final ArrayList<NoticeListener> settingsListeners = new ArrayList<NoticeListener>();
    private static final ArrayList<DataListener> statsListeners = new ArrayList<DataListener>();
    private static final ArrayList<ErrorListener> quickReplyListeners = new ArrayList<ErrorListener>();
    private static final ArrayList<SaveListener> presenceListeners = new ArrayList<SaveListener>();
    private static final ArrayList<SyncListener> readListeners = new ArrayList<SyncListener>();

    /**
     * typingListeners get PasswordChangeEvent, sentListeners ChatShortcutAddEvent,
     * deliveryListeners ChatShortcutRemoveEvent, contactAddListeners EmptyMessageEvent,
     * groupAddListeners EmptyNoticeEvent.
     */
    private static final ArrayList<AlertListener> typingListeners = new ArrayList<AlertListener>();
    private static final ArrayList<LoadListener> sentListeners = new ArrayList<LoadListener>();
    private static final ArrayList<ConfigListener> deliveryListeners = new ArrayList<ConfigListener>();
    private static final ArrayList<TimeoutListener> contactAddListeners = new ArrayList<TimeoutListener>();
    private static final ArrayList<ProgressListener> groupAddListeners = new ArrayList<ProgressListener>();

    /**
     * countersListeners get UserRoundScoreEvent, typingNoticeListeners SessionEvent,
     * statusListeners RoundScoreDataEvent, callListeners RankBoardListEvent, stateListeners
     * UserRoundScoreUpdateEvent.
     */
    private static final ArrayList<PauseListener> countersListeners = new ArrayList<PauseListener>();
    private static final ArrayList<ResponseListener> typingNoticeListeners = new ArrayList<ResponseListener>();
    private static final ArrayList<UpdateListener> statusListeners = new ArrayList<UpdateListener>();
    private static final ArrayList<CloseListener> callListeners = new ArrayList<CloseListener>();
    private static final ArrayList<ResumeListener> stateListeners = new ArrayList<ResumeListener>();

    /**
     * blockListeners get EmptyAckEvent, totalsListeners RoundScoreReportEvent, infoListeners
     * EmptyReplyEvent.
     */
    private static final ArrayList<StartListener> blockListeners = new ArrayList<StartListener>();
    private static final ArrayList<StopListener> totalsListeners = new ArrayList<StopListener>();
    private static final ArrayList<OutputListener> infoListeners = new ArrayList<OutputListener>();

    /**
     * Private, so the only instance comes from getInstance.
     */
    private ChatSession() {
    }

    /**
     * Shallow snapshot taken before each dispatch; a listener added or removed while a dispatch
     * runs only affects the next dispatch.
     */
    private static <T> ArrayList<T> copyList(ArrayList<T> values) {
        return new ArrayList<T>(values);
    }

    public static Date getServerTime() {
        return serverTime;
    }

    /**
     * On success, drops the first cached shortcut that matches the request ignoring case, then
     * removes the exact text from quickReplies; the event is dispatched whether or not the server
     * reported success.
     */
    private static void onChatShortcutRemoved(ChatShortcutPayloadCall call) {
        if (call.result) {
            UserShortcutInfo match = null;

            for (UserShortcutInfo info : session.chatShortcuts) {
                if (info.chatShortcut.equalsIgnoreCase(call.request.chatShortcut)) {
                    match = info;
                    break;
                }
            }

            if (match != null) {
                session.chatShortcuts.remove(match);
            }

            // ArrayList.remove(Object) compares with equals, so only the first entry with
            // identical case is removed here, even though the session match above ignores case.
            quickReplies.remove(call.request.chatShortcut);

            // When the last shortcut is gone, the list falls back to the same eleven defaults that
            // onUserAccount uses, so a successful removal never leaves quickReplies empty;
            // removing the only shortcut leaves exactly these eleven entries.
            if (session.chatShortcuts.size() == 0) {
                quickReplies.clear();
                quickReplies.add("Alsalam 3lykom wa ra7mat Allah wa barakatoh");
                quickReplies.add("W3lykom alsalam wa ra7mat Allah wa barakatoh");
                quickReplies.add("BRB");
                quickReplies.add("TYT");
                quickReplies.add("I have to go, sorry all");
                quickReplies.add("Sorry");
                quickReplies.add("NVM");
                quickReplies.add("Back");
                quickReplies.add("WB");
                quickReplies.add("ISA");
                quickReplies.add("Fast please");
            }
        }

        // Dispatched after the lists are updated, so deliveryListeners already read the new
        // quickReplies.
        dispatchChatShortcutRemoveEvent(new ChatShortcutRemoveEvent(call));
    }

    /**
     * Only sends the request; the cache changes later, when an EnemyCall with result true reaches
     * onEnemyRemoved.
     */
    public static void sendEnemyRemove(EnemyRequest request) {
        SocketClient.send(4, 19, request);
    }

    /**
     * Same pattern as onChatShortcutRemoved, but for enemies: the first session entry that matches
     * ignoring case is removed, then the exact name is removed from enemyNames.
     */
    private static void onEnemyRemoved(EnemyCall call) {
        if (call.result) {
            EnemyEntry entry = null;

            for (EnemyEntry value : session.enemies) {
                if (value.enemyUserName.equalsIgnoreCase(call.request.enemyUserName)) {
                    entry = value;
                    break;
                }
            }

            if (entry != null) {
                session.enemies.remove(entry);
            }

            enemyNames.remove(call.request.enemyUserName);
        }

        dispatchEnemyRemoveEvent(new EnemyRemoveEvent(call));
    }

    /**
     * Only sends the request; the friend lists change when a successful FriendRemoveCall reaches
     * onFriendRemoved.
     */
    public static void sendFriendRemove(FriendRemoveRequest request) {
        SocketClient.send(4, 17, request);
    }

    /**
     * Same pattern as onEnemyRemoved, applied to session.friends and friendNames.
     */
    private static void onFriendRemoved(FriendRemoveCall call) {
        if (call.result) {
            FriendEntry entry = null;

            for (FriendEntry value : session.friends) {
                if (value.friendUserName.equalsIgnoreCase(call.request.friendUserName)) {
                    entry = value;
                    break;
                }
            }

            if (entry != null) {
                session.friends.remove(entry);
            }

            friendNames.remove(call.request.friendUserName);
        }

        dispatchFriendRemoveEvent(new FriendRemoveEvent(call));
    }

    /**
     * Copies the three settings from the request echoed in the reply into the cached user data,
     * and only on success, so a rejected change leaves the cache as it was.
     */
    private static void onProfileUpdated(SettingsCall call) {
        if (call.result) {
            session.userData.muteSounds = call.request.muteSounds;
            session.userData.fastSend = call.request.fastSend;
            session.userData.chatForeColor = call.request.chatForeColor;
        }

        dispatchProfileEvent(new SettingsEvent(call));
    }

    /**
     * The email and phone values come from the request carried in the reply, not from any value
     * the server computed.
     */
    private static void onStatusUpdated(ContactCall call) {
        if (call.result) {
            session.userData.emailAddress = call.request.emailAddress;
            session.userData.phoneNumber = call.request.phoneNumber;
        }

        dispatchStatusEvent(new ContactEvent(call));
    }

    /**
     * Adds the request's deltas to the running totals. With 10 rounds and score 400 cached, a
     * successful call carrying rounds 3 and score 120 leaves 13 and 520. A failed call changes
     * nothing, and a reply handled twice is counted twice.
     */
    private static void onCounterAdded(RoundScoreDataCall call) {
        if (call.result) {
            session.userData.estimationCplsPlayedRounds += call.request.rounds;
            session.userData.estimationCplsScore += call.request.score;
        }

        dispatchSyncEvent(new RoundScoreDataEvent(call));
    }

    /**
     * Only sends the request; the estimation totals change in onCountersUpdated.
     */
    public static void sendUserRoundScore(UserRoundScoreRequest request) {
        SocketClient.send(4, 41, request);
    }

    /**
     * Same accumulation as onCounterAdded, but on estimationPlayedRounds and estimationScore.
     */
    private static void onCountersUpdated(UserRoundScoreCall call) {
        if (call.result) {
            session.userData.estimationPlayedRounds += call.request.rounds;
            session.userData.estimationScore += call.request.score;
        }

        dispatchCountersEvent(new UserRoundScoreEvent(call));
    }

    /**
     * Same accumulation, applied to the jacks round and score totals.
     */
    private static void onTotalsUpdated(RoundScoreReportCall call) {
        if (call.result) {
            session.userData.jacksPlayedRounds += call.request.rounds;
            session.userData.jacksScore += call.request.score;
        }

        dispatchTotalsEvent(new RoundScoreReportEvent(call));
    }

    /**
     * Caches the new password on success; addFriend, addEnemy and the remove helpers read the
     * password from here, so later requests carry the new value.
     */
    private static void onPasswordChanged(PasswordChangeCall call) {
        if (call.result) {
            session.userData.password = call.request.newPassword;
        }

        dispatchPasswordChangeEvent(new PasswordChangeEvent(call));
    }

    /**
     * Only sends the request; the tarneeb totals change in onStatsUpdated.
     */
    public static void sendUserRoundScoreUpdate(UserRoundScoreUpdate request) {
        SocketClient.send(4, 45, request);
    }

    /**
     * Same accumulation, applied to the tarneeb round and score totals.
     */
    private static void onStatsUpdated(UserRoundScoreUpdateCall call) {
        if (call.result) {
            session.userData.tarneebPlayedRounds += call.request.rounds;
            session.userData.tarneebScore += call.request.score;
        }

        dispatchStatsEvent(new UserRoundScoreUpdateEvent(call));
    }

    public static void sendEmptyQuery(EmptyQuery request) {
        SocketClient.send(4, 10, request);
    }

    public static void sendRegistration(LoginRequest request) {
        SocketClient.send(4, 15, request);
    }

    /**
     * Pass-through: no cached state changes before infoListeners are called.
     */
    private static void onEmptyReply(EmptyReply reply) {
        dispatchEmptyReplyEvent(new EmptyReplyEvent(reply));
    }

    /**
     * Adds a shortcut only when none matches ignoring case, so text that differs from an existing
     * shortcut only in case is neither stored nor added to quickReplies. The new entry is tagged
     * with the current user's name.
     */
    private static void onChatShortcutAdded(ChatShortcutCall call) {
        if (call.result) {
            UserShortcutInfo match = null;

            for (UserShortcutInfo info : session.chatShortcuts) {
                if (info.chatShortcut.equalsIgnoreCase(call.request.chatShortcut)) {
                    match = info;
                    break;
                }
            }

            if (match == null) {
                UserShortcutInfo added = new UserShortcutInfo();
                added.userName = session.userData.userName;
                added.chatShortcut = call.request.chatShortcut;
                session.chatShortcuts.add(added);
                quickReplies.add(added.chatShortcut);
            }
        }

        dispatchChatShortcutAddEvent(new ChatShortcutAddEvent(call));
    }

    public static void sendEnemyAdd(EnemyAddRequest request) {
        SocketClient.send(4, 51, request);
    }

    /**
     * Creates an EnemyEntry only when no cached name matches ignoring case, and in that branch
     * also appends the name to enemyNames.
     */
    private static void onEnemyAdded(EnemyAddCall call) {
        if (call.result) {
            EnemyEntry entry = null;

            for (EnemyEntry value : session.enemies) {
                if (value.enemyUserName.equalsIgnoreCase(call.request.enemyUserName)) {
                    entry = value;
                    break;
                }
            }

            if (entry == null) {
                EnemyEntry added = new EnemyEntry();
                added.userName = session.userData.userName;
                added.enemyUserName = call.request.enemyUserName;
                session.enemies.add(added);
                enemyNames.add(added.enemyUserName);
            }

            // Covers a session that already held the entry while enemyNames did not. contains uses
            // exact equals, so a name that differs only in case from a listed one is still
            // appended.
            if (!enemyNames.contains(call.request.enemyUserName)) {
                enemyNames.add(call.request.enemyUserName);
            }
        }

        dispatchEnemyAddEvent(new EnemyAddEvent(call));
    }

    /**
     * Pass-through to contactAddListeners with no state change.
     */
    private static void onEmptyMessage(EmptyMessage message) {
        dispatchEmptyMessageEvent(new EmptyMessageEvent(message));
    }

    /**
     * Pass-through to groupAddListeners with no state change.
     */
    private static void onEmptyNotice(EmptyNotice notice) {
        dispatchEmptyNoticeEvent(new EmptyNoticeEvent(notice));
    }

    public static void sendFriendAdd(FriendAddRequest request) {
        SocketClient.send(4, 49, request);
    }

    /**
     * Unlike onEnemyAdded, friendNames is updated only through the contains check below, which
     * appends the name once even when the session already had the entry.
     */
    private static void onFriendAdded(FriendAddCall call) {
        if (call.result) {
            FriendEntry entry = null;

            for (FriendEntry value : session.friends) {
                if (value.friendUserName.equalsIgnoreCase(call.request.friendUserName)) {
                    entry = value;
                    break;
                }
            }

            if (entry == null) {
                FriendEntry added = new FriendEntry();
                added.userName = session.userData.userName;
                added.friendUserName = call.request.friendUserName;
                session.friends.add(added);
            }

            if (!friendNames.contains(call.request.friendUserName)) {
                friendNames.add(call.request.friendUserName);
            }
        }

        dispatchFriendAddEvent(new FriendAddEvent(call));
    }

    /**
     * Pass-through to callListeners with no state change.
     */
    private static void onRankBoardList(RankBoardList list) {
        dispatchRankBoardListEvent(new RankBoardListEvent(list));
    }

    /**
     * Sends the given EmptyAck as the payload; requestRoster calls this with a new instance.
     */
    public static void sendSession(EmptyAck request) {
        SocketClient.send(4, 7, request);
    }

    private static void onSessionResponse(EmptyUpdate response) {
        dispatchSessionEvent(new SessionEvent(response));
    }

    /**
     * Only sends the request; the session and the derived lists are filled when the reply reaches
     * onUserAccount.
     */
    public static void sendUserAccountRequest(SessionRequest request) {
        SocketClient.send(4, 1, request);
    }

    /**
     * Replaces the cached account wholesale and rebuilds all three lists from it. A null account
     * clears the session but leaves the lists with their previous contents, and the event is still
     * dispatched in both cases.
     */
    private static void onUserAccount(UserAccountResponse response) {
        session = response.userAccount;

        if (session != null) {
            friendNames.clear();
            // Removes exact-name duplicates while keeping the first occurrence, so friends A, B, A
            // give [A, B]; session.friends and session.enemies must be non-null here.
            for (FriendEntry entry : session.friends) {
                if (!friendNames.contains(entry.friendUserName)) {
                    friendNames.add(entry.friendUserName);
                }
            }

            enemyNames.clear();
            for (EnemyEntry entry : session.enemies) {
                if (!enemyNames.contains(entry.enemyUserName)) {
                    enemyNames.add(entry.enemyUserName);
                }
            }

            // Shortcuts are copied in order without removing duplicates; an account with none gets
            // the eleven defaults below instead.
            quickReplies.clear();
            if (session.chatShortcuts.size() > 0) {
                for (UserShortcutInfo info : session.chatShortcuts) {
                    quickReplies.add(info.chatShortcut);
                }
            } else {
                quickReplies.clear();
                quickReplies.add("Alsalam 3lykom wa ra7mat Allah wa barakatoh");
                quickReplies.add("W3lykom alsalam wa ra7mat Allah wa barakatoh");
                quickReplies.add("BRB");
                quickReplies.add("TYT");
                quickReplies.add("I have to go, sorry all");
                quickReplies.add("Sorry");
                quickReplies.add("NVM");
                quickReplies.add("Back");
                quickReplies.add("WB");
                quickReplies.add("ISA");
                quickReplies.add("Fast please");
            }
        }

        // Dispatched after the session and lists are rebuilt, so rosterListeners can read
        // getSession and the name lists right away.
        dispatchUserAccountEvent(new UserAccountEvent(response));
    }

    /**
     * Pass-through to chatListeners with no state change.
     */
    private static void onRankBoardResult(RankBoardResult result) {
        dispatchRankBoardResultEvent(new RankBoardResultEvent(result));
    }

    /**
     * Pass-through to messageListeners with no state change.
     */
    private static void onResultResponse(ResultResponse response) {
        dispatchResultEvent(new ResultEvent(response));
    }

    public static void sendServerTimeRequest(EmptySignal request) {
        SocketClient.send(4, 5, request);
    }

    /**
     * Date.parse reads the text in the legacy java.util.Date formats and throws
     * IllegalArgumentException when it cannot parse it, so such text propagates out of onMessage
     * and no event is sent. Null text keeps the previous serverTime, and the event is still
     * dispatched.
     */
    private static void onServerTime(ServerTimeResponse response) {
        if (response.serverTime != null) {
            serverTime = new Date(Date.parse(response.serverTime));
        }

        dispatchServerTimeEvent(new ServerTimeEvent(response));
    }

    /**
     * requestProfile calls this with a new EmptyEvent.
     */
    public static void sendEvent(EmptyEvent request) {
        SocketClient.send(4, 11, request);
    }

    private static void onEmptyAck(EmptyAck ack) {
        dispatchEmptyAckEvent(new EmptyAckEvent(ack));
    }

    // Listeners are notified from a copy so they may unregister while being called.
    private static void dispatchEmptyReplyEvent(EmptyReplyEvent event) {
        // The size check only avoids copying an empty list. Listeners run in order on the thread
        // that delivered the message, so an exception thrown by one skips the rest.
        if (infoListeners.size() > 0) {
            for (OutputListener listener : copyList(infoListeners)) {
                listener.onOutput(event);
            }
        }
    }

    private static void dispatchChatShortcutAddEvent(ChatShortcutAddEvent event) {
        if (sentListeners.size() > 0) {
            for (LoadListener listener : copyList(sentListeners)) {
                listener.onLoad(event);
            }
        }
    }

    private static void dispatchEnemyAddEvent(EnemyAddEvent event) {
        if (presenceListeners.size() > 0) {
            for (SaveListener listener : copyList(presenceListeners)) {
                listener.onSave(event);
            }
        }
    }

    private static void dispatchEmptyMessageEvent(EmptyMessageEvent event) {
        if (contactAddListeners.size() > 0) {
            for (TimeoutListener listener : copyList(contactAddListeners)) {
                listener.onTimeout(event);
            }
        }
    }

    private static void dispatchEmptyNoticeEvent(EmptyNoticeEvent event) {
        if (groupAddListeners.size() > 0) {
            for (ProgressListener listener : copyList(groupAddListeners)) {
                listener.onProgress(event);
            }
        }
    }

    /**
     * FriendAddEvent listeners are held in quickReplyListeners and registered through
     * addContactListener.
     */
    private static void dispatchFriendAddEvent(FriendAddEvent event) {
        if (quickReplyListeners.size() > 0) {
            for (ErrorListener listener : copyList(quickReplyListeners)) {
                listener.onError(event);
            }
        }
    }

    private static void dispatchRankBoardListEvent(RankBoardListEvent event) {
        if (callListeners.size() > 0) {
            for (CloseListener listener : copyList(callListeners)) {
                listener.onClose(event);
            }
        }
    }

    private static void dispatchSessionEvent(SessionEvent event) {
        if (typingNoticeListeners.size() > 0) {
            for (ResponseListener listener : copyList(typingNoticeListeners)) {
                listener.onResponse(event);
            }
        }
    }

    /**
     * rosterListeners are registered through addRosterListener.
     */
    private static void dispatchUserAccountEvent(UserAccountEvent event) {
        if (rosterListeners.size() > 0) {
            for (InputListener listener : copyList(rosterListeners)) {
                listener.onInput(event);
            }
        }
    }

    private static void dispatchRankBoardResultEvent(RankBoardResultEvent event) {
        if (chatListeners.size() > 0) {
            for (OpenListener listener : copyList(chatListeners)) {
                listener.onOpen(event);
            }
        }
    }

    private static void dispatchResultEvent(ResultEvent event) {
        if (messageListeners.size() > 0) {
            for (StatusListener listener : copyList(messageListeners)) {
                listener.onStatus(event);
            }
        }
    }

    private static void dispatchServerTimeEvent(ServerTimeEvent event) {
        if (contactListeners.size() > 0) {
            for (RequestListener listener : copyList(contactListeners)) {
                listener.onRequest(event);
            }
        }
    }

    private static void dispatchEmptyAckEvent(EmptyAckEvent event) {
        if (blockListeners.size() > 0) {
            for (StartListener listener : copyList(blockListeners)) {
                listener.onStart(event);
            }
        }
    }

    /**
     * Called only after onChatShortcutRemoved has finished its list changes, including the
     * fallback to the defaults.
     */
    private static void dispatchChatShortcutRemoveEvent(ChatShortcutRemoveEvent event) {
        if (deliveryListeners.size() > 0) {
            for (ConfigListener listener : copyList(deliveryListeners)) {
                listener.onConfig(event);
            }
        }
    }

    private static void dispatchEnemyRemoveEvent(EnemyRemoveEvent event) {
        if (readListeners.size() > 0) {
            for (SyncListener listener : copyList(readListeners)) {
                listener.onSync(event);
            }
        }
    }

    private static void dispatchFriendRemoveEvent(FriendRemoveEvent event) {
        if (groupListeners.size() > 0) {
            for (ResultListener listener : copyList(groupListeners)) {
                listener.onResult(event);
            }
        }
    }

    private static void dispatchProfileEvent(SettingsEvent event) {
        if (statsListeners.size() > 0) {
            for (DataListener listener : copyList(statsListeners)) {
                listener.onData(event);
            }
        }
    }

    private static void dispatchStatusEvent(ContactEvent event) {
        if (settingsListeners.size() > 0) {
            for (NoticeListener listener : copyList(settingsListeners)) {
                listener.onNotice(event);
            }
        }
    }

    private static void dispatchSyncEvent(RoundScoreDataEvent event) {
        if (statusListeners.size() > 0) {
            for (UpdateListener listener : copyList(statusListeners)) {
                listener.onUpdate(event);
            }
        }
    }

    private static void dispatchCountersEvent(UserRoundScoreEvent event) {
        if (countersListeners.size() > 0) {
            for (PauseListener listener : copyList(countersListeners)) {
                listener.onPause(event);
            }
        }
    }

    private static void dispatchTotalsEvent(RoundScoreReportEvent event) {
        if (totalsListeners.size() > 0) {
            for (StopListener listener : copyList(totalsListeners)) {
                listener.onStop(event);
            }
        }
    }

    private static void dispatchPasswordChangeEvent(PasswordChangeEvent event) {
        if (typingListeners.size() > 0) {
            for (AlertListener listener : copyList(typingListeners)) {
                listener.onAlert(event);
            }
        }
    }

    private static void dispatchStatsEvent(UserRoundScoreUpdateEvent event) {
        if (stateListeners.size() > 0) {
            for (ResumeListener listener : copyList(stateListeners)) {
                listener.onResume(event);
            }
        }
    }

    /**
     * Registers for ResultEvent. Duplicates are detected with equals, so a listener is called at
     * most once per event.
     */
    public static void addMessageListener(StatusListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /**
     * Registers for EnemyAddEvent through presenceListeners.
     */
    public static void addPresenceListener(SaveListener listener) {
        if (!presenceListeners.contains(listener)) {
            presenceListeners.add(listener);
        }
    }

    /**
     * Registers for FriendAddEvent, because quickReplyListeners is the list that
     * dispatchFriendAddEvent reads.
     */
    public static void addContactListener(ErrorListener listener) {
        if (!quickReplyListeners.contains(listener)) {
            quickReplyListeners.add(listener);
        }
    }

    /**
     * Registers for SessionEvent.
     */
    public static void addTypingNoticeListener(ResponseListener listener) {
        if (!typingNoticeListeners.contains(listener)) {
            typingNoticeListeners.add(listener);
        }
    }

    /**
     * Registers for UserAccountEvent.
     */
    public static void addRosterListener(InputListener listener) {
        if (!rosterListeners.contains(listener)) {
            rosterListeners.add(listener);
        }
    }

    /**
     * Registers for ServerTimeEvent through contactListeners.
     */
    public static void addProfileListener(RequestListener listener) {
        if (!contactListeners.contains(listener)) {
            contactListeners.add(listener);
        }
    }

    /**
     * Registers for EmptyAckEvent.
     */
    public static void addBlockListener(StartListener listener) {
        if (!blockListeners.contains(listener)) {
            blockListeners.add(listener);
        }
    }

    /**
     * Registers for ChatShortcutAddEvent through sentListeners.
     */
    public static void addSentListener(LoadListener listener) {
        if (!sentListeners.contains(listener)) {
            sentListeners.add(listener);
        }
    }

    /**
     * Registers for PasswordChangeEvent through typingListeners.
     */
    public static void addTypingListener(AlertListener listener) {
        if (!typingListeners.contains(listener)) {
            typingListeners.add(listener);
        }
    }

    /**
     * Registers for FriendRemoveEvent through groupListeners.
     */
    public static void addGroupListener(ResultListener listener) {
        if (!groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    /**
     * Registers for EnemyRemoveEvent through readListeners.
     */
    public static void addReadListener(SyncListener listener) {
        if (!readListeners.contains(listener)) {
            readListeners.add(listener);
        }
    }

    /**
     * Registers for RankBoardResultEvent through chatListeners.
     */
    public static void addChatListener(OpenListener listener) {
        if (!chatListeners.contains(listener)) {
            chatListeners.add(listener);
        }
    }

    /**
     * Fills the request from the cached user name and password, so a session must already be
     * loaded. The name is sent as given, and friendNames changes only when a successful reply
     * reaches onFriendAdded.
     */
    public static void addFriend(String text) {
        FriendAddRequest friendAddRequest = new FriendAddRequest();

        friendAddRequest.userName = session.userData.userName;
        friendAddRequest.password = session.userData.password;
        friendAddRequest.friendUserName = text;

        sendFriendAdd(friendAddRequest);
    }

    /**
     * Each case casts data to the class its handler expects, so a payload of another class throws
     * ClassCastException. Types with no case fall to default and are dropped without any event.
     */
    private static void onEvent(CommandData commandData) {
        switch (commandData.type) {
            case 2:
                onUserAccount((UserAccountResponse) commandData.data);
                break;
            case 16:
                onResultResponse((ResultResponse) commandData.data);
                break;
            case 6:
                onServerTime((ServerTimeResponse) commandData.data);
                break;
            case 4:
                onSessionResponse((EmptyUpdate) commandData.data);
                break;
            case 12:
                onRankBoardList((RankBoardList) commandData.data);
                break;
            case 7:
                onEmptyAck((EmptyAck) commandData.data);
                break;
            case 8:
                onRankBoardResult((RankBoardResult) commandData.data);
                break;
            case 26:
                onEmptyReply((EmptyReply) commandData.data);
                break;
            case 50:
                onFriendAdded((FriendAddCall) commandData.data);
                break;
            case 52:
                onEnemyAdded((EnemyAddCall) commandData.data);
                break;
            case 54:
                onChatShortcutAdded((ChatShortcutCall) commandData.data);
                break;
            case 24:
                onEmptyMessage((EmptyMessage) commandData.data);
                break;
            case 14:
                onEmptyNotice((EmptyNotice) commandData.data);
                break;
            case 30:
                onPasswordChanged((PasswordChangeCall) commandData.data);
                break;
            case 38:
                onStatusUpdated((ContactCall) commandData.data);
                break;
            case 40:
                onProfileUpdated((SettingsCall) commandData.data);
                break;
            case 42:
                onCountersUpdated((UserRoundScoreCall) commandData.data);
                break;
            case 44:
                onCounterAdded((RoundScoreDataCall) commandData.data);
                break;
            case 46:
                onStatsUpdated((UserRoundScoreUpdateCall) commandData.data);
                break;
            case 48:
                onTotalsUpdated((RoundScoreReportCall) commandData.data);
                break;
            case 18:
                onFriendRemoved((FriendRemoveCall) commandData.data);
                break;
            case 20:
                onEnemyRemoved((EnemyCall) commandData.data);
                break;
            case 22:
                onChatShortcutRemoved((ChatShortcutPayloadCall) commandData.data);
                break;
            default:
                break;
        }
    }

    /**
     * Removal compares with equals and does nothing for a listener that was never registered; the
     * same holds for every remove method below.
     */
    public static void removeMessageListener(StatusListener listener) {
        messageListeners.remove(listener);
    }

    public static void removePresenceListener(SaveListener listener) {
        presenceListeners.remove(listener);
    }

    public static void removeContactListener(ErrorListener listener) {
        quickReplyListeners.remove(listener);
    }

    public static void removeTypingNoticeListener(ResponseListener listener) {
        typingNoticeListeners.remove(listener);
    }

    public static void removeRosterListener(InputListener listener) {
        rosterListeners.remove(listener);
    }

    public static void removeProfileListener(RequestListener listener) {
        contactListeners.remove(listener);
    }

    public static void removeBlockListener(StartListener listener) {
        blockListeners.remove(listener);
    }

    public static void removeSentListener(LoadListener listener) {
        sentListeners.remove(listener);
    }

    public static void removeTypingListener(AlertListener listener) {
        typingListeners.remove(listener);
    }

    public static void removeGroupListener(ResultListener listener) {
        groupListeners.remove(listener);
    }

    public static void removeReadListener(SyncListener listener) {
        readListeners.remove(listener);
    }

    public static void removeChatListener(OpenListener listener) {
        chatListeners.remove(listener);
    }

    /**
     * Same as addFriend, but for enemies: it needs a loaded session, and enemyNames changes only
     * in onEnemyAdded.
     */
    public static void addEnemy(String text) {
        EnemyAddRequest enemyAddRequest = new EnemyAddRequest();

        enemyAddRequest.userName = session.userData.userName;
        enemyAddRequest.password = session.userData.password;
        enemyAddRequest.enemyUserName = text;

        sendEnemyAdd(enemyAddRequest);
    }

    /**
     * Returns the live cached object rather than a copy, so callers see, and can alter, the same
     * data the handlers update.
     */
    public static UserAccount getSession() {
        return session;
    }

    /**
     * Builds the request from the cached credentials and sends it; friend lists change only in
     * onFriendRemoved.
     */
    public static void removeFriend(String text) {
        FriendRemoveRequest friendRemoveRequest = new FriendRemoveRequest();

        friendRemoveRequest.userName = session.userData.userName;
        friendRemoveRequest.password = session.userData.password;
        friendRemoveRequest.friendUserName = text;

        sendFriendRemove(friendRemoveRequest);
    }

    /**
     * Builds the request from the cached credentials and sends it; enemy lists change only in
     * onEnemyRemoved.
     */
    public static void removeEnemy(String text) {
        EnemyRequest enemyRequest = new EnemyRequest();

        enemyRequest.userName = session.userData.userName;
        enemyRequest.password = session.userData.password;
        enemyRequest.enemyUserName = text;

        sendEnemyRemove(enemyRequest);
    }

    /**
     * These getters return the shared lists themselves. Handlers change them in place, so a held
     * reference sees later updates, and edits made through it alter the cached state.
     */
    public static ArrayList<String> getFriendNames() { return friendNames; }
    public static ArrayList<String> getEnemyNames() { return enemyNames; }
    public static ArrayList<String> getQuickReplies() { return quickReplies; }
    public static boolean isReady() { return true; }

    /**
     * Creates the instance on first use; after stop sets it to null, the next call builds a new
     * one, which needs start before it receives messages.
     */
    public static ChatSession getInstance() {
        if (instance == null) {
            instance = new ChatSession();
        }

        return instance;
    }

    /**
     * Clears the cached account, time and name lists but keeps listeners and socket registration.
     * Until a new account reply arrives, handlers and helpers that read the session throw
     * NullPointerException.
     */
    public static void reset() {
        serverTime = null;
        session = null;

        friendNames.clear();
        enemyNames.clear();
        quickReplies.clear();
    }

    /**
     * Sends a new EmptyAck through sendSession.
     */
    public static void requestRoster() {
        sendSession(new EmptyAck());
    }

    /**
     * Sends a new EmptyEvent through sendEvent.
     */
    public static void requestProfile() {
        sendEvent(new EmptyEvent());
    }

    /**
     * Adds this object to both of SocketClient's listener collections, so it receives messages and
     * disconnect notices.
     */
    private void registerSelf() {
        SocketClient.messageListeners.add(this);
        SocketClient.disconnectListeners.add(this);
    }

    /**
     * Takes this object out of both collections; after this, onMessage and onDisconnected are no
     * longer reached through SocketClient.
     */
    private void unregisterSelf() {
        SocketClient.messageListeners.remove(this);
        SocketClient.disconnectListeners.remove(this);
    }

    @Override
    public void onMessage(CommandData commandData) {
        // Only category 4 is routed into onEvent; messages of any other category are ignored here.
        if (commandData.category == 4) {
            onEvent(commandData);
        }
    }

    /**
     * A dropped connection clears the cached account data only, so registered listeners and the
     * socket registration stay in place.
     */
    @Override
    public void onDisconnected() {
        reset();
    }

    /**
     * Must be called on the object from getInstance for incoming messages to reach onEvent.
     */
    public void start() {
        registerSelf();
        started = true;
    }

    /**
     * Unregisters first, so this object stops getting socket callbacks. It then clears the cached
     * data and every listener list, and drops the instance so getInstance creates a new one.
     */
    public void stop() {
        unregisterSelf();
        reset();

        rosterListeners.clear();
        chatListeners.clear();
        contactListeners.clear();
        messageListeners.clear();
        groupListeners.clear();
        settingsListeners.clear();
        statsListeners.clear();
        quickReplyListeners.clear();
        presenceListeners.clear();
        readListeners.clear();
        typingListeners.clear();
        sentListeners.clear();
        deliveryListeners.clear();
        contactAddListeners.clear();
        groupAddListeners.clear();
        countersListeners.clear();
        typingNoticeListeners.clear();
        statusListeners.clear();
        callListeners.clear();
        stateListeners.clear();
        blockListeners.clear();
        totalsListeners.clear();
        infoListeners.clear();

        instance = null;
        started = false;
    }
}
