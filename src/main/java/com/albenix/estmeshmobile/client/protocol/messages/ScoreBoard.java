/*
 * Round progress plus per-player scores, using RoomState's keys for those three fields but without
 * id or password.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class ScoreBoard {
    @SerializedName("CurrentRound")
    public int currentRound = -1;
    @SerializedName("PlayerScores")
    public ArrayList<PlayerScoreEntry> playerScores = new ArrayList<>();
    @SerializedName("TotalRounds")
    public int totalRounds = -1;
}
