package com.albenix.estmeshmobile.client.player.event;

import com.albenix.estmeshmobile.client.board.model.Row;

import java.util.ArrayList;

/**
 * Wrapper for a list of track rows.
 *
 */
public final class TrackListWrapper {
	public ArrayList<Row> tracks;
	
	/**
	 * Constructor for TrackListWrapper
	 * @param tracks
	 */
	public TrackListWrapper(final ArrayList<Row> tracks) {
		// The list is stored by reference, not copied, and may be null.
		this.tracks = tracks;
	}
}
