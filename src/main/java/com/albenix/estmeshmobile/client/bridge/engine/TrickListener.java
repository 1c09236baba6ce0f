package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.ProgramHolder;

/**
 * Gets each completed trick after its winner is set and counted.
 */
public interface TrickListener {
    void onTrick(ProgramHolder frame);
}
