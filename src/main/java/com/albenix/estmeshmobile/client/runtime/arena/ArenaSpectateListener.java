/*
 * Callback that hands implementers an ArenaSpectateRequestEvent, whose roomId field names the room
 * to watch.
 */
package com.albenix.estmeshmobile.client.runtime.arena;

import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaSpectateRequestEvent;

/**
 * A single-method interface, so a lambda on ArenaSpectateRequestEvent fits.
 */
public interface ArenaSpectateListener {
	void onArenaSpectateRequested(ArenaSpectateRequestEvent event);
}
