/*
 * Reads only a boolean Result, which is false when the key is absent from the JSON.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class ResultResponse {
    @SerializedName("Result")
    public boolean result;
}
