/*
 * Wraps a full UserAccount under the UserAccount key of a response body.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class UserAccountResponse {
    @SerializedName("UserAccount")
    public UserAccount userAccount;
}
