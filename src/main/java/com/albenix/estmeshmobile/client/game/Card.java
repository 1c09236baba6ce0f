/*
 * One card with its room, player and user name, each field mapped to a PascalCase JSON key through
 * Gson.
 */
package com.albenix.estmeshmobile.client.game;

public final class Card {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("PlayerId")
	public int playerId;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	@com.google.gson.annotations.SerializedName("CardType")
	public int cardType;

	@com.google.gson.annotations.SerializedName("CardNumber")
	public int cardNumber;

	/**
	 * Card type starts at 0, while card number, room and player start at -1; Gson keeps these
	 * values when the matching keys are absent.
	 */
	public Card() {
		this.roomId = -1;
		this.playerId = -1;
		this.cardType = 0;
		this.cardNumber = -1;
	}
}
