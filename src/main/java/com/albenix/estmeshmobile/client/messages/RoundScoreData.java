/*
 * Rounds and score as JSON integers, unlike the float counts in RankEntry and UserProfile.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class RoundScoreData {
    @SerializedName("Rounds")
    public int rounds;

    @SerializedName("Score")
    public int score;
}
