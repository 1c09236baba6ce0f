/*
 * Holds a RoomMemberInfo in the public field room; the constructor only assigns it and does
 * nothing else.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.RoomMemberInfo;

/**
 * Someone was kicked from a room (6/13).
 */
public final class PlayerKickedEvent {

    public RoomMemberInfo room;

    public PlayerKickedEvent(RoomMemberInfo room) {
        this.room = room;
    }
}
