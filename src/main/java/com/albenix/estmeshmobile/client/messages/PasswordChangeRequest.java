/*
 * Carries only the new password; no current credentials travel in this object.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class PasswordChangeRequest {
    @SerializedName("NewPassword")
    public String newPassword;
}
