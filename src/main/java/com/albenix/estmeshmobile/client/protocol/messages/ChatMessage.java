/*
 * Chat text tied to a room id and user name; the room id stays -1 until set or read from JSON.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class ChatMessage {
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("Message")
    public String message;
}
