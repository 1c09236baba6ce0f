package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.TrackListHolder;

/**
 * Gets the freshly dealt hands each time dealRound runs.
 */
public interface DealListener {
    void onDeal(TrackListHolder frame);
}
