/*
 * Server time kept as the raw JSON string; no date parsing happens here.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class ServerTimeResponse {
    @SerializedName("ServerTime")
    public String serverTime;
}
