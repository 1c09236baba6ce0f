/*
 * Immutable wrapper that keeps the GameSeed reference given to the constructor in a final field.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.GameSeed;

/**
 * A new seed for a Tarneeb room (8/11).
 */
public final class AdLoadEvent {

    public final GameSeed value;

    public AdLoadEvent(GameSeed value) {
        this.value = value;
    }
}
