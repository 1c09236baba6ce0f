/*
 * Pairs contact details sent as Request with the boolean Result of the call.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class ContactCall {
    @SerializedName("Request")
    public ContactInfo request;

    @SerializedName("Result")
    public boolean result;
}
