/*
 * Final holder for one PreviewRequest, kept in the public field room that its constructor sets.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.PreviewRequest;

/**
 * The room list arrived (6/5).
 */
public final class RoomListEvent {

    public PreviewRequest room;

    public RoomListEvent(PreviewRequest room) {
        this.room = room;
    }
}
