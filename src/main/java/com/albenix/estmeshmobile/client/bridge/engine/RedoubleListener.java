package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.EventWithConfig;

/**
 * Called on a controller event end, after doubled is set.
 */
public interface RedoubleListener {
    void onRedouble(EventWithConfig event);
}
