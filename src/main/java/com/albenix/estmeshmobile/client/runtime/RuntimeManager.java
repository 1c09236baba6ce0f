/*
 * Starts and stops the client's shared runtime through static calls, with no instance. init takes
 * a Context whose display metrics go to ScreenMetrics and TextSizer before LayoutSetup runs. It
 * then fills the drawable and sound tables and starts the tracker, the chat, the session and the
 * three room managers. ArenaManager.start, for one, registers that manager with SocketClient.
 * shutdown stops the managers in the reverse group order, then disconnects the socket and clears
 * both tables.
 */
package com.albenix.estmeshmobile.client.runtime;

import android.content.Context;
import android.util.DisplayMetrics;

import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.colors.SoundRegistry;
import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.layout3.LayoutSetup;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.session.SessionManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;

/**
 * Starts the client's runtime: screen units and layouts, the emoticon and sound tables, and the
 * message handlers that SocketClient feeds (the tracker, the chats and the three room managers).
 */
public final class RuntimeManager {

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Metrics are initialised before LayoutSetup.applyAll and before any manager starts, so
        // later steps run with screen units already set.
        ScreenMetrics.init(metrics);
        TextSizer.init(metrics);
        LayoutSetup.applyAll(context);
        DrawableProvider.initFrameTable();
        SoundRegistry.registerSounds();
        ResourceTracker.getInstance().start();
        ChatSession.getInstance().start();
        SessionManager.getInstance().start();
        LobbyManager.getInstance().start();
        MatchManager.getInstance().start();
        // ArenaManager.start registers with SocketClient without a duplicate check, so a second
        // init without shutdown makes it handle each message twice.
        ArenaManager.getInstance().start();
    }

    /**
     * Connects to the game server.
     */
    public static void trackEvent(String host, int port) {
        SocketClient.connect(host, port);
    }

    /**
     * True while the user is in a room of one of the three games.
     */
    public static boolean isReady() {
        // Checks only whether any manager holds a current room; it does not look at the socket.
        return LobbyManager.getCurrentRoom() != null || MatchManager.getCurrentRoom() != null
                || ArenaManager.getCurrentRoom() != null;
    }

    public static void shutdown() {
        // The managers stop before the socket disconnects. ArenaManager.stop unregisters it from
        // SocketClient first, clears its data and listeners, and nulls its instance, so its
        // onDisconnected no longer runs.
        LobbyManager.getInstance().stop();
        MatchManager.getInstance().stop();
        ArenaManager.getInstance().stop();
        SessionManager.getInstance().stop();
        ChatSession.getInstance().stop();
        ResourceTracker.getInstance().stop();
        SocketClient.disconnect();
        DrawableProvider.clearFrameTable();
        SoundRegistry.clearSounds();
    }

    /**
     * The client holds no background job, service or receiver, so there is nothing to schedule.
     */
    public static void scheduleJob(Context context) {
    }
}
