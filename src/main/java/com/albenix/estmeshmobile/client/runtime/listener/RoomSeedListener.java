/*
 * Callback interface whose single method passes a RoomSeedEvent to the implementer.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.RoomSeedEvent;

/**
 * Receives RoomSeedEvent from MatchManager.
 */
public interface RoomSeedListener {

    void onRoomSeed(RoomSeedEvent event);
}
