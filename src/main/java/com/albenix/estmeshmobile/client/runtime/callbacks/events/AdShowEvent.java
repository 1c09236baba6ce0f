/*
 * Immutable wrapper whose public final value field keeps the CallMadeRequest reference passed to
 * the constructor.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.CallMadeRequest;

/**
 * Another player's call in the current Tarneeb room (8/17).
 */
public final class AdShowEvent {

    public final CallMadeRequest value;

    public AdShowEvent(CallMadeRequest value) {
        this.value = value;
    }
}
