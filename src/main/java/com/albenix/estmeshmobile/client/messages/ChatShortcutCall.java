/*
 * Pairs a chat shortcut request with a boolean Result, which Gson leaves false when the key is
 * absent.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class ChatShortcutCall {
    @SerializedName("Request")
    public ChatShortcutRequest request;

    @SerializedName("Result")
    public boolean result;
}
