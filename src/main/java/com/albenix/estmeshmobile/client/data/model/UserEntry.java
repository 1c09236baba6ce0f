/*
 * Gson maps a UserName and nested UserInfo stats here; info starts as an empty UserStats, not
 * null.
 */
package com.albenix.estmeshmobile.client.data.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class UserEntry {

    @SerializedName("UserName")
    public String userName;

    @SerializedName("UserInfo")
    public UserStats info = new UserStats();
}
