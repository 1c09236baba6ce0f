/*
 * Gson maps a private message's recipient, text and color; the recipient field reads the JSON key
 * spelled Recepient.
 */
package com.albenix.estmeshmobile.client.dto.chat;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class PrivateMessage {
    @SerializedName("Recepient")
    public String recipient;
    @SerializedName("Message")
    public String message;
    @SerializedName("ChatColor")
    public String chatColor;
}
