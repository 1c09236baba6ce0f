/*
 * Gson-mapped record of one card and who played it in which room; card number and ids default to
 * -1, card type to 0.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class CardPlayInfo {
    @SerializedName("CardNumber")
    public int cardNumber = -1;
    @SerializedName("CardType")
    public int cardType = 0;
    @SerializedName("PlayerId")
    public int playerId = -1;
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("UserName")
    public String userName;
}
