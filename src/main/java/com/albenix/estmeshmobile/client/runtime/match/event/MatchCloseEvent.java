/*
 * A mutable holder of two ints, the room and player ids; the constructor sets them and the fields
 * are public and not final.
 */
package com.albenix.estmeshmobile.client.runtime.match.event;

/**
 * Local request to close the joined room's screen.
 */
public final class MatchCloseEvent {

    public int roomId;
    public int playerId;

    public MatchCloseEvent(int roomId, int playerId) {
        this.roomId = roomId;
        this.playerId = playerId;
    }
}
