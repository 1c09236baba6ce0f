/*
 * Notified of each type 3 call, before PlaybackController terminates the caller's slot and may
 * publish state.
 */
package com.albenix.estmeshmobile.client.player.listener;

import com.albenix.estmeshmobile.client.player.event.EventWithConfig;

/**
 * Listener interface for player events
 *
 */
public interface StartListener {
	public void onEventStarted(final EventWithConfig eventConfig);
}
