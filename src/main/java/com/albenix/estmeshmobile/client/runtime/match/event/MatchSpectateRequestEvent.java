/*
 * One public int field, the room id to watch, which the constructor stores as given.
 */
package com.albenix.estmeshmobile.client.runtime.match.event;

/**
 * Local request to watch a room; nothing is sent.
 */
public final class MatchSpectateRequestEvent {

    public int roomId;

    public MatchSpectateRequestEvent(int roomId) {
        this.roomId = roomId;
    }
}
