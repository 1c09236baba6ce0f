/*
 * Describes a room's current round, its password and the score of each player.
 */
package com.albenix.estmeshmobile.client.game;

import java.util.ArrayList;

public final class RoomState {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("CurrentRound")
	public int currentRound;

	@com.google.gson.annotations.SerializedName("RoomPassword")
	public String roomPassword;

	@com.google.gson.annotations.SerializedName("PlayerScores")
	public ArrayList<PlayerScore> playerScores;

	public RoomState() {
		this.roomId = -1;
		// The scores list starts empty and roomId and currentRound start at -1, while roomPassword
		// stays null unless the JSON provides it.
		this.playerScores = new ArrayList<PlayerScore>();
		this.currentRound = -1;
	}
}
