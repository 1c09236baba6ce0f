/*
 * Gson-mapped pair of a player id and a score; the id defaults to -1 and the score to 0.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class PlayerScore
{
	@SerializedName("PlayerId")
	public int playerId;
	
	@SerializedName("PlayerScore")
	public int playerScore;
	
	public PlayerScore()
	{
		playerId = -1;
	}
}
