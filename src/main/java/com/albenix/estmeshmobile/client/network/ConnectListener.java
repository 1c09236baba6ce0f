/*
 * Callback run on the main thread once SocketClient has opened its connection.
 */
package com.albenix.estmeshmobile.client.network;

public interface ConnectListener {

    void onConnected();
}
