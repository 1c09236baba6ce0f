/*
 * Callback that hands implementers an ArenaShareImageEvent, whose bitmap field holds the image to
 * share.
 */
package com.albenix.estmeshmobile.client.runtime.arena;

import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaShareImageEvent;

/**
 * A single-method interface, so a lambda on ArenaShareImageEvent fits.
 */
public interface ArenaShareImageListener {
	void onArenaShareImageRequested(ArenaShareImageEvent event);
}
