package com.albenix.estmeshmobile.client.runtime.session;

import com.albenix.estmeshmobile.client.dto.CommandData;
import com.albenix.estmeshmobile.client.dto.chat.ChatMessage;
import com.albenix.estmeshmobile.client.dto.chat.PrivateMessage;
import com.albenix.estmeshmobile.client.data.model.UserEntry;
import com.albenix.estmeshmobile.client.data.model.UserRef;
import com.albenix.estmeshmobile.client.network.DisconnectListener;
import com.albenix.estmeshmobile.client.network.MessageListener;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.session.event.ConnectedEvent;
import com.albenix.estmeshmobile.client.runtime.session.event.DisconnectedEvent;
import com.albenix.estmeshmobile.client.runtime.session.event.PageLoadedEvent;
import com.albenix.estmeshmobile.client.runtime.session.event.SessionSelectedEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the chat sessions and notifies listeners about their changes.
 */
public final class SessionManager implements MessageListener, DisconnectListener {

    /** current session ID */
    private static String CURRENT_SESSION_ID = null;
    /** online state */
    private static boolean ONLINE = false;
    /** list of session elements */
    private static final ArrayList<SessionEntry> sessions = new ArrayList<>();
    /** session elements by session id */
    private static final HashMap<String, SessionEntry> SESSIONS_BY_ID = new HashMap<>();
    /** page loaded listeners */
    private static final ArrayList<PageLoadedListener> pageLoadedListeners = new ArrayList<PageLoadedListener>();
    /** disconnected listeners */
    private static final ArrayList<DisconnectedListener> disconnectedListeners = new ArrayList<DisconnectedListener>();
    /** connected listeners */
    private static final ArrayList<ConnectedListener> connectedListeners = new ArrayList<ConnectedListener>();
    /** on change listeners */
    private static final ArrayList<SessionChangeListener> changeListeners = new ArrayList<SessionChangeListener>();
    /** on reset listeners */
    private static final ArrayList<ResetListener> resetListeners = new ArrayList<ResetListener>();
    /** on session selected listeners */
    private static final ArrayList<SessionSelectedListener> sessionSelectedListeners = new ArrayList<>();

    private static SessionManager THIS = null;
    private static boolean STARTED = false;

    /**
     * All state is static; the instance exists only to register with SocketClient.
     */
    private SessionManager() {
        super();
    }

    /**
     * selected session
     *
     * @return session id
     */
    public static String getCurrentSessionId() {
        return CURRENT_SESSION_ID;
    }

    /**
     * copy of a list
     *
     * @param copyFrom list to copy from
     * @return list type copy
     */
    private static <T> ArrayList<T> copyList(ArrayList<T> copyFrom) {
        // Listeners are iterated over this copy, so a callback may add or remove listeners without
        // breaking the loop.
        ArrayList<T> newArrayList = new ArrayList<T>(copyFrom);
        return newArrayList;
    }

    /**
     * user connected
     *
     * @param statself connect state
     */
    private static void handleConnect(UserEntry statself) {
        // Only sessions that already exist are marked connected; a connect for an unknown user
        // creates no session and notifies nobody.
        SessionEntry se = SESSIONS_BY_ID.get(statself.userName);

        if (se != null) {
            se.connected = true;

            notifyConnected(new ConnectedEvent(statself.userName));
            notifyChangeListeners();
        }
    }

    /**
     * user disconnected
     *
     * @param statself connect state
     */
    private static void handleDisconnect(UserRef statself) {
        // Only sessions that already exist are marked disconnected; unknown users are ignored
        // without notification.
        SessionEntry se = SESSIONS_BY_ID.get(statself.userName);

        if (se != null) {
            se.connected = false;

            notifyDisconnected(new DisconnectedEvent(statself.userName));
            notifyChangeListeners();
        }
    }

