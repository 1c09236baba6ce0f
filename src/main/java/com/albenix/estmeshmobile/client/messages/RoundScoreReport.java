/*
 * Same integer Rounds and Score keys as RoundScoreData, with no user credentials attached.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class RoundScoreReport {
    @SerializedName("Rounds")
    public int rounds;

    @SerializedName("Score")
    public int score;
}
