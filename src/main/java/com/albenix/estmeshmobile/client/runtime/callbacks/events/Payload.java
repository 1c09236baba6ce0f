/*
 * Immutable wrapper whose public final value field keeps the WatcherAccessRequest reference passed
 * to the constructor.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.WatcherAccessRequest;

/**
 * A seat's allowed watchers in a Tarneeb room (8/15).
 */
public final class Payload {

    public final WatcherAccessRequest value;

    public Payload(WatcherAccessRequest value) {
        this.value = value;
    }
}
