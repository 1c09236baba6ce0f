/*
 * Asks to join a room, carrying the room id and password, the player's id and name, and a member
 * type.
 */
package com.albenix.estmeshmobile.client.game;

public final class JoinRoomRequest {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("RoomPassword")
	public String roomPassword;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("RoomMemberType")
	public int roomMemberType;

	public JoinRoomRequest() {
		this.roomId = -1;
		this.playerId = -1;
		// roomMemberType defaults to 0 while the ids default to -1; roomPassword and userName stay
		// null unless they are set or read from JSON.
		this.roomMemberType = 0;
	}
}
