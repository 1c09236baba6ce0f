/*
 * Checks that ResourceTracker turns two server frames into its shared state: a 1/2 reply to the
 * login sent on connect, and an unrequested 8/3 room join for the same user. A loopback server
 * thread reads the login frame, echoes it back in an OnlineUsersResponse listing the user's info,
 * and immediately writes the join snapshot. The test then idles the main looper until getKindCodes
 * has an entry and checks getCurrent, getKindCodes and getItemMap.
 */
package com.albenix.estmeshmobile.client.runtime.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albenix.estmeshmobile.AppTestBase;
import com.albenix.estmeshmobile.MainActivity;
import com.albenix.estmeshmobile.client.data.model.OnlineUsersResponse;
import com.albenix.estmeshmobile.client.data.model.UserRequest;
import com.albenix.estmeshmobile.client.dto.CommandData;
import com.albenix.estmeshmobile.client.dto.FrameCodec;
import com.albenix.estmeshmobile.client.game.PlayerRoomSnapshot;
import com.albenix.estmeshmobile.client.network.ConnectListener;
import com.albenix.estmeshmobile.client.network.SocketClient;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceTrackerTest {

    /**
     * Runs from SocketClient's static connectListeners, so tearDown removes it. request.info is
     * written but never assigned here, so this relies on UserRequest creating it.
     */
    private final ConnectListener login = () -> {
        UserRequest request = new UserRequest();
        request.userName = "alice";
        request.info.userName = "alice";
        ResourceTracker.sendUserRequest(request);
    };

    @After
    public void tearDown() {
        SocketClient.connectListeners.remove(login);
        SocketClient.disconnect();
        AppTestBase.drainNetwork();
        ResourceTracker.getInstance().stop();
    }

    // Loopback server: answers 1/1 with 1/2 (echoing the request), then sends a Tarneeb 8/3 join.
    private static void serveOne(ServerSocket server) {
        try (Socket s = server.accept()) {
            InputStream in = s.getInputStream();
            byte[] size = new byte[9];
            // Neither DataInputStream wrapper buffers, so the second one continues exactly where
            // the header read stopped. For example, a header of "000000120" means a 120-byte body.
            new DataInputStream(in).readFully(size);
            byte[] body = new byte[Integer.parseInt(new String(size))];
            new DataInputStream(in).readFully(body);
            CommandData request = FrameCodec.decode(body);
            OnlineUsersResponse reply = new OnlineUsersResponse();
            reply.request = (UserRequest) request.data;
            reply.result = true;
            // The online list holds the same info object the client sent, so the user the tracker
            // learns about is alice.
            reply.onlineUsers.add(reply.request.info);
            PlayerRoomSnapshot joined = new PlayerRoomSnapshot();
            joined.userName = reply.request.userName;
            joined.roomId = 3;
            joined.roomMemberType = 1;
            OutputStream out = s.getOutputStream();
            // Both frames are written to the same stream, so the client always receives the 1/2
            // login reply before the 8/3 join.
            out.write(FrameCodec.encode(1, 2, reply));
            out.write(FrameCodec.encode(8, 3, joined));
            out.flush();
            in.read();
        } catch (Exception e) {
        }
    }

    @Test
    public void loginReplyReachesCurrentUserAndTarneebJoinReachesKindCodes() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread serverThread = new Thread(() -> serveOne(server));
        serverThread.start();
        SocketClient.setActivity(Robolectric.buildActivity(MainActivity.class).get());
        SocketClient.connectListeners.add(login);
        // The tracker starts after the login listener is queued but before connect, so it is
        // running before either frame can arrive.
        ResourceTracker.getInstance().start();

        SocketClient.connect(server.getInetAddress().getHostAddress(), server.getLocalPort());
        long deadline = System.currentTimeMillis() + 5000;
        // The loop waits on getKindCodes, which the assertions expect the 8/3 join to fill. That
        // frame follows the 1/2 reply on the stream, so the login reply has been read by then.
        while (ResourceTracker.getKindCodes().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.close();

        assertNotNull(ResourceTracker.getCurrent());
        assertEquals("alice", ResourceTracker.getCurrent().request.userName);
        // The value 3 is the snapshot's roomId, keyed by the joined user's name.
        assertEquals(Integer.valueOf(3), ResourceTracker.getKindCodes().get("alice"));
        // The server never sets a status on the echoed info, yet the test expects alice's entry to
        // read 6 once both frames have been handled.
        assertEquals(6, ResourceTracker.getItemMap().get("alice").userStatusType);
    }
}
