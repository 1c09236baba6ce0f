/*
 * Checks how LobbyManager handles a 5/2 join reply that the server pushes without any request from
 * the client. Each test builds a LogInResponse for ann in room 2 with a chosen result, serves it
 * through deliver from a one-connection loopback server, and collects what LobbyManager passes to
 * its view listener. A result of 1 must both notify the listener and set the current room. A
 * result of 0 must notify the listener but leave the current room null.
 */
package com.albenix.estmeshmobile.client.runtime.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albenix.estmeshmobile.AppTestBase;
import com.albenix.estmeshmobile.MainActivity;
import com.albenix.estmeshmobile.client.dto.FrameCodec;
import com.albenix.estmeshmobile.client.messages2.JoinRoomRequest;
import com.albenix.estmeshmobile.client.messages2.LogInResponse;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.runtime.callback.ViewListener;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyManagerTest {

    private final ArrayList<LogInResponse> joined = new ArrayList<>();
    /**
     * Takes holder.value from each notification. The tests expect exactly one notification, whose
     * value is the LogInResponse that was sent.
     */
    private final ViewListener listener = holder -> joined.add(holder.value);
    /**
     * Kept as a field because tearDown closes it after each test; deliver creates a new one every
     * run.
     */
    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        SocketClient.disconnect();
        AppTestBase.drainNetwork();
        LobbyManager.getInstance().stop();
        // Closing the listening socket frees its port. The serving thread ends on its own once the
        // client's disconnect makes its read return.
        server.close();
    }

    private static LogInResponse reply(int result) {
        LogInResponse reply = new LogInResponse();
        reply.request = new JoinRoomRequest();
        reply.request.userName = "ann";
        reply.request.roomId = 2;
        reply.request.playerId = 1;
        reply.request.roomMemberType = 1;
        reply.logInResult = result;
        // currentRoomState is filled in place, so this relies on LogInResponse creating it. The
        // first test reads the roomId back from this object.
        reply.currentRoomState.roomId = 2;
        return reply;
    }

    // Loopback server sends one 5/2 frame; the client reads it, FrameCodec decodes it and
    // SocketClient hands it to the listeners on the main looper.
    private void deliver(LogInResponse reply) throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = server.accept()) {
                OutputStream out = s.getOutputStream();
                out.write(FrameCodec.encode(5, 2, reply));
                out.flush();
                // Holds the connection open until the client disconnects in tearDown, so the frame
                // is not followed by an early close.
                s.getInputStream().read();
            } catch (Exception e) {
            }
        }).start();
        SocketClient.setActivity(Robolectric.buildActivity(MainActivity.class).get());
        LobbyManager.getInstance().start();
        // The manager is started and its listener added before connect, so both are in place
        // before the frame can be handled.
        LobbyManager.addViewListener(listener);

        SocketClient.connect(server.getInetAddress().getHostAddress(), server.getLocalPort());
        long deadline = System.currentTimeMillis() + 5000;
        // Posted main-looper work runs only when idle() is called. The loop stops at the first
        // notification or after 5000 ms, and because the tests then assert exactly one
        // notification, both a timeout and a duplicate fail.
        while (joined.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void joinReplyReachesManagerAndFiresJoinedWithTheRoom() throws Exception {
        deliver(reply(1));

        assertEquals(1, joined.size());
        assertEquals(2, joined.get(0).currentRoomState.roomId);
        // The current room must carry the user name from reply(1)'s request.
        assertEquals("ann", LobbyManager.getCurrentRoom().request.userName);
    }

    @Test
    public void failedJoinFiresJoinedButSetsNoCurrentRoom() throws Exception {
        // LogInResult other than 1, e.g. a wrong room password.
        deliver(reply(0));

        assertEquals(1, joined.size());
        assertEquals(0, joined.get(0).logInResult);
        assertNull(LobbyManager.getCurrentRoom());
    }
}
