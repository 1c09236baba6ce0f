/*
 * Gson-mapped notice that wraps a CallBid together with the sender's user name, room id and player
 * id.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class CallMadeNotice
{
	@SerializedName("UserName")
	public String userName;
	
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("PlayerId")
	public int playerId;
	
	@SerializedName("CallMade")
	public CallBid callMade;
	
	public CallMadeNotice()
	{
		roomId = -1;
		playerId = -1;
		// The nested bid is built here, so callMade is non-null until it is replaced.
		callMade = new CallBid();
	}
}
