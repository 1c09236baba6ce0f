/*
 * Gson-mapped record of one bid, keyed by PascalCase JSON names through @SerializedName; ids and
 * tricksCalled default to -1 and both type codes to 0 when a key is absent.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class BidCall {
    @SerializedName("CallType")
    public int callType = 0;
    @SerializedName("PlayerId")
    public int playerId = -1;
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("TricksCalled")
    public int tricksCalled = -1;
    @SerializedName("TrumpType")
    public int trumpType = 0;
    @SerializedName("UserName")
    public String userName;
}
