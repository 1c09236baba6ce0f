package com.albenix.estmeshmobile.client.runtime.events2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albenix.estmeshmobile.MainActivity;
import com.albenix.estmeshmobile.client.messages.LoginRequest;
import com.albenix.estmeshmobile.client.messages.SessionRequest;
import com.albenix.estmeshmobile.client.network.ConnectListener;
import com.albenix.estmeshmobile.client.network.SocketClient;
import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendAddEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.ResultEvent;
import com.albenix.estmeshmobile.stubserver.StubServer;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Against the stand-in server: ChatSession sends through SocketClient and FrameCodec, the replies
// come back through SocketClient's read loop and reach the listeners on the main looper.
@RunWith(RobolectricTestRunner.class)
public class ChatSessionTest {

    private StubServer server;
    private final ArrayList<FriendAddEvent> friendsAdded = new ArrayList<>();
    private final ErrorListener friendAdd = friendsAdded::add;
    private final ArrayList<ResultEvent> registrations = new ArrayList<>();
    private final StatusListener registration = registrations::add;
    private boolean connected;
    private final ConnectListener connect = () -> connected = true;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.createAccount("amy", "pw");
        server.createAccount("bob", "pw");
        SocketClient.setActivity(Robolectric.buildActivity(MainActivity.class).get());
        ChatSession.getInstance().start();
        SocketClient.connectListeners.add(connect);
        SocketClient.connect("gameserver.example", server.getPort());
        await(() -> connected);
    }

    @After
    public void tearDown() {
        SocketClient.connectListeners.remove(connect);
        SocketClient.disconnect();
        ChatSession.getInstance().stop();
        server.close();
    }

    private static void await(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void friendAddGoesOutOn49AndItsReplyReachesTheFriendAddListener() throws Exception {
        SessionRequest login = new SessionRequest();
        login.userName = "amy";
        login.password = "pw";
        ChatSession.sendUserAccountRequest(login);
        await(() -> ChatSession.getSession() != null);
        ChatSession.addContactListener(friendAdd);

        ChatSession.addFriend("bob");
        await(() -> !friendsAdded.isEmpty());

        assertTrue(friendsAdded.get(0).value.result);
        assertEquals("bob", friendsAdded.get(0).value.request.friendUserName);
        assertTrue(ChatSession.getFriendNames().contains("bob"));
    }

    @Test
    public void registrationGoesOutOn15AndItsReplyReachesTheStatusListener() throws Exception {
        ChatSession.addMessageListener(registration);
        LoginRequest request = new LoginRequest();
        request.userName = "cat";
        request.password = "pw";

        ChatSession.sendRegistration(request);
        await(() -> !registrations.isEmpty());

        assertTrue(registrations.get(0).value.result);
    }
}
