/*
 * Same keys as FriendAddRequest: the caller's UserName and Password plus the FriendUserName being
 * removed.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class FriendRemoveRequest {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("Password")
    public String password;

    @SerializedName("FriendUserName")
    public String friendUserName;
}
