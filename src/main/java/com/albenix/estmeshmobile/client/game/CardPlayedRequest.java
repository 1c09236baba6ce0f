/*
 * Reports a played card together with the room, player and user name of the sender, each field
 * bound to a JSON key.
 */
package com.albenix.estmeshmobile.client.game;

public final class CardPlayedRequest {
	@com.google.gson.annotations.SerializedName("CardPlayed")
	public Card cardPlayed;

	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	public CardPlayedRequest() {
		// The nested card gets its own -1 defaults, which are separate from this request's roomId
		// and playerId.
		this.cardPlayed = new Card();
		this.roomId = -1;
		this.playerId = -1;
	}
}
