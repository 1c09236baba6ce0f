/*
 * Notified of each type 1 call, before PlaybackController increments the session count and updates
 * slots.
 */
package com.albenix.estmeshmobile.client.player.listener;

import com.albenix.estmeshmobile.client.player.event.EventWithConfig;

/**
 * Listener interface for player events
 *
 */
public interface FailListener {
	public void onEventFailed(final EventWithConfig eventConfig);
}
