/*
 * Callback type that ArenaManager calls with every login result, whether or not that result
 * entered a room.
 */
package com.albenix.estmeshmobile.client.runtime.arena;

import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaJoinedEvent;

/**
 * A single-method interface whose one method receives an ArenaJoinedEvent object.
 */
public interface ArenaJoinListener {
	void onArenaJoined(ArenaJoinedEvent event);
}
