/*
 * Asks to enter a room as a given member type code, with player id, room id, password and user
 * name; ids default to -1, type to 0.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class JoinRoomRequest {
    @SerializedName("PlayerId")
    public int playerId = -1;
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("RoomMemberType")
    public int roomMemberType = 0;
    @SerializedName("RoomPassword")
    public String roomPassword;
    @SerializedName("UserName")
    public String userName;
}
