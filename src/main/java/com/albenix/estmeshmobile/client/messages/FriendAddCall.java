/*
 * Pairs a FriendAddRequest, sent as Request, with the boolean Result of that call.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class FriendAddCall {
    @SerializedName("Request")
    public FriendAddRequest request;

    @SerializedName("Result")
    public boolean result;
}
