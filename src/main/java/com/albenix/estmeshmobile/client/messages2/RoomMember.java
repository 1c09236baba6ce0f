/*
 * Gson-mapped member record with a user name, room id, player id and member type code; the ids
 * start at -1 and the type at 0.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class RoomMember
{
	@SerializedName("UserName")
	public String userName;
	
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("PlayerId")
	public int playerId;
	
	@SerializedName("RoomMemberType")
	public int roomMemberType;
	
	public RoomMember()
	{
		roomId = -1;
		playerId = -1;
		roomMemberType = 0;
	}
}
