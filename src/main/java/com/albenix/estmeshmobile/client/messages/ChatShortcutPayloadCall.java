/*
 * Wraps a ChatShortcutPayload as Request beside a boolean Result, which stays false if the JSON
 * omits that key.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class ChatShortcutPayloadCall {
    @SerializedName("Request")
    public ChatShortcutPayload request;

    @SerializedName("Result")
    public boolean result;
}
