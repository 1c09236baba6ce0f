/*
 * Holds a single chat shortcut string, left null by Gson when the key is missing.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class ChatShortcutRequest {
    @SerializedName("ChatShortcut")
    public String chatShortcut;
}
