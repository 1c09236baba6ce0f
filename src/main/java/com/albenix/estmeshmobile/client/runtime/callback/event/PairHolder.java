/*
 * Immutable pair of ints fixed by the constructor with no range checks and read through public
 * final fields.
 */
package com.albenix.estmeshmobile.client.runtime.callback.event;

/**
 * The current room id and the local player's seat, sent when the room screen is to be closed.
 */
public final class PairHolder {

    public final int roomId;

    public final int playerId;

    public PairHolder(int roomId, int playerId) {
        this.roomId = roomId;
        this.playerId = playerId;
    }
}
