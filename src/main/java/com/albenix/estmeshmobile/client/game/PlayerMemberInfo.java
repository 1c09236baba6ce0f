/*
 * Names one room member by room, player id, user name and member type; the initializer defaults
 * remain for any key the JSON leaves out.
 */
package com.albenix.estmeshmobile.client.game;

public final class PlayerMemberInfo {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId = -1;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId = -1;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("RoomMemberType")
	public int roomMemberType = 0;
}
