/*
 * Full snapshot of one room: per-seat watcher permissions, watcher names, played cards, trump
 * calls, password and seed. The constructor gives every collection a value, so these fields are
 * non-null when the JSON omits their keys, and both ids start at -1.
 */
package com.albenix.estmeshmobile.client.game;

import java.util.ArrayList;

public final class GameState {
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	@com.google.gson.annotations.SerializedName("PlayerStates")
	public PlayerWatchers[] playerStates;

	@com.google.gson.annotations.SerializedName("Watchers")
	public ArrayList<String> watchers;

	@com.google.gson.annotations.SerializedName("PlayedCards")
	public ArrayList<Card> playedCards;

	@com.google.gson.annotations.SerializedName("CallRequests")
	public ArrayList<TrumpCall> callRequests;

	@com.google.gson.annotations.SerializedName("RoomPassword")
	public String roomPassword;

	@com.google.gson.annotations.SerializedName("SeedValue")
	public int seedValue;

	public GameState() {
		this.roomId = -1;
		// Four slots, each null until filled; a PlayerStates array in the JSON replaces this one
		// with an array of its own length.
		this.playerStates = new PlayerWatchers[4];
		this.watchers = new ArrayList<String>();
		this.playedCards = new ArrayList<Card>();
		this.callRequests = new ArrayList<TrumpCall>();
		this.seedValue = -1;
	}
}
