/*
 * Callback run on the main thread after SocketClient's connection fails.
 */
package com.albenix.estmeshmobile.client.network;

public interface DisconnectListener {

    void onDisconnected();
}
