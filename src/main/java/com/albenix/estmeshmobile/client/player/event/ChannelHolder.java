package com.albenix.estmeshmobile.client.player.event;

import com.albenix.estmeshmobile.client.board.model.Board;

/**
 * Holder for a board.
 *
 */
public final class ChannelHolder {
	public Board channel;
	
	/**
	 * Constructor for ChannelHolder
	 * @param ch
	 */
	public ChannelHolder(final Board ch) {
		// Keeps the board reference as given; no copy is made.
		this.channel = ch;
	}
}
