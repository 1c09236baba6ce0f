/*
 * Receives each type 2 call with the session config, before PlaybackController reopens all known
 * slots.
 */
package com.albenix.estmeshmobile.client.player.listener;

import com.albenix.estmeshmobile.client.player.event.EventWithConfig;

/**
 * Listener interface for player events
 *
 */
public interface EventListener {
	public void onEventReceived(final EventWithConfig eventConfig);
}
