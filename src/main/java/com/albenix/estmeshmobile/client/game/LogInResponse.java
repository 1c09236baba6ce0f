/*
 * Answers a log-in with a numeric result, the current room state and the join request it refers
 * to.
 */
package com.albenix.estmeshmobile.client.game;

public final class LogInResponse {
	@com.google.gson.annotations.SerializedName("LogInResult")
	public int logInResult;

	@com.google.gson.annotations.SerializedName("CurrentRoomState")
	public GameState currentRoomState;

	@com.google.gson.annotations.SerializedName("Request")
	public JoinRoomRequest request;

	public LogInResponse() {
		// Only the room state is pre-built; request stays null when the JSON has no Request key.
		this.currentRoomState = new GameState();
	}
}
