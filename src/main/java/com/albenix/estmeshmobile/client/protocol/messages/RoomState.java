/*
 * Round progress and scores for a room: current and total rounds, per-player scores, id and
 * password, with numeric fields defaulting to -1 when absent.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class RoomState {
    @SerializedName("CurrentRound")
    public int currentRound = -1;
    @SerializedName("PlayerScores")
    public ArrayList<PlayerScoreEntry> playerScores = new ArrayList<>();
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("RoomPassword")
    public String roomPassword;
    @SerializedName("TotalRounds")
    public int totalRounds = -1;
}
