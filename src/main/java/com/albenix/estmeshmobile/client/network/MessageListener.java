/*
 * Callback receiving each decoded CommandData frame, run on the main thread.
 */
package com.albenix.estmeshmobile.client.network;

import com.albenix.estmeshmobile.client.dto.CommandData;

public interface MessageListener {

    void onMessage(CommandData message);
}
