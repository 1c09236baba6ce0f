/*
 * Rounds count and score pair, both 0 when absent from the JSON.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class RoundScore {
    @SerializedName("Rounds")
    public int rounds;
    @SerializedName("Score")
    public int score;
}
