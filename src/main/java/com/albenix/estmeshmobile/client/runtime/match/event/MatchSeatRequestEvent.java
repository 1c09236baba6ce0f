/*
 * Two public int fields, the room id and the seat number, which the constructor stores as given.
 */
package com.albenix.estmeshmobile.client.runtime.match.event;

/**
 * Local request to take a seat; nothing is sent.
 */
public final class MatchSeatRequestEvent {

    public int roomId;
    public int seat;

    public MatchSeatRequestEvent(int roomId, int seat) {
        this.roomId = roomId;
        this.seat = seat;
    }
}
