/*
 * Immutable pair of a user name and a room id, fixed by the constructor and read as public final
 * fields.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

/**
 * A user in a Tarneeb room disconnected (1/4).
 */
public final class DisconnectEvent {

    public final String userName;

    public final int roomId;

    public DisconnectEvent(String userName, int roomId) {
        this.userName = userName;
        this.roomId = roomId;
    }
}
