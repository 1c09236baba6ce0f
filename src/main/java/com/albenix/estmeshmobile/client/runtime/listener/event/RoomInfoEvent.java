/*
 * Carries one RoomInfoResponse in the public field room, assigned by the only constructor and
 * freely reassignable afterwards.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.RoomInfoResponse;

/**
 * A room's info was replaced (6/23).
 */
public final class RoomInfoEvent {

    public RoomInfoResponse room;

    public RoomInfoEvent(RoomInfoResponse room) {
        this.room = room;
    }
}
