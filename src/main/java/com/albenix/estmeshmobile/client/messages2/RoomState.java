/*
 * Gson-mapped room status holding the room id, the password, per-player scores and the current and
 * total round counts.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RoomState
{
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("RoomPassword")
	public String roomPassword;
	
	@SerializedName("PlayerScores")
	public ArrayList<PlayerScore> playerScores;
	
	@SerializedName("CurrentRound")
	public int currentRound;
	
	@SerializedName("TotalRounds")
	public int totalRounds;
	
	public RoomState()
	{
		roomId = -1;
		playerScores = new ArrayList<PlayerScore>();
		currentRound = -1;
		// The round counters start at -1 rather than 0, and the score list starts empty rather
		// than null.
		totalRounds = -1;
	}
}
