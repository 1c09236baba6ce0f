package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.SlotEntry;

/**
 * Told of each accepted card except the fourth of a trick.
 */
public interface PlayListener {
    void onPlay(SlotEntry frame);
}
