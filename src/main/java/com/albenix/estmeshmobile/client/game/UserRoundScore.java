/*
 * Holds a user name with that user's round count and score, both ints defaulting to 0.
 */
package com.albenix.estmeshmobile.client.game;

public final class UserRoundScore {
	@com.google.gson.annotations.SerializedName("Rounds")
	public int rounds;

	@com.google.gson.annotations.SerializedName("Score")
	public int score;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;
}
