package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.TrackListWrapper;

/**
 * Gets the new hands dealt when the controller reports completion.
 */
public interface RoundStartListener {
    void onStart(TrackListWrapper frame);
}
