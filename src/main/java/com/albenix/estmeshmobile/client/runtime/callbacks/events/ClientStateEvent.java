/*
 * Immutable wrapper that keeps the UserRoundScore reference given to the constructor in a final
 * field.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.UserRoundScore;

/**
 * A user's Tarneeb totals (8/25).
 */
public final class ClientStateEvent {

    public final UserRoundScore value;

    public ClientStateEvent(UserRoundScore value) {
        this.value = value;
    }
}
