/*
 * Holds one TCP connection in static state shared across threads. connect starts a reader thread
 * that opens the socket, reads length-prefixed frames, decodes them with FrameCodec and posts them
 * to the main thread for the message listeners. send encodes and writes on an AsyncTask. Any read
 * or write failure posts handleDisconnect, which marks the client stopped, closes the socket and
 * tells the disconnect listeners. Listeners are only notified while the activity given to
 * setActivity is still alive.
 */
package com.albenix.estmeshmobile.client.network;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.albenix.estmeshmobile.MainActivity;
import com.albenix.estmeshmobile.client.dto.CommandData;
import com.albenix.estmeshmobile.client.dto.FrameCodec;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public final class SocketClient {
    /**
     * The listener lists are only iterated from main-thread posts; callers add and remove entries
     * themselves.
     */
    public static final ArrayList<MessageListener> messageListeners = new ArrayList<>();
    public static final ArrayList<DisconnectListener> disconnectListeners = new ArrayList<>();
    public static final ArrayList<ConnectListener> connectListeners = new ArrayList<>();
    /**
     * Starts true, is cleared by connect, and ends the read loop once it is set; handleDisconnect
     * checks it so it acts only once.
     */
    private static boolean stopped = true;
    private static Thread thread = null;
    /**
     * A weak reference, so the client does not keep a finished activity alive.
     */
    private static WeakReference<MainActivity> activityRef = null;
    private static Socket socket;
    private static String host;
    private static int port;
    /**
     * Assigned by the reader thread after connecting and nulled by disconnect; a send made while
     * it is null throws inside writeBytes and triggers a disconnect.
     */
    private static OutputStream outputStream;

    /**
     * Closing the socket also unblocks a pending read, whose exception posts handleDisconnect;
     * that call then returns early because stopped is already true, so a deliberate disconnect
     * notifies no listeners.
     */
    public static void disconnect() {
        stopped = true;
        thread = null;

        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                    socket = null;
                    outputStream = null;
                } catch (Exception e) {
                }
                return 0;
            }
        }.execute(0);


    }

    /**
     * Encoding and writing both run off the main thread, and encoding errors are swallowed; only a
     * failed write has a visible effect, through writeBytes.
     */
    public static <T> void send(int category, int type, T data) {
        try {
            new AsyncTask<Integer, Void, Integer>() {
                @Override
                protected Integer doInBackground(Integer... params) {
                    try {
                        byte[] packet = FrameCodec.encode(category, type, data);
                        writeBytes(packet);
                    } catch (Exception e) {
                    }
                    return 0;
                }
            }.execute(0);
        } catch (Exception e) {
        }
    }

    public static void setActivity(MainActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Only records the address and starts the thread; the socket is opened on that thread, so
     * failures surface later as a disconnect.
     */
    public static void connect(final String host, final int port) {
        SocketClient.host = host;
        SocketClient.port = port;
        stopped = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        });

        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }


    /**
     * Runs on the main thread; an exception from one listener is swallowed and skips the remaining
     * listeners.
     */
    private static void notifyMessage(final CommandData message) {
        try {
            MainActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            for (MessageListener listener : messageListeners) {
                listener.onMessage(message);
            }
        } catch (Exception e) {
        }
    }


    /**
     * A write failure is posted to the main thread so disconnect handling and listeners run there.
     */
    private static void writeBytes(byte[] data) {
        try {
            outputStream.write(data);
        } catch (Exception e) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleDisconnect();
                }
            });
        }
    }

    public static boolean isStopped() {
        return stopped;
    }

    /**
     * Runs on the dedicated thread, so blocking reads never stall the UI; every failure, including
     * the connect itself, ends in the catch below.
     */
    private static void readLoop() {
        try {
            socket = new Socket();
            socket.setTcpNoDelay(true);
            socket.setSendBufferSize(8192);
            socket.setReceiveBufferSize(8192);
            InetSocketAddress socketAddress
                    = new InetSocketAddress(host, port);
            // Gives up after 10 seconds if the server does not accept.
            socket.connect(socketAddress, 10000);
            outputStream = socket.getOutputStream();
            final InputStream inputStream = socket.getInputStream();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyConnected();
                }
            });


            while (!stopped) {
                int c;
                // Each frame starts with a 9-digit decimal length header
                int isize = 9;
                byte[] buf = new byte[isize];
                for (int i = 0; i < isize; i++) {
                    c = inputStream.read();
                    if (c < 0) throw new Exception();
                    buf[i] = (byte) c;
                }
                // The header is ASCII decimal; for example, "000000042" gives 42, and a header
                // with a non-digit throws and ends the loop.
                int messageSize = Integer.parseInt(new String(buf));
                if (messageSize < 0) throw new Exception();
                buf = readFrame(inputStream, messageSize);
                final CommandData command = FrameCodec.decode(buf);
                // Frames that decode to null or carry null data are dropped without notifying
                // anyone.
                if (command != null && command.data != null) {
                    handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyMessage(command);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop for good; a new connect call is needed to read again.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleDisconnect();
                }
            });
        }
    }

    /**
     * A single read may return fewer bytes than asked, so this loops until exactly size bytes have
     * arrived, reading at most 8192 at a time. End of stream mid-frame throws EOFException, and a
     * size of 0 returns an empty array.
     */
    private static byte[] readFrame(InputStream in, int size) throws IOException {
        // The initial capacity is capped at 8192 so a large header value does not preallocate the
        // whole frame.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] chunk = new byte[8192];
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) throw new EOFException();
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private static void notifyConnected() {
        try {
            MainActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            for (ConnectListener listener : connectListeners) {
                listener.onConnected();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The stopped check makes repeated failure posts harmless; only the first one closes the
     * socket and notifies listeners.
     */
    private static void handleDisconnect() {
        try {
            if (stopped) {
                return;
            }

            stopped = true;
            disconnect();

            MainActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            for (DisconnectListener listener : disconnectListeners) {
                listener.onDisconnected();
            }
        } catch (Exception e) {
        }
    }
}
