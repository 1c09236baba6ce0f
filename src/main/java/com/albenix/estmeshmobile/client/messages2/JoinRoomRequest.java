/*
 * Gson-mapped join request naming the user, room id, player id, member type code and room
 * password.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class JoinRoomRequest
{
	@SerializedName("UserName")
	public String userName;
	
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("PlayerId")
	public int playerId;
	
	@SerializedName("RoomMemberType")
	public int roomMemberType;
	
	@SerializedName("RoomPassword")
	public String roomPassword;
	
	public JoinRoomRequest()
	{
		roomId = -1;
		playerId = -1;
		// The member type defaults to 0 and both ids to -1, while the password remains null.
		roomMemberType = 0;
	}
}
