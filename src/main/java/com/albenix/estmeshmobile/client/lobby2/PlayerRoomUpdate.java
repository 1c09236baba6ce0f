/*
 * Updates a member's room, player id, user name and member type; keys absent from the JSON keep
 * the initializer defaults of -1, -1 and 0.
 */
package com.albenix.estmeshmobile.client.lobby2;

public final class PlayerRoomUpdate {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId = -1;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId = -1;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("RoomMemberType")
	public int roomMemberType = 0;
}
