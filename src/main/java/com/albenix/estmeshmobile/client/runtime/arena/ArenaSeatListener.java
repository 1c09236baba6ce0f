/*
 * Callback that hands implementers an ArenaSeatRequestEvent carrying both the room id and the
 * requested seat.
 */
package com.albenix.estmeshmobile.client.runtime.arena;

import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaSeatRequestEvent;

/**
 * A single-method interface, so a lambda on ArenaSeatRequestEvent fits.
 */
public interface ArenaSeatListener {
	void onArenaSeatRequested(ArenaSeatRequestEvent event);
}
