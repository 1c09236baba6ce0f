/*
 * Gson-mapped removal message with the same fields, JSON keys and defaults as RoomMember: user
 * name, room and player ids, and member type.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class RoomMemberRemoval
{
	@SerializedName("UserName")
	public String userName;
	
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("PlayerId")
	public int playerId;
	
	@SerializedName("RoomMemberType")
	public int roomMemberType;
	
	public RoomMemberRemoval()
	{
		roomId = -1;
		playerId = -1;
		roomMemberType = 0;
	}
}
