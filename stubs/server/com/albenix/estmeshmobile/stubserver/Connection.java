// Stand-in game server (the game's server is not rebuilt; this plain stand-in lets the client run):
// one client connection, its framing (nine ASCII digits of length, then the gzip of the JSON
// envelope) and what the server knows about it.
package com.albenix.estmeshmobile.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

final class Connection {
    private static final byte[] CLOSED = new byte[0];

    private final Socket socket;
    private final LinkedBlockingQueue<byte[]> outbox = new LinkedBlockingQueue<>();

    /** Account that logged in on this connection (4/1), or null. */
    Account account;
    /** Name this connection is online under (1/1 accepted), or null. */
    String onlineName;
    /** The UserStats the others see in the online list; its status and game totals are kept here. */
    JsonObject userInfo;
    /** Categories whose room list this connection asked for (type 4); only they get list changes. */
    final Set<Integer> listCategories = new HashSet<>();

    Connection(Socket socket) {
        this.socket = socket;
    }

    void startWriter() {
        Thread writer = new Thread(() -> {
            try {
                OutputStream out = socket.getOutputStream();
                for (byte[] frame = outbox.take(); frame != CLOSED; frame = outbox.take()) {
                    out.write(frame);
                    out.flush();
                }
            } catch (IOException | InterruptedException e) {
                close();
            }
        }, "stub-server-writer");
        writer.setDaemon(true);
        writer.start();
    }

    boolean isOnline() {
        return onlineName != null;
    }

    void send(int category, int type, JsonObject command) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("CommandCategory", category);
        envelope.addProperty("CommandType", type);
        envelope.add("Command", command == null ? new JsonObject() : command);
        outbox.offer(encode(new Gson().toJson(envelope)));
    }

    /** Reads one frame and returns its envelope; throws at end of stream or on a bad frame. */
    JsonObject readEnvelope() throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[9];
        in.readFully(header);
        int size = Integer.parseInt(new String(header, StandardCharsets.US_ASCII));
        if (size < 0) {
            throw new IOException("negative frame size");
        }
        byte[] payload = new byte[size];
        in.readFully(payload);
        return JsonParser.parseString(gunzip(payload)).getAsJsonObject();
    }

    void close() {
        outbox.offer(CLOSED);
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    static byte[] encode(String json) {
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(json.getBytes(StandardCharsets.UTF_8));
            }
            byte[] header = String.format(Locale.US, "%09d", zipped.size()).getBytes(StandardCharsets.US_ASCII);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(header);
            zipped.writeTo(frame);
            return frame.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String gunzip(byte[] payload) throws IOException {
        try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(payload))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static int number(JsonObject object, String key, int fallback) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }
}
