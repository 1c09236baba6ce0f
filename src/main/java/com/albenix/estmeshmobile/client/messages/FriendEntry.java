/*
 * One relation row linking a UserName to a FriendUserName, as listed in a UserAccount's Friends.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class FriendEntry {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("FriendUserName")
    public String friendUserName;
}
