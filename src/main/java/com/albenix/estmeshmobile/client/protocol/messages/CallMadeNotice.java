/*
 * Wraps a BidCall with the sender's player id, room id and user name; the nested call is created
 * up front, so it starts non-null.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class CallMadeNotice {
    @SerializedName("CallMade")
    public BidCall callMade = new BidCall();
    @SerializedName("PlayerId")
    public int playerId = -1;
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("UserName")
    public String userName;
}
