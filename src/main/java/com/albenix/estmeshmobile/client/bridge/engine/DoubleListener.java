package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.EventWithConfig;

/**
 * Called on a controller event start, after doubled is set.
 */
public interface DoubleListener {
    void onDouble(EventWithConfig event);
}
