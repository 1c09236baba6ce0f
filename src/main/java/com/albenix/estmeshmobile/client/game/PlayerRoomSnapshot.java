/*
 * Records a member's room, player id, user name and member type, with ids starting at -1, member
 * type at 0 and name null.
 */
package com.albenix.estmeshmobile.client.game;

public final class PlayerRoomSnapshot {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId = -1;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId = -1;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("RoomMemberType")
	public int roomMemberType = 0;
}
