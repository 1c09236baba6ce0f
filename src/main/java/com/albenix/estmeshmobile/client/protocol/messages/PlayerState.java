/*
 * Per-seat state: the player's name and the user names this player lets watch, which start as an
 * empty list.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class PlayerState {
    @SerializedName("AllowedWatchers")
    public ArrayList<String> allowedWatchers = new ArrayList<>();
    @SerializedName("PlayerName")
    public String playerName;
}
