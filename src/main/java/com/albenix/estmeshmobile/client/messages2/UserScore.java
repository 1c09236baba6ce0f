/*
 * Gson-mapped user name with a score and a rounds count, the same fields as RoundScore plus a
 * name.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class UserScore
{
	@SerializedName("UserName")
	public String userName;
	
	@SerializedName("Score")
	public int score;
	
	@SerializedName("Rounds")
	public int rounds;
}
