/*
 * Gson-mapped card record holding the user name, the room and player ids, and the card type and
 * number codes.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class Card
{
	@SerializedName("UserName")
	public String userName;
	
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("PlayerId")
	public int playerId;
	
	@SerializedName("CardType")
	public int cardType;
	
	@SerializedName("CardNumber")
	public int cardNumber;
	
	public Card()
	{
		roomId = -1;
		playerId = -1;
		cardType = 0;
		// The card number starts at -1, while the card type starts at 0.
		cardNumber = -1;
	}
}
