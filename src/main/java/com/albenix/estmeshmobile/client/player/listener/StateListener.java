package com.albenix.estmeshmobile.client.player.listener;

import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;

/**
 * Listener interface for player state changes
 *
 */
public interface StateListener {
	/**
	 * Called once per playback start, with the map of all four slots.
	 */
	public void onStateChanged(final PlayerStateHolder holder);
}
