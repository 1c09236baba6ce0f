/*
 * Immutable wrapper whose public final value field keeps the PreviewListResponse reference passed
 * to the constructor.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.PreviewListResponse;

/**
 * The Tarneeb room list (8/5).
 */
public final class RoomListEvent {

    public final PreviewListResponse value;

    public RoomListEvent(PreviewListResponse value) {
        this.value = value;
    }
}
