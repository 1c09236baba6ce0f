/*
 * Immutable wrapper that keeps the PlayerStatusUpdate for the departure in one public final field.
 */
package com.albenix.estmeshmobile.client.runtime.arena.event;

import com.albenix.estmeshmobile.client.game.PlayerStatusUpdate;

/**
 * Someone left a Tarneeb room (8/7).
 */
public final class ArenaLeftEvent {

    public final PlayerStatusUpdate room;

    public ArenaLeftEvent(PlayerStatusUpdate room) {
        this.room = room;
    }
}
