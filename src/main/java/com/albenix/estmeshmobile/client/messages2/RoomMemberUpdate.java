/*
 * Gson-mapped update message with RoomMember's fields and defaults; the JSON keys match, so the
 * same payload deserializes into any of the three types.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class RoomMemberUpdate
{
	@SerializedName("UserName")
	public String userName;
	
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("PlayerId")
	public int playerId;
	
	@SerializedName("RoomMemberType")
	public int roomMemberType;
	
	public RoomMemberUpdate()
	{
		roomId = -1;
		playerId = -1;
		roomMemberType = 0;
	}
}
