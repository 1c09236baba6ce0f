/*
 * Rounds and score as in RoundScore, plus the user name they belong to.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class UserScoreRecord {
    @SerializedName("Rounds")
    public int rounds;
    @SerializedName("Score")
    public int score;
    @SerializedName("UserName")
    public String userName;
}
