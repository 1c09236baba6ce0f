/*
 * Identifies a lobby member by room, player id, user name and member type; the initializers supply
 * -1, -1 and 0 for missing keys.
 */
package com.albenix.estmeshmobile.client.lobby2;

public final class PlayerRoomInfo {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId = -1;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId = -1;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("RoomMemberType")
	public int roomMemberType = 0;
}
