/*
 * Pairs a room id with its RoomState, which is pre-created so it starts non-null.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class RoomInfoResponse {
    @SerializedName("CurrentRoomInfo")
    public RoomState currentRoomInfo = new RoomState();
    @SerializedName("RoomId")
    public int roomId = -1;
}
