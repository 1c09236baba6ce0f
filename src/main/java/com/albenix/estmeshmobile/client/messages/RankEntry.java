/*
 * One rank board row: a user name with played rounds and score, both parsed as floats.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class RankEntry {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("PlayedRounds")
    public float playedRounds;

    @SerializedName("Score")
    public float score;
}
