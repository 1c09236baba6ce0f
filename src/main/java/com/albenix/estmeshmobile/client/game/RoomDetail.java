/*
 * Preview of one room: its id, player names, watcher names, and the round, password and scores
 * taken from a nested room state.
 */
package com.albenix.estmeshmobile.client.game;

import java.util.ArrayList;

public final class RoomDetail {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("Players")
	public String[] players;

	@com.google.gson.annotations.SerializedName("Watchers")
	public ArrayList<String> watchers;

	@com.google.gson.annotations.SerializedName("CurrentRoomInfo")
	public RoomState currentRoomInfo;

	public RoomDetail() {
		this.roomId = -1;
		// Four name slots, each null until filled; a Players array in the JSON replaces this one
		// with an array of its own length.
		this.players = new String[4];
		this.watchers = new ArrayList<String>();
		this.currentRoomInfo = new RoomState();
	}
}
