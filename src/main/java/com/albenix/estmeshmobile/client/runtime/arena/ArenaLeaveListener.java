/*
 * Callback type that ArenaManager calls when a type 7 message reports a user leaving a room, our
 * own user or another.
 */
package com.albenix.estmeshmobile.client.runtime.arena;

import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaLeftEvent;

/**
 * Has one method, onArenaLeft, and a lambda on ArenaLeftEvent can implement it.
 */
public interface ArenaLeaveListener {
	void onArenaLeft(ArenaLeftEvent event);
}
