/*
 * Pairs an EnemyRequest with a boolean Result that reads false when the key is absent.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class EnemyCall {
    @SerializedName("Request")
    public EnemyRequest request;

    @SerializedName("Result")
    public boolean result;
}
