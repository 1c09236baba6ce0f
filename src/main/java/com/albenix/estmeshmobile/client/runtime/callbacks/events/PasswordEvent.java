/*
 * Immutable wrapper whose public final value field keeps the PasswordChangeRequest reference
 * passed to the constructor, so it never changes.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.PasswordChangeRequest;

/**
 * A Tarneeb room's password was changed or removed (8/9).
 */
public final class PasswordEvent {

    public final PasswordChangeRequest value;

    public PasswordEvent(PasswordChangeRequest value) {
        this.value = value;
    }
}
