/*
 * User name and password sent as JSON strings; SessionRequest uses the same two keys.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class LoginRequest {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("Password")
    public String password;
}
