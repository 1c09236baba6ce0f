/*
 * Carries one BidCall under the JSON key CallToMake, pre-created as an empty bid.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class CallRequest {
    @SerializedName("CallToMake")
    public BidCall callToMake = new BidCall();
}
