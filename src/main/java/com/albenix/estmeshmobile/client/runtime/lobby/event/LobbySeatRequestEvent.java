/*
 * Two final int fields, set once at construction, carry the room id and the seat; neither value is
 * checked here.
 */
package com.albenix.estmeshmobile.client.runtime.lobby.event;

/**
 * A request to join a room as a player in the given seat.
 */
public final class LobbySeatRequestEvent {

    public final int roomId;

    public final int seat;

    public LobbySeatRequestEvent(int roomId, int seat) {
        this.roomId = roomId;
        this.seat = seat;
    }
}
