/*
 * Callback interface; onWatcherPermissions delivers a WatcherPermissionsEvent to the implementer
 * each time it is invoked.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.WatcherPermissionsEvent;

/**
 * Receives WatcherPermissionsEvent from MatchManager.
 */
public interface WatcherPermissionsListener {

    void onWatcherPermissions(WatcherPermissionsEvent event);
}
