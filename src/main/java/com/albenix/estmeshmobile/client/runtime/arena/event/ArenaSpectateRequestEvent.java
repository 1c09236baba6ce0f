/*
 * Immutable holder of a single room id, fixed at construction and read as a public final field.
 */
package com.albenix.estmeshmobile.client.runtime.arena.event;

/**
 * A request to join a Tarneeb room as a watcher; nothing is sent.
 */
public final class ArenaSpectateRequestEvent {

    public final int roomId;

    public ArenaSpectateRequestEvent(int roomId) {
        this.roomId = roomId;
    }
}
