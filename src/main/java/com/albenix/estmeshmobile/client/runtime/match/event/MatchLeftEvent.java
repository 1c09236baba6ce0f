/*
 * Carries the room's member snapshot as received, in one public mutable field, and adds nothing
 * beyond it.
 */
package com.albenix.estmeshmobile.client.runtime.match.event;

import com.albenix.estmeshmobile.client.protocol.messages.RoomMemberSnapshot;

/**
 * Someone left a room (6/7).
 */
public final class MatchLeftEvent {

    public RoomMemberSnapshot room;

    public MatchLeftEvent(RoomMemberSnapshot room) {
        this.room = room;
    }
}
