/*
 * Immutable wrapper that keeps the PlayerRoomSnapshot reference given to the constructor in a
 * final field.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.PlayerRoomSnapshot;

/**
 * Someone joined a Tarneeb room (8/3).
 */
public final class JoinEvent {

    public final PlayerRoomSnapshot value;

    public JoinEvent(PlayerRoomSnapshot value) {
        this.value = value;
    }
}
