/*
 * Identifies one room member by player id, room id, member type code and user name; ids default to
 * -1, type to 0.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class RoomMemberInfo {
    @SerializedName("PlayerId")
    public int playerId = -1;
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("RoomMemberType")
    public int roomMemberType = 0;
    @SerializedName("UserName")
    public String userName;
}
