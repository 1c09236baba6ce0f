/*
 * Lobby preview of one room: its id, four player name slots, watcher names and a nested
 * scoreboard.
 */
package com.albenix.estmeshmobile.client.lobby2;

import java.util.ArrayList;

public final class RoomSummary {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("Players")
	public String[] players;

	@com.google.gson.annotations.SerializedName("Watchers")
	public ArrayList<String> watchers;

	@com.google.gson.annotations.SerializedName("CurrentRoomInfo")
	public RoomScoreboard currentRoomInfo;

	public RoomSummary() {
		this.roomId = -1;
		// Slots stay null until filled; a Players array in the JSON replaces this one with an
		// array of its own length.
		this.players = new String[4];
		this.watchers = new ArrayList<String>();
		// The nested scoreboard is created up front, so currentRoomInfo is non-null when
		// CurrentRoomInfo is absent.
		this.currentRoomInfo = new RoomScoreboard();
	}
}
