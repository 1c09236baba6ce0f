/*
 * Immutable wrapper that fixes one LogInResponse reference at construction; listeners read the
 * response field directly, and the constructor does no null check.
 */
package com.albenix.estmeshmobile.client.runtime.arena.event;

import com.albenix.estmeshmobile.client.game.LogInResponse;

/**
 * The reply to a Tarneeb join request (8/2); logInResult 1 means joined.
 */
public final class ArenaJoinedEvent {

    public final LogInResponse response;

    public ArenaJoinedEvent(LogInResponse response) {
        this.response = response;
    }
}
