/*
 * Gson-mapped score table with per-player scores plus the current and total round counters, the
 * same fields as RoomState minus the room id and password.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ScoreBoard
{
	@SerializedName("PlayerScores")
	public ArrayList<PlayerScore> playerScores;
	
	@SerializedName("CurrentRound")
	public int currentRound;
	
	@SerializedName("TotalRounds")
	public int totalRounds;
	
	public ScoreBoard()
	{
		playerScores = new ArrayList<PlayerScore>();
		currentRound = -1;
		totalRounds = -1;
	}
}
