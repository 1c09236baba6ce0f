/*
 * Gson maps a user name, a version string and nested UserInfo stats; info starts as an empty
 * UserStats rather than null.
 */
package com.albenix.estmeshmobile.client.data.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class UserRequest {

    @SerializedName("UserName")
    public String userName;

    @SerializedName("Version")
    public String version;

    @SerializedName("UserInfo")
    public UserStats info = new UserStats();
}
