/*
 * New password for one room, addressed by a room id that defaults to -1.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class RoomPasswordChange {
    @SerializedName("NewPassword")
    public String newPassword;
    @SerializedName("RoomId")
    public int roomId = -1;
}
