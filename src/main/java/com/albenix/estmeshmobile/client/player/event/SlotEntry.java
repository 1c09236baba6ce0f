package com.albenix.estmeshmobile.client.player.event;

import com.albenix.estmeshmobile.client.game.Card;

/**
 * Holder for a slot index, a card and two slot values.
 *
 */
public final class SlotEntry {
	public Card status;
	public int slotState, slotFlags, slotIndex;
	
	/**
	 * Constructor for SlotEntry class
	 * @param index
	 * @param action
	 * @param start
	 * @param duration
	 */
	public SlotEntry(final int index, final Card action, final int start, final int duration) {
		// Parameters are assigned out of field order: index to slotIndex, action to status, start
		// to slotState, duration to slotFlags.
		slotIndex = index;
		status = action;
		slotState = start;
		slotFlags = duration;
	}
}
