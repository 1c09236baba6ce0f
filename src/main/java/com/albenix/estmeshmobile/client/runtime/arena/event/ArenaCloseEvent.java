/*
 * Immutable pair of ints fixed by the constructor; the public final fields let listeners read them
 * without getters.
 */
package com.albenix.estmeshmobile.client.runtime.arena.event;

/**
 * Local request to close the current Tarneeb room's screen: its room id and our player id.
 */
public final class ArenaCloseEvent {

    public final int roomId;

    public final int playerId;

    public ArenaCloseEvent(int roomId, int playerId) {
        this.roomId = roomId;
        this.playerId = playerId;
    }
}
