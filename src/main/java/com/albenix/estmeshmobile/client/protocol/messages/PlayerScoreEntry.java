/*
 * One player's score keyed by player id; the id defaults to -1, the score to 0.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class PlayerScoreEntry {
    @SerializedName("PlayerId")
    public int playerId = -1;
    @SerializedName("PlayerScore")
    public int playerScore;
}
