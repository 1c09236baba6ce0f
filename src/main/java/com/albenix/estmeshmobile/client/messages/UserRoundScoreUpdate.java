package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

/**
 * Field-for-field twin of UserRoundScoreRequest: user name, password, and integer Rounds and
 * Score.
 */
public final class UserRoundScoreUpdate {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("Password")
    public String password;

    @SerializedName("Rounds")
    public int rounds;

    @SerializedName("Score")
    public int score;
}
