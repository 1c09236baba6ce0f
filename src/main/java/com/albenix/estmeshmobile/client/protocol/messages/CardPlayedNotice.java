/*
 * Pairs a CardPlayInfo with the sender's player id, room id and user name, the same shape
 * CallMadeNotice uses for bids.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class CardPlayedNotice {
    @SerializedName("CardPlayed")
    public CardPlayInfo cardPlayed = new CardPlayInfo();
    @SerializedName("PlayerId")
    public int playerId = -1;
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("UserName")
    public String userName;
}
