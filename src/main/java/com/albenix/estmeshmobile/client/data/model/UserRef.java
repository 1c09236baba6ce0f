/*
 * Gson maps a lone UserName key into this holder.
 */
package com.albenix.estmeshmobile.client.data.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class UserRef {

    @SerializedName("UserName")
    public String userName;
}
