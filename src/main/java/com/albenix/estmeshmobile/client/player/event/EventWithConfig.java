package com.albenix.estmeshmobile.client.player.event;

import com.albenix.estmeshmobile.client.game.TrumpCall;
import com.albenix.estmeshmobile.client.board.model.Cell;

/**
 * Holder for a trump call and the session config
 * it was received with.
 *
 */
public final class EventWithConfig {
	public TrumpCall event;
	/**
	 * The Cell is held by reference, so changes made to it after dispatch are visible here until
	 * it is replaced.
	 */
	public Cell config;
	
	/**
	 * Constructor for EventWithConfig
	 * @param event
	 * @param config
	 */
	public EventWithConfig(final TrumpCall event, final Cell config) {
		this.event = event;
		this.config = config;
	}
}
