/*
 * Gson-mapped pair of a score and a rounds count, both ints defaulting to 0.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class RoundScore
{
	@SerializedName("Score")
	public int score;
	
	@SerializedName("Rounds")
	public int rounds;
}
