/*
 * Pairs a RoundScoreData with the boolean Result of the call, false when that key is missing.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class RoundScoreDataCall {
    @SerializedName("Request")
    public RoundScoreData request;

    @SerializedName("Result")
    public boolean result;
}
