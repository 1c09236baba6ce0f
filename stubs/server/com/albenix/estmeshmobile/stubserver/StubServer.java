// Stand-in game server (the game's server is not rebuilt; this plain stand-in lets the client run).
// Written from the client's own code (FrameCodec, SocketClient, the message classes' JSON names and
// the client's senders and handlers). It listens on the loopback address, keeps all state in
// memory and does the server's part: accounts, log-in, online users and statuses, private chat,
// friends and enemies, rank boards, and the rooms of Estimation (5), Estimation-C (6) and Tarneeb (8).
// The game rules run on the clients; the server deals out seeds and relays calls and cards.
package com.albenix.estmeshmobile.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StubServer implements Closeable {
    public static final int DEFAULT_PORT = 17100;
    /** System property read by main when no port argument is given. */
    public static final String PORT_PROPERTY = "stubserver.port";

    /** Guards all state below; each command is handled while holding it. */
    final Object lock = new Object();
    final List<Connection> connections = new ArrayList<>();
    /** Accounts by lower-case user name, so a name is taken whatever its case. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, GameRooms> games = new HashMap<>();
    private final AccountCommands accountCommands = new AccountCommands(this);
    private final ServerSocket serverSocket;
    private final Thread acceptThread;

    private StubServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
        for (int category : new int[]{5, 6, 8}) {
            games.put(category, new GameRooms(this, category));
        }
        acceptThread = new Thread(this::acceptLoop, "stub-server-accept");
        acceptThread.setDaemon(true);
    }

    /** Starts the server on args[0], else the stubserver.port property, else 17100, and waits. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        StubServer server = start(port);
        System.out.println("Stand-in game server listening on "
                + server.serverSocket.getInetAddress().getHostAddress() + ":" + server.getPort());
        server.acceptThread.join();
    }

    /**
     * Binds the loopback address (or the address in the stubserver.host setting) on port (0 picks a
     * free one, see getPort) and starts serving.
     */
    public static StubServer start(int port) throws IOException {
        ServerSocket serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("stubserver.host", "127.0.0.1")), port));
        StubServer server = new StubServer(serverSocket);
        server.acceptThread.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Registers an account as 4/15 does; false when the name is taken or a field is empty. */
    public boolean createAccount(String userName, String password) {
        synchronized (lock) {
            return register(userName, password) != null;
        }
    }

    /** Stops accepting and drops every connection. */
    @Override
    public void close() {
        try {
            serverSocket.close();
            // The port is free only once the accept thread has left accept().
            acceptThread.join();
        } catch (IOException e) {
            // already closed
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        List<Connection> open;
        synchronized (lock) {
            open = new ArrayList<>(connections);
        }
        for (Connection connection : open) {
            connection.close();
        }
    }

    Account register(String userName, String password) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()
                || findAccount(userName) != null) {
            return null;
        }
        Account account = new Account(userName, password);
        accounts.put(userName.toLowerCase(Locale.ROOT), account);
        return account;
    }

    Account findAccount(String userName) {
        return userName == null ? null : accounts.get(userName.toLowerCase(Locale.ROOT));
    }

    Iterable<Account> accounts() {
        return accounts.values();
    }

    Connection findOnline(String userName) {
        for (Connection connection : connections) {
            if (connection.isOnline() && connection.onlineName.equalsIgnoreCase(userName)) {
                return connection;
            }
        }
        return null;
    }

    void sendToOnline(int category, int type, JsonObject command, Connection except) {
        for (Connection connection : connections) {
            if (connection.isOnline() && connection != except) {
                connection.send(category, type, command);
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            Socket socket;
            try {
                socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
            } catch (IOException e) {
                break;
            }
            Connection connection = new Connection(socket);
            synchronized (lock) {
                connections.add(connection);
            }
            connection.startWriter();
            Thread reader = new Thread(() -> serve(connection), "stub-server-reader");
            reader.setDaemon(true);
            reader.start();
        }
    }

    private void serve(Connection connection) {
        try {
            while (true) {
                JsonObject envelope = connection.readEnvelope();
                JsonElement command = envelope.get("Command");
                synchronized (lock) {
                    handle(connection, Connection.number(envelope, "CommandCategory", 0),
                            Connection.number(envelope, "CommandType", 0),
                            command != null && command.isJsonObject() ? command.getAsJsonObject() : new JsonObject());
                }
            }
        } catch (EOFException | SocketException e) {
            // the client went away
        } catch (Exception e) {
            // A frame the client could not have sent: drop the connection, as the client does.
            e.printStackTrace();
        } finally {
            connection.close();
            synchronized (lock) {
                disconnected(connection);
            }
        }
    }

    private void handle(Connection connection, int category, int type, JsonObject command) {
        if (category == 1) {
            handlePresence(connection, type, command);
        } else if (category == 3) {
            if (type == 1 && connection.isOnline()) {
                Connection recipient = findOnline(Connection.text(command, "Recepient"));
                if (recipient != null) {
                    JsonObject message = new JsonObject();
                    message.addProperty("SenderUserName", connection.onlineName);
                    message.addProperty("Message", Connection.text(command, "Message"));
                    message.addProperty("ChatColor", Connection.text(command, "ChatColor"));
                    recipient.send(3, 2, message);
                }
            }
        } else if (category == 4) {
            accountCommands.handle(connection, type, command);
        } else if (games.containsKey(category)) {
            games.get(category).handle(connection, type, command);
        }
    }

    private void handlePresence(Connection connection, int type, JsonObject command) {
        if (type == 1) {
            // Only the account logged in on this connection (4/1) may go online, and only once.
            String userName = Connection.text(command, "UserName");
            boolean result = connection.account != null && connection.account.userName.equalsIgnoreCase(userName)
                    && findOnline(userName) == null;
            if (result) {
                connection.onlineName = connection.account.userName;
                connection.userInfo = connection.account.toUserStats();
            }
            JsonObject reply = new JsonObject();
            reply.add("Request", command);
            reply.addProperty("Result", result);
            JsonArray online = new JsonArray();
            for (Connection other : connections) {
                if (other.isOnline()) {
                    online.add(other.userInfo);
                }
            }
            reply.add("OnlineUsers", online);
            connection.send(1, 2, reply);
            if (result) {
                JsonObject entry = new JsonObject();
                entry.addProperty("UserName", connection.onlineName);
                entry.add("UserInfo", connection.userInfo);
                sendToOnline(1, 3, entry, connection);
            }
        } else if (type == 5 && connection.isOnline()) {
            int status = Connection.number(command, "UserStatusType", 1);
            connection.userInfo.addProperty("UserStatusType", status);
            JsonObject userStatus = new JsonObject();
            userStatus.addProperty("UserName", connection.onlineName);
            userStatus.addProperty("UserStatusType", status);
            sendToOnline(1, 6, userStatus, null);
        }
    }

    private void disconnected(Connection connection) {
        if (!connections.remove(connection)) {
            return;
        }
        for (GameRooms rooms : games.values()) {
            rooms.leave(connection);
        }
        if (connection.isOnline()) {
            JsonObject userRef = new JsonObject();
            userRef.addProperty("UserName", connection.onlineName);
            connection.onlineName = null;
            sendToOnline(1, 4, userRef, connection);
        }
    }
}
