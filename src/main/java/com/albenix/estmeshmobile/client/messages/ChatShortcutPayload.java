/*
 * Carries one chat shortcut string under the ChatShortcut key; null when the JSON omits it.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class ChatShortcutPayload {
    @SerializedName("ChatShortcut")
    public String chatShortcut;
}
