package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

/**
 * Caller credentials with one integer rounds and score pair; same keys and types as
 * UserRoundScoreUpdate.
 */
public final class UserRoundScoreRequest {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("Password")
    public String password;

    @SerializedName("Rounds")
    public int rounds;

    @SerializedName("Score")
    public int score;
}
