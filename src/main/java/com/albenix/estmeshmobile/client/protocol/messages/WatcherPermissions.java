/*
 * Watcher allow-list for one player in one room; both ids default to -1 and the list starts empty.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class WatcherPermissions {
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("PlayerId")
    public int playerId = -1;
    @SerializedName("AllowedWatchers")
    public ArrayList<String> allowedWatchers = new ArrayList<>();
}
