/*
 * Immutable pair of room id and seat index, both fixed at construction and read as public final
 * fields.
 */
package com.albenix.estmeshmobile.client.runtime.arena.event;

/**
 * A request to join a Tarneeb room as a player in the given seat; nothing is sent.
 */
public final class ArenaSeatRequestEvent {

    public final int roomId;

    public final int seat;

    public ArenaSeatRequestEvent(int roomId, int seat) {
        this.roomId = roomId;
        this.seat = seat;
    }
}
