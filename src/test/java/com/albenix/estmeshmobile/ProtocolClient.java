/*
 * Drives a game server from a test over a raw socket, using the client's FrameCodec to encode
 * outgoing commands and decode incoming frames. A daemon reader thread pushes every decoded frame
 * into a queue, and await takes from it until it finds the wanted category and type, so each
 * helper sends a request and then blocks on its type-2 reply. login and join return this so calls
 * can be chained.
 */
package com.albenix.estmeshmobile;

import static org.junit.Assert.assertNotNull;

import com.albenix.estmeshmobile.client.data.model.UserRequest;
import com.albenix.estmeshmobile.client.dto.CommandData;
import com.albenix.estmeshmobile.client.dto.FrameCodec;
import com.albenix.estmeshmobile.client.messages.SessionRequest;
import com.albenix.estmeshmobile.client.messages2.JoinRoomRequest;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another player for the tests: a plain connection to the server that speaks the client's own
 * framing and message classes, so one test can seat several users.
 */
public final class ProtocolClient implements AutoCloseable {
    private final Socket socket;
    private final OutputStream out;
    /**
     * Filled only by the reader thread and drained by await; frames that await skips are lost, not
     * put back.
     */
    private final LinkedBlockingQueue<CommandData> received = new LinkedBlockingQueue<>();

    public ProtocolClient() throws IOException {
        socket = new Socket("gameserver.example", 17100);
        out = socket.getOutputStream();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] size = new byte[9];
                    in.readFully(size);
                    // Each frame starts with nine ASCII decimal digits giving the payload length,
                    // so a header of 000000042 means the next 42 bytes are read as the payload.
                    byte[] payload = new byte[Integer.parseInt(new String(size))];
                    in.readFully(payload);
                    received.add(FrameCodec.decode(payload));
                }
            } catch (IOException e) {
                // closed
            }
        });
        // Daemon so a reader blocked in readFully does not keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Synchronized so frames written from several threads never interleave on the stream.
     */
    public synchronized void send(int category, int type, Object command) throws IOException {
        out.write(FrameCodec.encode(category, type, command));
        out.flush();
    }

    /** Waits for the next message of this category and type, dropping the others. */
    public Object await(int category, int type) throws InterruptedException {
        // One ten-second deadline covers all skipped messages together, not each poll.
        long deadline = System.currentTimeMillis() + 10000;
        CommandData data;
        while ((data = received.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (data.category == category && data.type == type) {
                return data.data;
            }
        }
        // Reached only when poll times out and returns null, so this assertion always fails, with
        // a message such as no 4/2.
        assertNotNull("no " + category + "/" + type, data);
        return null;
    }

    /** Logs an existing account in and announces it online, as LoginView does. */
    public ProtocolClient login(String userName, String password) throws Exception {
        SessionRequest session = new SessionRequest();
        session.userName = userName;
        session.password = password;
        send(4, 1, session);
        await(4, 2);
        UserRequest user = new UserRequest();
        user.userName = userName;
        user.info.userName = userName;
        user.info.userStatusType = 1;
        send(1, 1, user);
        await(1, 2);
        return this;
    }

    /** Joins room roomId of a game (category 5, 6 or 8) in a seat, or as a watcher for seat -1. */
    public ProtocolClient join(int category, int roomId, int seat) throws Exception {
        JoinRoomRequest request = new JoinRoomRequest();
        request.roomId = roomId;
        request.playerId = seat;
        request.roomMemberType = seat < 0 ? 2 : 1;
        send(category, 1, request);
        await(category, 2);
        return this;
    }

    @Override
    public void close() throws IOException {
        // Closing the socket makes the reader's readFully throw, which ends its thread.
        socket.close();
    }
}
