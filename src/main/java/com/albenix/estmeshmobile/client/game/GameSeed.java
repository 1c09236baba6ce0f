/*
 * Binds a seed value to a room id; both start at -1 and keep that value when their JSON keys are
 * missing.
 */
package com.albenix.estmeshmobile.client.game;

public final class GameSeed {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("SeedValue")
	public int seedValue;

	public GameSeed() {
		this.roomId = -1;
		this.seedValue = -1;
	}
}
