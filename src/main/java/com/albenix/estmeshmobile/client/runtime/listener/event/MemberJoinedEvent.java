/*
 * Wraps a RoomMemberRecord in the public field room; the constructor assigns the reference, and
 * the field stays reassignable.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.RoomMemberRecord;

/**
 * Someone joined a room (6/3).
 */
public final class MemberJoinedEvent {

    public RoomMemberRecord room;

    public MemberJoinedEvent(RoomMemberRecord room) {
        this.room = room;
    }
}
