package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.EventWithConfig;

/**
 * Relays controller event failures; engine state stays unchanged.
 */
public interface PassListener {
    void onPass(EventWithConfig event);
}
