/*
 * Bundles a user's profile with lists of friend, enemy and chat shortcut rows; each list is null,
 * not empty, when its key is missing.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class UserAccount {
    @SerializedName("UserData")
    public UserProfile userData;

    @SerializedName("Friends")
    public ArrayList<FriendEntry> friends;

    @SerializedName("Enemies")
    public ArrayList<EnemyEntry> enemies;

    @SerializedName("ChatShortcuts")
    public ArrayList<UserShortcutInfo> chatShortcuts;
}
