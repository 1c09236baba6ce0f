package com.albenix.estmeshmobile.client.player.event;

import com.albenix.estmeshmobile.client.board.model.CellMap;

/**
 * Holder for the player state.
 *
 */
public final class PlayerStateHolder {
	/**
	 * Stored as given, not copied; listeners share this map with the sender.
	 */
	public CellMap state;
	
	/**
	 * Constructor for PlayerStateHolder
	 * @param map
	 */
	public PlayerStateHolder(final CellMap map) {
		this.state = map;
	}
}