    /**
     * incoming chat message
     *
     * @param page chat message
     */
    private static void handleChatMessage(ChatMessage page) {

        // A message from a new sender opens a session for that sender, kept in both the list and
        // the map.
        SessionEntry se = SESSIONS_BY_ID.get(page.senderUserName);

        if (se == null) {
            se = new SessionEntry(page.senderUserName);
            SESSIONS_BY_ID.put(page.senderUserName, se);
            sessions.add(se);
        }

        // The message is stored before any listener runs, so page-loaded and change listeners
        // already see it in pageEvents.
        se.pageEvents.add(page);

        // Pending unless the sender is the current session, compared ignoring case, and the client
        // is online. With no current session, equalsIgnoreCase(null) is false, so the session is
        // pending.
        se.pending = !page.senderUserName.equalsIgnoreCase(CURRENT_SESSION_ID) || !ONLINE;

        // This holds whenever exactly one session exists, so later messages in that sole session
        // also make it current and fire selection again.
        if (sessions.size() == 1) {
            CURRENT_SESSION_ID = page.senderUserName; // only session becomes the current one
            // Recomputed because the current session id has just changed; this session is now
            // pending only when offline.
            se.pending = !page.senderUserName.equalsIgnoreCase(CURRENT_SESSION_ID) || !ONLINE;

            notifySessionSelected(new SessionSelectedEvent(page.senderUserName));
        }

        // Selection listeners run before page-loaded listeners, which run before change listeners.
        handlePageLoaded(new PageLoadedEvent(page));
        notifyChangeListeners();
    }

    /**
     * sends a private message and stores it in the recipient's session
     *
     * @param command message to send
     */
    public static void sendPrivateMessage(PrivateMessage command) {

        // Sends first, then records the message locally as written by the current user.
        SocketClient.send(3, 1, command);

        ChatMessage page = new ChatMessage();

        page.senderUserName = ResourceTracker.getCurrent().request.userName;
        page.chatColor = command.chatColor;
        page.message = command.message;

        // The outgoing message is stored in the recipient's session, creating that session if
        // needed, so both directions share one pageEvents list.
        SessionEntry se = SESSIONS_BY_ID.get(command.recipient);

        if (se == null) {
            se = new SessionEntry(command.recipient);
            SESSIONS_BY_ID.put(command.recipient, se);
            sessions.add(se);
        }

        se.pageEvents.add(page);

        // Only change listeners are notified; page-loaded listeners fire for incoming chat
        // messages alone.
        notifyChangeListeners();
    }

    /**
     * page loaded event
     *
     * @param e page loaded event parameters
     */
    private static void handlePageLoaded(PageLoadedEvent e) {
        if (pageLoadedListeners.size() > 0) {
            for (PageLoadedListener l : copyList(pageLoadedListeners)) {
                l.onPageLoaded(e);
            }
        }
    }

    /**
     * notify session selected listeners
     *
     * @param e selected session
     */
    private static void notifySessionSelected(SessionSelectedEvent e) {
        if (sessionSelectedListeners.size() > 0) {
            for (SessionSelectedListener l : copyList(sessionSelectedListeners)) {
                l.onSessionSelected(e);
            }
        }
    }

    /**
     * notify connected listeners
     *
     * @param e connect parameters
     */
    private static void notifyConnected(ConnectedEvent e) {
        if (connectedListeners.size() > 0) {
            for (ConnectedListener l : copyList(connectedListeners)) {
                l.onConnected(e);
            }
        }
    }

    /**
     * notify disconnected listeners
     *
     * @param e connect parameters
     */
    private static void notifyDisconnected(DisconnectedEvent e) {
        if (disconnectedListeners.size() > 0) {
            for (DisconnectedListener l : copyList(disconnectedListeners)) {
                l.onDisconnected(e);
            }
        }
    }

    /**
     * register listener
     *
     * @param l listener of specified type
     */
    public static void addChangeListener(SessionChangeListener l) {
        // Duplicates, judged by equals, are ignored, so each listener is called once per event.
        if (!changeListeners.contains(l)) {
            changeListeners.add(l);
        }
    }

