/*
 * Holds only the new password string, null until set.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class PasswordChangeRequest {
    @SerializedName("NewPassword")
    public String newPassword;
}
