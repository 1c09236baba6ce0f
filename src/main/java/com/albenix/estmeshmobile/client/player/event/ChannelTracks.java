package com.albenix.estmeshmobile.client.player.event;

import com.albenix.estmeshmobile.client.board.model.Board;
import com.albenix.estmeshmobile.client.board.model.Row;

import java.util.ArrayList;

/**
 * Bundle of a board and its track rows.
 *
 */
public final class ChannelTracks {
	public Board channel;
	
	public ArrayList<Row> tracks;
	
	/**
	 * Constructor for ChannelTracks data holder class
	 * @param channel
	 * @param tracks
	 */
	public ChannelTracks(final Board channel, final ArrayList<Row> tracks) {
		// Both references are kept as given; the list is neither copied nor checked against the
		// board.
		this.channel = channel;
		this.tracks = tracks;
	}
}
