/*
 * A user's score and round count; both ints default to 0 and the name defaults to null.
 */
package com.albenix.estmeshmobile.client.lobby2;

public final class PlayerRoundScore {
	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("Score")
	public int score;

	@com.google.gson.annotations.SerializedName("Rounds")
	public int rounds;
}
