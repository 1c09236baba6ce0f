package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs a UserRoundScoreUpdate with the boolean Result of the call, false when omitted.
 */
public final class UserRoundScoreUpdateCall {
    @SerializedName("Request")
    public UserRoundScoreUpdate request;

    @SerializedName("Result")
    public boolean result;
}
