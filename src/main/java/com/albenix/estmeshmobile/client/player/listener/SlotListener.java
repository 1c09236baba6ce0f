package com.albenix.estmeshmobile.client.player.listener;

import com.albenix.estmeshmobile.client.player.event.SlotAssignment;

/**
 * Listener interface for player events
 *
 */
public interface SlotListener {
	/**
	 * The index is a free slot from 0 to 3, never -1.
	 */
	public void onSlotAssigned(final SlotAssignment state);
}
