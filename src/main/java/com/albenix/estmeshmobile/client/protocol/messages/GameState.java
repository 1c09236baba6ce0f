/*
 * Snapshot of one room: bids and played cards so far, per-seat player states, watcher names, seed,
 * password and id, with numeric fields defaulting to -1.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class GameState {
    @SerializedName("CallRequests")
    public ArrayList<BidCall> callRequests = new ArrayList<>();
    @SerializedName("PlayedCards")
    public ArrayList<CardPlayInfo> playedCards = new ArrayList<>();
    /**
     * Starts as four null slots; deserialized JSON replaces the whole array with whatever length
     * it carries.
     */
    @SerializedName("PlayerStates")
    public PlayerState[] playerStates = new PlayerState[4];
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("RoomPassword")
    public String roomPassword;
    @SerializedName("SeedValue")
    public int seedValue = -1;
    @SerializedName("Watchers")
    public ArrayList<String> watchers = new ArrayList<>();
}
