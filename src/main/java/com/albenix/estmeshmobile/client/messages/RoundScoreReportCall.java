/*
 * Pairs a RoundScoreReport with the boolean Result of the call, false when that key is missing.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class RoundScoreReportCall {
    @SerializedName("Request")
    public RoundScoreReport request;

    @SerializedName("Result")
    public boolean result;
}
