/*
 * Gson maps the UserStatusType key here, and it stays 0 when absent.
 */
package com.albenix.estmeshmobile.client.data.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class StatusInfo {

    @SerializedName("UserStatusType")
    public int statusType = 0;
}
