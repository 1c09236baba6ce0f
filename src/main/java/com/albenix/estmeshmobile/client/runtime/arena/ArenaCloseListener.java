/*
 * Callback type for ArenaManager's close event, which requestRejoin fires locally with the current
 * room id and player id.
 */
package com.albenix.estmeshmobile.client.runtime.arena;

import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaCloseEvent;

/**
 * Has one method, onArenaClosed, which receives an ArenaCloseEvent and can be a lambda.
 */
public interface ArenaCloseListener {
	void onArenaClosed(ArenaCloseEvent event);
}
