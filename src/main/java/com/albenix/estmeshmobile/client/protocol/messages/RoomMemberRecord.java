/*
 * Same four fields, JSON keys and defaults as RoomMemberInfo and RoomMemberSnapshot, so JSON
 * written from one parses into the others.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class RoomMemberRecord {
    @SerializedName("PlayerId")
    public int playerId = -1;
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("RoomMemberType")
    public int roomMemberType = 0;
    @SerializedName("UserName")
    public String userName;
}
