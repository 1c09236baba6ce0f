/*
 * Names one target user by user name, null until set.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class TargetUserRequest {
    @SerializedName("TargetUserName")
    public String targetUserName;
}
