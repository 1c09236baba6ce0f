/*
 * One trump call made by a player in a room: the call type, the trump type and the number of
 * tricks called.
 */
package com.albenix.estmeshmobile.client.game;

public final class TrumpCall {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("CallType")
	public int callType;

	@com.google.gson.annotations.SerializedName("TrumpType")
	public int trumpType;

	@com.google.gson.annotations.SerializedName("TricksCalled")
	public int tricksCalled;

	public TrumpCall() {
		this.roomId = -1;
		this.playerId = -1;
		this.callType = 0;
		this.trumpType = 0;
		// callType and trumpType default to 0 while tricksCalled, roomId and playerId default to
		// -1; each default survives when its JSON key is absent.
		this.tricksCalled = -1;
	}
}
