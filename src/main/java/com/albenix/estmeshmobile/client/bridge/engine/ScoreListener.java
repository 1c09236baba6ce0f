package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.ChannelHolder;

/**
 * Gets the final board with cumulative scores before the engine resets.
 */
public interface ScoreListener {
    void onFrame(ChannelHolder frame);
}
