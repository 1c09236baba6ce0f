/*
 * Gson-mapped message carrying one new password string, null by default.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class NewPasswordMessage
{
	@SerializedName("NewPassword")
	public String newPassword;
}
