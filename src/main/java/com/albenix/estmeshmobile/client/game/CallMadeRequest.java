/*
 * Carries one player's trump call together with the room, player and user it came from, each field
 * bound to the JSON key in its annotation.
 */
package com.albenix.estmeshmobile.client.game;

public final class CallMadeRequest {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("CallMade")
	public TrumpCall callMade;

	public CallMadeRequest() {
		this.roomId = -1;
		this.playerId = -1;
		// callMade is non-null after construction and keeps this empty call when the JSON has no
		// CallMade key.
		this.callMade = new TrumpCall();
	}
}
