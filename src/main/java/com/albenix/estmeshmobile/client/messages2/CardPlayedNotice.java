/*
 * Gson-mapped notice that wraps a Card with the sender's user name, room id and player id; the
 * constructor creates the card.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class CardPlayedNotice
{
	@SerializedName("UserName")
	public String userName;
	
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("PlayerId")
	public int playerId;
	
	@SerializedName("CardPlayed")
	public Card cardPlayed;
	
	public CardPlayedNotice()
	{
		roomId = -1;
		playerId = -1;
		cardPlayed = new Card();
	}
}
