/*
 * Asks about a room member by room, player id, user name and member type, with ids starting at -1
 * and member type at 0.
 */
package com.albenix.estmeshmobile.client.lobby2;

public final class PlayerRoomRequest {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId = -1;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId = -1;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("RoomMemberType")
	public int roomMemberType = 0;
}
