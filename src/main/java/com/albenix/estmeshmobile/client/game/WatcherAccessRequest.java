/*
 * Sends the list of watchers that a player allows in a room.
 */
package com.albenix.estmeshmobile.client.game;

import java.util.ArrayList;

public final class WatcherAccessRequest {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId;

	@com.google.gson.annotations.SerializedName("AllowedWatchers")
	public ArrayList<String> allowedWatchers;

	public WatcherAccessRequest() {
		this.roomId = -1;
		this.playerId = -1;
		// Starting with an empty list keeps allowedWatchers non-null when the JSON has no
		// AllowedWatchers key, and both ids start at -1.
		this.allowedWatchers = new ArrayList<String>();
	}
}