    /**
     * register listener
     *
     * @param l listener of specified type
     */
    public static void addResetListener(ResetListener l) {
        if (!resetListeners.contains(l)) {
            resetListeners.add(l);
        }
    }

    /**
     * page loaded event
     *
     * @param l page loaded listener
     */
    public static void addPageLoadedListener(PageLoadedListener l) {
        if (!pageLoadedListeners.contains(l)) {
            pageLoadedListeners.add(l);
        }
    }

    public static void addSessionSelectedListener(SessionSelectedListener l) {
        if (!sessionSelectedListeners.contains(l)) {
            sessionSelectedListeners.add(l);
        }
    }

    /**
     * select session
     *
     * @param sessionId identifier
     */
    public static void selectSession(String sessionId) {
        // Reset listeners run after selection and change listeners have been notified.
        setCurrentSession(sessionId);
        notifyResetListeners();
    }

    /**
     * set online state
     */
    public static void setOnline(boolean online) {
        ONLINE = online;
    }

    /**
     * commands
     *
     * @param command server sent command
     */
    private static void handlePageMessage(final CommandData command) {
        // Only type 2 is handled, as a chat message; every other type is dropped.
        switch (command.type) {
            case 2:
                handleChatMessage((ChatMessage) command.data);
                break;
            default:
                break;
        }
    }

    /**
     * remove registered listener
     *
     * @param l listener of specified type
     */
    public static void removeChangeListener(SessionChangeListener l) {
        // Removing a listener that was never added does nothing.
        changeListeners.remove(l);
    }

    /**
     * remove registered listener
     *
     * @param l listener of specified type
     */
    public static void removeResetListener(ResetListener l) {
        resetListeners.remove(l);
    }

    /**
     * page loaded event
     *
     * @param l page loaded listener
     */
    public static void removePageLoadedListener(PageLoadedListener l) {
        pageLoadedListeners.remove(l);
    }

    public static void removeSessionSelectedListener(SessionSelectedListener l) {
        sessionSelectedListeners.remove(l);
    }

    /**
     * make session current and clear its pending state
     *
     * @param sessionId identifier
     */
    public static void setCurrentSession(String sessionId) {
        // Any id becomes current, even one with no session yet; a missing session is created so
        // the map, list and current id stay in step.
        CURRENT_SESSION_ID = sessionId;

        SessionEntry se = SESSIONS_BY_ID.get(sessionId);

        if (se == null) {
            se = new SessionEntry(sessionId);
            SESSIONS_BY_ID.put(sessionId, se);
            sessions.add(se);
        }

        // Selecting a session always clears its pending flag, whether or not the client is online.
        se.pending = false;

        notifySessionSelected(new SessionSelectedEvent(sessionId));
        notifyChangeListeners();
    }

    /**
     * commands
     *
     * @param command server sent command
     */
    private static void handleSessionMessage(final CommandData command) {
        // Type 3 marks a user connected and type 4 disconnected; other types are ignored.
        switch (command.type) {
            case 3:
                handleConnect((UserEntry) command.data);
                break;
            case 4:
                handleDisconnect((UserRef) command.data);
                break;
            default:
                break;
        }
    }

    /**
     * online state
     *
     * @return boolean online state
     */
    public static boolean isOnline() {
        return ONLINE;
    }

    /**
     * retrieve sessions
     *
     * @return sessions
     */
    public static ArrayList<SessionEntry> getSessions() {
        // Returns the live list, not a copy; changes made by callers alter the manager's state.
        return sessions;
    }

    /**
     * retrieve session map
     *
     * @return sessions map
     */
    public static HashMap<String, SessionEntry> getSessionsById() {
        // Returns the live map, not a copy; it must stay consistent with the session list.
        return SESSIONS_BY_ID;
    }

