/*
 * Carries a user name and an int room id in two public mutable fields, both set by the only
 * constructor.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

/**
 * A user in a room disconnected (1/4).
 */
public final class UserDisconnectedEvent {

    public String userName;
    public int roomId;

    public UserDisconnectedEvent(String userName, int roomId) {
        this.userName = userName;
        this.roomId = roomId;
    }
}
