/*
 * Gson-mapped bid record holding the user, room, player, call type, trump type and tricks called,
 * each under its named JSON key.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class CallBid
{
	@SerializedName("UserName")
	public String userName;
	
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("PlayerId")
	public int playerId;
	
	@SerializedName("CallType")
	public int callType;
	
	@SerializedName("TrumpType")
	public int trumpType;
	
	@SerializedName("TricksCalled")
	public int tricksCalled;
	
	/**
	 * Gson uses this no-arg constructor, so keys missing from the JSON keep these defaults.
	 */
	public CallBid()
	{
		roomId = -1;
		playerId = -1;
		callType = 0;
		trumpType = 0;
		// Tricks called starts at -1, while both type codes start at 0.
		tricksCalled = -1;
	}
}
