/*
 * Returns a room id together with that room's state; both get defaults, so currentRoomInfo is
 * non-null when the JSON omits it.
 */
package com.albenix.estmeshmobile.client.game;

public final class RoomStateResponse {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("CurrentRoomInfo")
	public RoomState currentRoomInfo;

	public RoomStateResponse() {
		this.roomId = -1;
		this.currentRoomInfo = new RoomState();
	}
}
