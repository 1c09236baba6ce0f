package com.albenix.estmeshmobile.client.player.listener;

/**
 * Listener interface for player events
 *
 */
public interface CompleteListener {
	/**
	 * Called when a round ends without starting playback.
	 */
	public void onComplete();
}
