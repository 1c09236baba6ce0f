/*
 * Callback with no parameters, so implementers get no event data and must read any state
 * themselves.
 */
package com.albenix.estmeshmobile.client.runtime.arena;

/**
 * Takes no arguments, so a plain no-argument lambda implements it.
 */
public interface ArenaRestoreListener {
	void onArenaRestored();
}
