/*
 * Immutable wrapper whose public final value field keeps the PlayerMemberInfo reference passed to
 * the constructor.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.PlayerMemberInfo;

/**
 * Someone was kicked from a Tarneeb room (8/13).
 */
public final class KickEvent {

    public final PlayerMemberInfo value;

    public KickEvent(PlayerMemberInfo value) {
        this.value = value;
    }
}
