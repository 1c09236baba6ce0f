/*
 * Gson-mapped response that pairs a room id with a RoomState built at construction; both room ids
 * start at -1.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class RoomInfoResponse
{
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("CurrentRoomInfo")
	public RoomState currentRoomInfo;
	
	public RoomInfoResponse()
	{
		roomId = -1;
		currentRoomInfo = new RoomState();
	}
}
