/*
 * Final wrapper around one RoomPasswordChange, kept in the public mutable field room and set by
 * its sole constructor.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.RoomPasswordChange;

/**
 * A room password was changed or removed (6/9).
 */
public final class PasswordChangedEvent {

    public RoomPasswordChange room;

    public PasswordChangedEvent(RoomPasswordChange room) {
        this.room = room;
    }
}
