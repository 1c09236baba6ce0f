package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs a UserRoundScoreRequest with the boolean Result of the call, false when omitted.
 */
public final class UserRoundScoreCall {
    @SerializedName("Request")
    public UserRoundScoreRequest request;

    @SerializedName("Result")
    public boolean result;
}
