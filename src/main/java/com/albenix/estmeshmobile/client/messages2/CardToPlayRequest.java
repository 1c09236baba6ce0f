/*
 * Gson-mapped request that holds a single Card, created empty by the constructor.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class CardToPlayRequest
{
	@SerializedName("CardToPlay")
	public Card cardToPlay;
	
	public CardToPlayRequest()
	{
		cardToPlay = new Card();
	}
}
