/*
 * Gson maps a chat line's sender, text and color string; ChatMessageView reads only the sender and
 * text.
 */
package com.albenix.estmeshmobile.client.dto.chat;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class ChatMessage {
    @SerializedName("SenderUserName")
    public String senderUserName;
    @SerializedName("Message")
    public String message;
    @SerializedName("ChatColor")
    public String chatColor;
}
