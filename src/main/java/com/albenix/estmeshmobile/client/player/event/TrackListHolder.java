package com.albenix.estmeshmobile.client.player.event;

import com.albenix.estmeshmobile.client.board.model.Row;

import java.util.ArrayList;

/**
 * Holder for a list of track rows.
 *
 */
public final class TrackListHolder {
	public ArrayList<Row> tracks;
	
	/**
	 * Constructor for TrackListHolder class
	 * @param tracks
	 */
	public TrackListHolder(final ArrayList<Row> tracks) {
		// Keeps the caller's list itself, so later edits to it show here.
		this.tracks = tracks;
	}
}
