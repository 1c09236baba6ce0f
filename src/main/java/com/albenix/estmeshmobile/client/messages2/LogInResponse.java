/*
 * Gson-mapped reply that echoes a JoinRoomRequest with a result code and a GameState for the
 * current room.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class LogInResponse
{
	@SerializedName("Request")
	public JoinRoomRequest request;
	
	@SerializedName("LogInResult")
	public int logInResult;
	
	@SerializedName("CurrentRoomState")
	public GameState currentRoomState;
	
	public LogInResponse()
	{
		// Only the room state is built here; request stays null and the result stays 0.
		currentRoomState = new GameState();
	}
}
