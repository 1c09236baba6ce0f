/*
 * Pushes the current round along with player scores; the round starts at -1 and the list starts
 * empty until JSON fills them.
 */
package com.albenix.estmeshmobile.client.game;

import java.util.ArrayList;

public final class ScoreboardUpdate {
	@com.google.gson.annotations.SerializedName("CurrentRound")
	public int currentRound;

	@com.google.gson.annotations.SerializedName("PlayerScores")
	public ArrayList<PlayerScore> playerScores;

	public ScoreboardUpdate() {
		this.currentRound = -1;
		this.playerScores = new ArrayList<PlayerScore>();
	}
}
