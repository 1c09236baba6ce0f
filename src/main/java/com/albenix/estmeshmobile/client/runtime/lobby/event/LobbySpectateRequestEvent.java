/*
 * Carries only a room id, fixed at construction and held in a final public field.
 */
package com.albenix.estmeshmobile.client.runtime.lobby.event;

/**
 * A request to join a room as a watcher.
 */
public final class LobbySpectateRequestEvent {

    public final int roomId;

    public LobbySpectateRequestEvent(int roomId) {
        this.roomId = roomId;
    }
}
