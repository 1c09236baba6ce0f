/*
 * Carries the user names to allow as watchers, starting as an empty list.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class WatcherList {
    @SerializedName("WatchersToAllow")
    public ArrayList<String> watchersToAllow = new ArrayList<>();
}
