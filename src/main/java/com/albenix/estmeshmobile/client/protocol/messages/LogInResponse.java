/*
 * Login result code, the room's GameState and the join request it answers; the state starts
 * non-null but the request starts null.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class LogInResponse {
    @SerializedName("CurrentRoomState")
    public GameState currentRoomState = new GameState();
    @SerializedName("LogInResult")
    public int logInResult;
    @SerializedName("Request")
    public JoinRoomRequest request;
}
