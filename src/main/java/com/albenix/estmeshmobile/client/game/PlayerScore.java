/*
 * One player's score keyed by player id; playerScore starts at 0 and playerId at -1.
 */
package com.albenix.estmeshmobile.client.game;

public final class PlayerScore {
	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId;

	@com.google.gson.annotations.SerializedName("PlayerScore")
	public int playerScore;

	public PlayerScore() {
		this.playerId = -1;
	}
}
