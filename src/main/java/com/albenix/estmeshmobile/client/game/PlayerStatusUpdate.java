/*
 * Carries a member's room, player id, user name and member type; ids default to -1 and member type
 * to 0 when their keys are absent.
 */
package com.albenix.estmeshmobile.client.game;

public final class PlayerStatusUpdate {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId = -1;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId = -1;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("RoomMemberType")
	public int roomMemberType = 0;
}