    /**
     * obtain SessionManager instance
     *
     * @return instance
     */
    public static SessionManager getInstance() {
        // Created on first use; after stop() clears it, the next call builds a new instance.
        if (THIS == null) {
            THIS = new SessionManager();
        }
        return THIS;
    }

    /**
     * with pending session
     *
     * @return boolean pending state
     */
    public static boolean hasPendingSession() {
        // Returns false when there are no sessions.
        boolean pend = false;

        for (SessionEntry se : sessions) {
            if (se.pending) {
                pend = true;
                break;
            }
        }

        return pend;
    }

    /**
     * select the only session or the current one again
     */
    public static void reselectSession() {
        // With exactly one session it is selected even if another id was current. With no sessions
        // and no current id, only reset listeners fire.
        if (sessions.size() == 1) {
            setCurrentSession(sessions.get(0).sessionId);
        } else if (CURRENT_SESSION_ID != null) {
            setCurrentSession(CURRENT_SESSION_ID);
        }
        notifyResetListeners();
    }

    public static void clearSessions() {
        // Keeps the online flag, unlike resetState, and tells change listeners the list is now
        // empty.
        CURRENT_SESSION_ID = null;
        sessions.clear();
        SESSIONS_BY_ID.clear();
        notifyChangeListeners();
    }

    /**
     * reset state of all components
     */
    private static void resetState() {
        // Clears everything and marks the client offline without notifying any listener.
        sessions.clear();
        SESSIONS_BY_ID.clear();
        CURRENT_SESSION_ID = null;
        ONLINE = false;
    }

    /**
     * notify all registered listeners about changes
     */
    private static void notifyChangeListeners() {
        if (changeListeners.size() > 0) {
            for (SessionChangeListener l : copyList(changeListeners)) {
                l.onChanged();
            }
        }
    }

    /**
     * reset all registered listeners
     */
    private static void notifyResetListeners() {
        if (resetListeners.size() > 0) {
            for (ResetListener l : copyList(resetListeners)) {
                l.onReset();
            }
        }
    }

    /**
     * register as standard protocol command listener
     */
    private void register() {
        SocketClient.messageListeners.add(this);
        SocketClient.disconnectListeners.add(this);
    }

    /**
     * unregister
     */
    private void unregister() {
        SocketClient.messageListeners.remove(this);
        SocketClient.disconnectListeners.remove(this);
    }

    @Override
    public void onMessage(CommandData message) {
        // Messages in other categories are ignored.
        if (message.category == 3) {
            // chat messages
            handlePageMessage(message);
        } else if (message.category == 1) {
            // user connect and disconnect
            handleSessionMessage(message);
        }
    }

    @Override
    public void onDisconnected() {
        // Session state is dropped silently; no disconnected or change listener is informed.
        resetState();
    }

    /**
     * start SessionManager
     */
    public void start() {
        // Each call adds this instance to SocketClient's listener lists.
        register();
        STARTED = true;
    }

    /**
     * stop SessionManager and free listeners
     */
    public void stop() {

        // Stops receiving socket messages before clearing state, so no message arrives after the
        // reset.
        unregister();
        resetState();

        // Reset and session-selected listeners stay registered after stop.
        disconnectedListeners.clear();
        connectedListeners.clear();
        pageLoadedListeners.clear();
        changeListeners.clear();

        THIS = null;
        STARTED = false;
    }

    /**
     * session helper class
     */
    public static class SessionEntry {

        /**
         * session identifier
         */
        public String sessionId = null;

        /**
         * is item connected
         */
        public boolean connected = true;

        /**
         * is item pending
         */
        public boolean pending = false;

        /**
         * chat messages of the session
         */
        public final ArrayList<ChatMessage> pageEvents = new ArrayList<>();

        /**
         * A new session counts as connected and not pending, with no messages.
         */
        public SessionEntry(String sessionId) {
            this.sessionId = sessionId;
        }
    }


}
