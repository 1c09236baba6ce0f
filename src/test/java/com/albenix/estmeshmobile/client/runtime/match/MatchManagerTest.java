/*
 * Runs MatchManager's join flow against a loopback server that accepts one connection. The manager
 * sends a join request once the socket connects, the server answers with a result chosen by the
 * password, and the manager must raise exactly one MatchJoinedEvent. On success that reply must
 * also become the current room; on failure there must be no current room. SocketClient's listener
 * list and the MatchManager instance are static, shared state, so join registers with both and
 * tearDown removes and stops them.
 */
package com.albenix.estmeshmobile.client.runtime.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albenix.estmeshmobile.AppTestBase;
import com.albenix.estmeshmobile.MainActivity;
import com.albenix.estmeshmobile.client.dto.CommandData;
import com.albenix.estmeshmobile.client.dto.FrameCodec;
import com.albenix.estmeshmobile.client.network.ConnectListener;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.protocol.messages.JoinRoomRequest;
import com.albenix.estmeshmobile.client.protocol.messages.LogInResponse;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchJoinedEvent;

import java.io.DataInputStream;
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
public class MatchManagerTest {

    /**
     * Collects every event in arrival order. join asserts exactly one, so a duplicate firing for
     * one reply fails.
     */
    private final ArrayList<MatchJoinedEvent> joined = new ArrayList<>();
    private final MatchJoinListener listener = joined::add;
    private final JoinRoomRequest request = new JoinRoomRequest();
    /**
     * Reads the shared request field when it runs, so it sends whatever join last wrote into that
     * object.
     */
    private final ConnectListener sendJoin = () -> MatchManager.sendJoinRequest(request);

    @After
    public void tearDown() {
        // Without this removal, the static list would still hold this test's sendJoin when the
        // next test connects.
        SocketClient.connectListeners.remove(sendJoin);
        SocketClient.disconnect();
        AppTestBase.drainNetwork();
        // join calls start on the shared instance every run, and this stop balances it.
        MatchManager.getInstance().stop();
    }

    // Loopback server: reads the 6/1 join request and answers 6/2, result 1 only for password "pw".
    private static void serveOne(ServerSocket server) {
        try (Socket s = server.accept()) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] size = new byte[9];
            in.readFully(size);
            // The header is nine decimal digits giving the body length. For example, "000000087"
            // means an 87-byte body, which readFully reads in full.
            byte[] body = new byte[Integer.parseInt(new String(size))];
            in.readFully(body);
            CommandData request = FrameCodec.decode(body);
            LogInResponse reply = new LogInResponse();
            // Echoing the decoded request lets join check that bob's name survived the round trip.
            reply.request = (JoinRoomRequest) request.data;
            reply.logInResult = "pw".equals(reply.request.roomPassword) ? 1 : 0;
            OutputStream out = s.getOutputStream();
            out.write(FrameCodec.encode(6, 2, reply));
            out.flush();
            // Waits for more input or the client's disconnect in tearDown, keeping the connection
            // open after the reply.
            in.read();
        } catch (Exception e) {
        }
    }

    private MatchJoinedEvent join(String password) throws Exception {
        // Port 0 makes the system pick a free port. The server is bound to loopback with a backlog
        // of one pending client.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> serveOne(server)).start();
        SocketClient.setActivity(Robolectric.buildActivity(MainActivity.class).get());
        MatchManager.getInstance().start();
        MatchManager.addListener(listener);
        request.userName = "bob";
        request.roomId = 2;
        request.playerId = 1;
        request.roomMemberType = 1;
        request.roomPassword = password;
        // Registered only after every request field is set, since the listener reads the request
        // when it runs.
        SocketClient.connectListeners.add(sendJoin);

        SocketClient.connect(server.getInetAddress().getHostAddress(), server.getLocalPort());
        long deadline = System.currentTimeMillis() + 5000;
        // Idling the main looper runs SocketClient's posted work, and the 10 ms sleeps give the
        // socket threads time. The loop gives up after 5000 ms, and the size assertion then fails.
        while (joined.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Frees the port and, if no client ever connected, makes the blocked accept throw so the
        // serving thread ends.
        server.close();
        assertEquals(1, joined.size());
        assertEquals("bob", joined.get(0).response.request.userName);
        return joined.get(0);
    }

    @Test
    public void joinReplyFiresJoinedAndSetsCurrentRoom() throws Exception {
        MatchJoinedEvent event = join("pw");
        assertEquals(1, event.response.logInResult);
        // assertSame requires the manager to hold the very reply object the event delivered.
        assertSame(event.response, MatchManager.getCurrentRoom());
        // The value 2 is the roomId set in join, carried back in the reply's request.
        assertEquals(2, MatchManager.getCurrentRoom().request.roomId);
    }

    @Test
    public void failedJoinFiresJoinedButLeavesNoCurrentRoom() throws Exception {
        MatchJoinedEvent event = join("wrong");
        assertEquals(0, event.response.logInResult);
        // A result of 0 still raises the event, but it must leave the current room unset.
        assertNull(MatchManager.getCurrentRoom());
    }
}
