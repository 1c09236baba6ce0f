/*
 * Gson maps a user name together with its UserStatusType code, which defaults to 0.
 */
package com.albenix.estmeshmobile.client.data.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class UserStatus {

    @SerializedName("UserName")
    public String userName;

    @SerializedName("UserStatusType")
    public int statusType = 0;
}
