/*
 * Pairs an EnemyAddRequest, sent as Request, with the boolean Result of that call.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class EnemyAddCall {
    @SerializedName("Request")
    public EnemyAddRequest request;

    @SerializedName("Result")
    public boolean result;
}
