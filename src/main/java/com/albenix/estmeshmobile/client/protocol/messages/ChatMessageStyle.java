/*
 * Pairs message text with a color string, both null until assigned or deserialized.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class ChatMessageStyle {
    @SerializedName("ChatColor")
    public String chatColor;
    @SerializedName("Message")
    public String message;
}
