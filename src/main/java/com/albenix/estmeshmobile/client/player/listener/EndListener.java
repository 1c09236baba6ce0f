package com.albenix.estmeshmobile.client.player.listener;

import com.albenix.estmeshmobile.client.player.event.EventWithConfig;

/**
 * Listener interface for player events
 *
 */
public interface EndListener {
	/**
	 * Called for call type 4, before the end is handled.
	 */
	public void onEventEnded(final EventWithConfig eventConfig);
}
