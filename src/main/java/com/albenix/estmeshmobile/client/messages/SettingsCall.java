/*
 * Pairs a SettingsInfo sent as Request with a boolean Result that defaults to false.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class SettingsCall {
    @SerializedName("Request")
    public SettingsInfo request;

    @SerializedName("Result")
    public boolean result;
}
