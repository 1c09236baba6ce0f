/*
 * Scoreboard for one room with current and total round counts and a list of player scores.
 */
package com.albenix.estmeshmobile.client.lobby2;

import java.util.ArrayList;

public final class RoomScoreboard {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("CurrentRound")
	public int currentRound;

	@com.google.gson.annotations.SerializedName("TotalRounds")
	public int totalRounds;

	/**
	 * Because the element type is Object, Gson reads each JSON element into a generic map, list,
	 * number or string.
	 */
	@com.google.gson.annotations.SerializedName("PlayerScores")
	public ArrayList<Object> playerScores;

	/**
	 * All three counters start at -1 and the scores list starts empty, so these values remain when
	 * their keys are missing.
	 */
	public RoomScoreboard() {
		this.roomId = -1;
		this.playerScores = new ArrayList<Object>();
		this.currentRound = -1;
		this.totalRounds = -1;
	}
}
