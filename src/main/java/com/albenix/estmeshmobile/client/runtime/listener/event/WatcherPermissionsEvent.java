/*
 * Wraps one WatcherPermissions value in the public field room, assigned by the single constructor
 * and open to reassignment.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.WatcherPermissions;

/**
 * A seat's allowed watchers changed (6/15).
 */
public final class WatcherPermissionsEvent {

    public WatcherPermissions room;

    public WatcherPermissionsEvent(WatcherPermissions room) {
        this.room = room;
    }
}
