/*
 * Wraps one RoomSeed in the public field room, which the constructor assigns directly.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.RoomSeed;

/**
 * A room got a new seed (6/11).
 */
public final class RoomSeedEvent {

    public RoomSeed room;

    public RoomSeedEvent(RoomSeed room) {
        this.room = room;
    }
}
