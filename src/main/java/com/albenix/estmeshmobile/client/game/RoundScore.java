/*
 * Pairs a round count with a score, both defaulting to 0.
 */
package com.albenix.estmeshmobile.client.game;

public final class RoundScore {
	@com.google.gson.annotations.SerializedName("Rounds")
	public int rounds;

	@com.google.gson.annotations.SerializedName("Score")
	public int score;
}
