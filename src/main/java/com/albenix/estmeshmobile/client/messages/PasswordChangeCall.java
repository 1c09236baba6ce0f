/*
 * Pairs a PasswordChangeRequest with a boolean Result that Gson leaves false if the key is
 * missing.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class PasswordChangeCall {
    @SerializedName("Request")
    public PasswordChangeRequest request;

    @SerializedName("Result")
    public boolean result;
}
