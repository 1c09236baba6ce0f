package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.EventWithConfig;

/**
 * Receives every event the controller reports as received, unchanged.
 */
public interface MessageListener {
    void onMessage(EventWithConfig event);
}
