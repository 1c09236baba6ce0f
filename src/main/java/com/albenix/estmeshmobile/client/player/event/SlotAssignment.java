package com.albenix.estmeshmobile.client.player.event;

import com.albenix.estmeshmobile.client.board.model.Cell;

/**
 * Bundle of an assigned slot index and the session config.
 *
 */
public final class SlotAssignment {
	public int slotIndex;
	public Cell config;
	
	/**
	 * The controller passes an index from 0 to 3, never -1.
	 */
	public SlotAssignment(final int index, final Cell config) {
		slotIndex = index;
		this.config = config;
	}
}
