/*
 * UserName and Password keys identical to LoginRequest, so both serialize to the same JSON shape.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class SessionRequest {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("Password")
    public String password;
}
