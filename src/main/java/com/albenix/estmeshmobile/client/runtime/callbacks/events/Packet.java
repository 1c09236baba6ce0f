/*
 * Immutable wrapper that keeps the RoomStateResponse reference given to the constructor in a final
 * field.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.RoomStateResponse;

/**
 * A Tarneeb room's new room info (8/23).
 */
public final class Packet {

    public final RoomStateResponse value;

    public Packet(RoomStateResponse value) {
        this.value = value;
    }
}
