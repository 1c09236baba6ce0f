/*
 * Summary of one room: its RoomState, seated player names, watcher names and room id.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class RoomSummary {
    @SerializedName("CurrentRoomInfo")
    public RoomState currentRoomInfo = new RoomState();
    /**
     * Four null slots by default; a JSON array replaces it at its own length.
     */
    @SerializedName("Players")
    public String[] players = new String[4];
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("Watchers")
    public ArrayList<String> watchers = new ArrayList<>();
}
