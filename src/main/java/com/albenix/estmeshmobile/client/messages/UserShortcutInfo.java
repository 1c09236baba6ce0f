package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

/**
 * One chat shortcut tied to its owner's UserName, as listed in a UserAccount's ChatShortcuts.
 */
public final class UserShortcutInfo {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("ChatShortcut")
    public String chatShortcut;
}
